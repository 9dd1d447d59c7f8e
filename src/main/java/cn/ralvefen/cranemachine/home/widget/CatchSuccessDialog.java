/*
 * Fills the prize text, gift image and share-code line, shows the dialog, then starts a countdown
 * that relabels the cancel button on every tick. A button click dismisses the dialog and then
 * reports share, play again or cancel. The countdown running out also reports cancel. show(...)
 * stores the listener that all three paths call, so the dialog must be opened through that method
 * and not the plain show().
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.dialog.TickDialog;

import com.bumptech.glide.Glide;

/**
 * 抓中对话框：分享、再来一局、取消，倒计时结束自动关闭（视为取消）
 */
public class CatchSuccessDialog extends TickDialog implements View.OnClickListener {

    /**
     * Kept as a field because onTick rewrites its label every second with the seconds left.
     */
    private final Button mBtnCancel;
    /**
     * Null until show(...) runs; onTimeUp and onClick call it with no null check.
     */
    private SuccessDialogListener mListener;

    public CatchSuccessDialog(Context context) {
        super(context, R.layout.dialog_catch_success);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_play_again).setOnClickListener(this);
    }

    /**
     * @param isNewbee 新手场只能抓中一次，不显示再来一局
     */
    public void show(String successText, String giftIconUrl, String shareCode, int isNewbee, int countDownSeconds, SuccessDialogListener listener) {
        mListener = listener;
        ((TextView) findViewById(R.id.tv_success_text)).setText(successText);
        ((TextView) findViewById(R.id.tv_share_code)).setText(getContext().getString(R.string.game_share_code, shareCode));
        // Only the value 1 hides play again; 0 or any other number keeps it visible.
        findViewById(R.id.btn_play_again).setVisibility(isNewbee == 1 ? View.GONE : View.VISIBLE);
        Glide.with(getContext()).load(giftIconUrl).into((ImageView) findViewById(R.id.iv_gift));
        show();
        startCountDown(countDownSeconds);
    }

    @Override
    protected void onTick(int secondsLeft) {
        mBtnCancel.setText(getContext().getString(R.string.game_close_seconds, secondsLeft));
    }

    @Override
    protected void onTimeUp() {
        // Running out of time is reported the same way as the cancel button.
        mListener.onClickCancel();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the listener always receives an already closed dialog.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_share:
                mListener.onClickShare(this);
                break;
            case R.id.btn_play_again:
                mListener.onClickPlayAgain(this);
                break;
            // Covers btn_cancel and any other view that has this dialog as its click listener.
            default:
                mListener.onClickCancel();
                break;
        }
    }

    /**
     * Share and play again receive the dialog; cancel, which the timer also triggers, receives
     * nothing.
     */
    public interface SuccessDialogListener {
        void onClickShare(CatchSuccessDialog dialog);

        void onClickPlayAgain(CatchSuccessDialog dialog);

        void onClickCancel();
    }
}
