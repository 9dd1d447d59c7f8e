/*
 * Builds a new AlertDialog on every call from resource strings and routes its two buttons to the
 * listener. The dialog object is never kept.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.ralvefen.cranemachine.R;

/**
 * 有保送进度时离开房间的确认对话框
 */
public class RoomExitDialog {

    public static void showRoomExitDialog(Activity activity, int remainingGames, String giftName, String expireTimeStr,
                                          boolean isNewbee, final RoomExitDialogListener listener) {
        // The room_exit_baosong format receives remainingGames, giftName and expireTimeStr, in
        // that order.
        String message = activity.getString(R.string.room_exit_baosong, remainingGames, giftName, expireTimeStr);
        // Newbee rooms get one extra sentence appended to the same message.
        if (isNewbee) {
            message += activity.getString(R.string.room_exit_newbee);
        }
        // Not cancelable, so back and outside taps do nothing. The positive button
        // (room_exit_stay) calls onClickSure, the negative one (room_exit_leave) calls
        // onClickCancel, and AlertDialog closes itself after either.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.room_exit_stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickSure();
                    }
                })
                .setNegativeButton(R.string.room_exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickCancel();
                    }
                })
                .show();
    }

    /**
     * Exactly one of these two methods runs per dialog shown.
     */
    public interface RoomExitDialogListener {
        void onClickSure();

        void onClickCancel();
    }
}
