/*
 * Hosts one game room: the claw game view, the prize details and the recent catches, each a
 * fragment wired to a single GamePresenter. The room info arrives as a Serializable intent extra
 * built by newIntent. Lifecycle events, phone call state, back presses and screen-capture results
 * are passed to the presenter. The activity also supplies the dialogs the presenter asks for
 * through GameContract.ActivityView. Joining the room's chat group happens at creation, and
 * quitting it at destruction.
 */
package cn.ralvefen.cranemachine.game.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.NewbeeExitEvent;
import cn.ralvefen.cranemachine.base.activity.BaseShareActivity;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GamePresenter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;
import cn.ralvefen.cranemachine.game.fragment.RecentCatchFragment;
import cn.ralvefen.cranemachine.game.fragment.WawaDetailFragment;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏房间：视频与操作、娃娃详情、最近抓中
 */
public class GameActivity extends BaseShareActivity implements GameContract.ActivityView {
    /**
     * Intent extra key shared by newIntent and onCreate.
     */
    private static final String EXTRA_ROOM_INFO = "room_info";
    /**
     * Request code that marks the screen-capture consent result in onActivityResult.
     */
    private static final int REQUEST_RECORD = 1001;

    private RoomInfoBean.Info mRoomInfo;
    private GamePresenter mPresenter;
    private TelephonyManager mTelephonyManager;
    /**
     * Null until the user grants screen capture, and set back to null when a later request is
     * declined.
     */
    private MediaProjection mMediaProjection;
    /**
     * Kept only from requestRecord until the next capture result arrives.
     */
    private RequestRecordCallback mRecordCallback;

    /**
     * Hands each call-state change to the presenter; it is registered in onPostCreate and
     * unregistered in onDestroy.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            mPresenter.onCallStateChanged(state);
        }
    };

    public static Intent newIntent(Context context, RoomInfoBean.Info roomInfo) {
        // RoomInfoBean.Info is Serializable, which lets onCreate read it back with
        // getSerializableExtra.
        return new Intent(context, GameActivity.class).putExtra(EXTRA_ROOM_INFO, roomInfo);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的Fragment：它们创建时就需要Presenter
        super.onCreate(null);
        mRoomInfo = (RoomInfoBean.Info) getIntent().getSerializableExtra(EXTRA_ROOM_INFO);
        // The presenter is built before the fragments, so it already exists when each fragment is
        // handed to it as a view.
        mPresenter = new GamePresenter(mRoomInfo, this);
        GameFragment gameFragment = new GameFragment();
        WawaDetailFragment wawaDetailFragment = new WawaDetailFragment();
        RecentCatchFragment recentCatchFragment = RecentCatchFragment.newInstance(mRoomInfo.id);
        // Every view is attached to the presenter before the transaction commits; commit only
        // schedules the fragments, so their own views come later.
        mPresenter.setGameView(gameFragment);
        mPresenter.setWawaDetailView(wawaDetailFragment);
        mPresenter.setRecentCatchView(recentCatchFragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.detail_container, wawaDetailFragment)
                .add(R.id.recent_catch_container, recentCatchFragment)
                .add(R.id.game_container, gameFragment)
                .commit();
        // Joining the chat group starts here, and onDestroy quits it again.
        mPresenter.joinGroup();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 视图都已创建后再监听来电
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE delivers only call-state changes; onDestroy turns listening off with
        // LISTEN_NONE.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the presenter is notified before the framework, the reverse of onStart
        // and onResume.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Call listening stops first, so no call-state event reaches the presenter while it is
        // being torn down.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mPresenter.quitGroup();
        mPresenter.onDestroy();
        // Only a room whose is_newbee is 1 posts NewbeeExitEvent when it closes.
        if (mRoomInfo.is_newbee == 1) {
            EventBus.getDefault().post(new NewbeeExitEvent());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The presenter may consume the back press twice over: checkBaosongExit runs only if
        // onBackPress returned false, and the activity finishes only when both return false.
        if (!mPresenter.onBackPress() && !mPresenter.checkBaosongExit()) {
            super.onBackPressed();
        }
    }

    /**
     * 举报：选服务器给的问题，再提交
     */
    public void gotoService() {
        // Fetches the report reasons from the server; the picker dialog opens only after they
        // arrive.
        CommonProto.get().getPersonServiceList(new HttpProtocol.Callback<PersonServiceBean>() {
            @Override
            public void onSuccess(final PersonServiceBean bean) {
                // The labels keep the server list's order, so the index the user taps selects the
                // same entry's id in sendService.
                String[] texts = new String[bean.data.size()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = bean.data.get(i).content;
                }
                new AlertDialog.Builder(GameActivity.this)
                        .setTitle(R.string.room_report)
                        .setItems(texts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendService(bean.data.get(which).id);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    /**
     * Reports the current room with the chosen reason id, then toasts the server's reply message
     * or the error.
     */
    private void sendService(String serviceTextId) {
        CommonProto.get().sendPersonService(mRoomInfo.id, serviceTextId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showOneToast(baseBean.msg);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    @Override
    public void showSuccessDialog(String successText, String giftIconUrl, String shareCode, int isNewbee, int countDown, CatchSuccessDialog.SuccessDialogListener listener) {
        // Each dialog call creates a new instance, so nothing is reused between rounds.
        new CatchSuccessDialog(this).show(successText, giftIconUrl, shareCode, isNewbee, countDown, listener);
    }

    @Override
    public void showFailedDialog(boolean lessCoin, String tipsText, int countDown, CatchFailureDialog.FailureDialogListener listener) {
        new CatchFailureDialog(this).show(lessCoin, tipsText, countDown, listener);
    }

    @Override
    public void showThrowDialog(int needCoin, ThrowTipDialog.ThrowTipDialogListener listener) {
        new ThrowTipDialog(this).showTip(needCoin, listener);
    }

    @Override
    public void showCountDownDialog(int countDown, CountDownDialog.CountDownListener listener) {
        new CountDownDialog(this).show(countDown, listener);
    }

    @Override
    public void showLeaveDialog(int resId, @Nullable DialogInterface.OnClickListener positiveClick, @Nullable DialogInterface.OnClickListener negativeClick) {
        showLeaveDialog(getString(resId), positiveClick, negativeClick);
    }

    @Override
    public void showLeaveDialog(String message, @Nullable DialogInterface.OnClickListener positiveClick, @Nullable DialogInterface.OnClickListener negativeClick) {
        // Not cancelable, so the user must press a button; a null listener just lets that button
        // close the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.room_sure, positiveClick)
                .setNegativeButton(R.string.umeng_socialize_cancel_btn_str, negativeClick)
                .show();
    }

    @Override
    public void requestRecord(@Nullable RequestRecordCallback callback) {
        // Replaces any earlier pending callback, so only the latest request is answered.
        mRecordCallback = callback;
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Opens the system screen-capture consent screen; its result comes back in
        // onActivityResult.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_RECORD);
    }

    @Nullable
    @Override
    public MediaProjection getMediaProjection() {
        return mMediaProjection;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go to the base class untouched.
        if (requestCode != REQUEST_RECORD) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A declined request leaves the projection null, and getMediaProjection then returns null
        // too.
        mMediaProjection = resultCode == Activity.RESULT_OK ? manager.getMediaProjection(resultCode, data) : null;
        if (mRecordCallback != null) {
            // The callback gets the projection, or null when declined, and is cleared so that a
            // later result cannot reach it.
            mRecordCallback.afterRequestRecord(true, mMediaProjection);
            mRecordCallback = null;
        }
    }
}
