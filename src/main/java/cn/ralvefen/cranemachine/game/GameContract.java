/*
 * Declares the game room's model-view-presenter contract as nested interfaces only, with no
 * behaviour of its own. A Presenter also takes on the chat-group lifecycle of MessageBusiness and
 * reports join and leave outcomes through a GroupActionCallback. Fragment views (GameView,
 * WawaDetailView, RecentCatchView) get the presenter through setGamePresenter, while the presenter
 * gets each view through its own setter, so the two sides hold references to each other. The
 * activity-level view bundles dialog display, screen-recording access and sharing.
 */
package cn.ralvefen.cranemachine.game;

import android.content.DialogInterface;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.txlive.TXPushItem;

import master.flame.danmaku.controller.IDanmakuView;

public interface GameContract {

    /**
     * Lifecycle hooks mirror the host's start, resume, pause, stop and destroy so that group chat
     * can follow the screen's state.
     */
    interface MessageBusiness {

        /**
         * The callback given here is the only channel through which join, leave and failure
         * results of joinGroup and quitGroup are reported.
         */
        void setGroupActionCallback(GroupActionCallback callback);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        /**
         * 接收到一条TextMsg
         */
        void onReceiveTextMessage(TextMsg msg);

        /**
         * The flag decides whether the sent message is also shown in the local message list.
         */
        void sendTextMessage(TextMsg msg, boolean addToList);

        void joinGroup();

        void quitGroup();
    }

    interface GroupActionCallback {

        void onJoinGroupSuccess();

        void onJoinGroupFailure();

        /**
         * Called before the leave request, giving the receiver a chance to act while still in the
         * group.
         */
        void beforeLeaveGroup();

        void onLeaveGroupSuccess();

        void onLeaveGroupFailure();
    }

    /**
     * Extends MessageBusiness, so every presenter must also implement the chat-group lifecycle and
     * messaging methods above.
     */
    interface Presenter extends MessageBusiness {

        /**
         * The listener type is nested in the concrete GamePresenter class, so this contract
         * depends on that class.
         */
        void fetchRoomInfo(long times, long delay, int period, GamePresenter.GameListener listener);

        void loadRoomInfo();

        RoomInfoBean.Info getRoomInfo();

        void setGameView(GameView gameView);

        /**
         * 切换摄像头
         */
        void toSwitchCamera();

        /**
         * Returns a plain int index; GameView.setCameraVisible and GameView.rotateCtrl also take
         * an int camera index.
         */
        int currentCameraIndex();

        /**
         * 开始 停止游戏操作
         */
        void tryStartPlay();

        /**
         * The argument must be a raw resource id, as the annotation requires.
         */
        void playSoundPool(@RawRes int res);

        void onCallStateChanged(int state);

        /**
         * 房间余额
         */
        int getRoomCoin();

        void sendChatMessage(String text);

        void setupDanmakuView(IDanmakuView danmakuView);

        void addDanmaku(String text);

        /**
         * 控制操作
         *
         * @param cmd    指令
         * @param showTips 失败时是否提示
         */
        void sendControlCmd(Cmd cmd, boolean showTips);

        /**
         * 预定
         */
        void switchBook();

        /**
         * 预定状态
         */
        boolean isBooked();

        /**
         * 请求申请权限
         */
        boolean isRequestRecordOnStart();

        void onClickStartPlay();


        /**
         * May return null, so callers must check before using the player.
         */
        @Nullable
        GamePlayer getCurrentPlayer();

        boolean hasOtherPlayer(GamePlayer me);

        /**
         * 继续游戏 或再来一次 需要提示的状态
         */
        boolean canPlay();

        String getRoomId();

        boolean onBackPress();

        /**
         * 设置倍数
         */
        void setIndexInt(int multiple);

        int getWaitingNum();

        /**
         * 获取所以登录用户id
         */
        String getMyId();

        void fetchMyInfo();

        void fetchAudience();

        void setWawaDetailView(WawaDetailView wawaDetailView);

        void setRecentCatchView(RecentCatchView recentCatchView);

        /**
         * The three play items and one push item match the four getters of LiveAction.
         */
        void configLiveItems(TXPlayItem item1, TXPlayItem item2, TXPlayItem item3, TXPushItem pushItem);
    }

    /**
     * Marker interface with no methods of its own; it only combines dialogs, recording and sharing
     * for the activity.
     */
    interface ActivityView extends BaseActivityView, DialogAction, RecordAction, ShareDialogAction {

    }

    interface RecordAction {

        /**
         * The callback may be null when the caller does not need the result.
         */
        void requestRecord(@Nullable RequestRecordCallback callback);

        /**
         * May return null, so callers must handle there being no projection.
         */
        @Nullable
        MediaProjection getMediaProjection();
    }

    interface DialogAction {

        void showSuccessDialog(String successText, String giftIconUrl, String shareCode, int isNewbee, int countDown, CatchSuccessDialog.SuccessDialogListener listener);

        void showFailedDialog(boolean lessCoin, String tipsText, int countDown, CatchFailureDialog.FailureDialogListener listener);

        void showThrowDialog(int needCoin, ThrowTipDialog.ThrowTipDialogListener listener);

        void showCountDownDialog(int countDown, CountDownDialog.CountDownListener onClickListener);

        /**
         * This overload takes a string resource id, the next one takes message text; either click
         * listener may be null.
         */
        void showLeaveDialog(@StringRes int resId, @Nullable DialogInterface.OnClickListener positiveClick, @Nullable DialogInterface
                .OnClickListener negativeClick);

        void showLeaveDialog(String message, @Nullable DialogInterface.OnClickListener positiveClick, @Nullable DialogInterface
                .OnClickListener negativeClick);
    }

    /**
     * Common base for the fragment views, each of which is given the presenter through this
     * setter.
     */
    interface BaseFragmentViewView extends BaseRxFragmentView {

        void setGamePresenter(Presenter presenter);
    }

    /**
     * Exposes the live-stream items: three players and one pusher.
     */
    interface LiveAction {

        TXPlayItem getPlayItem1();

        TXPlayItem getPlayItem2();

        TXPlayItem getPlayerItem();

        TXPushItem getPusherItem();
    }

    interface GameView extends BaseFragmentViewView, LiveAction {

        void appendMessage(MessageItem messageItem);

        void showSoundIcon(boolean visible);

        void setCountDownText(boolean visible, int secondsLeft);

        void setPlayerInfo(GamePlayer player);

        void setSpendCoin(int coin);

        void switchGameStatus(boolean isActive);

        void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum);

        void setBalance(long balance);

        InputMethodDialog getImeDialog();

        void setCameraVisible(int cameraIndex);

        void rotateCtrl(int cameraIndex);

        void setIntegral(RoomInfoBean.Info roomInfo);

        void setAudience(AudienceListBean bean);

        void setNetSignal(float signal);

        void setBaosong(RoomInfoBean.Info roomInfo);

        /**
         * Redeclares the inherited method with the same signature, adding nothing to the contract.
         */
        @Override
        void setGamePresenter(Presenter presenter);
    }

    interface WawaDetailView extends BaseFragmentViewView {

        void setWawaDetail(RoomInfoBean.Info roomInfo);
    }

    interface RecentCatchView extends BaseFragmentViewView {

        /**
         * The delay is given in milliseconds.
         */
        void updateList(long delayMillis);
    }
}
