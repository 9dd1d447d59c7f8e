/*
 * Runs one claw-machine game room screen. It holds the room's state, reacts to the user's taps,
 * calls the room's HTTP endpoints and group chat, and tells the attached views what to show. After
 * construction, the game, detail and recent-catch views must be attached before loadRoomInfo or
 * fetchRoomInfo run, because both write to those views. A round moves from onClickStartPlay, or
 * from a queue message, through tryStartPlay and requestStartGame to startPlaying. startPlaying
 * connects the command sender, starts the audio push and starts a countdown, and control taps then
 * go through sendControlCmd. Incoming group messages in onReceiveTextMessage refresh room info,
 * and a game-end message runs stopGame to tear the round down and show the result. The flags
 * mIamGaming, mIsWatingOp, mIsBooked and mCanStart, together with mGamePlayer, decide how the
 * start button and the game panel look.
 */
package cn.ralvefen.cranemachine.game;

import android.content.DialogInterface;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.cmdsender.CmdSender;
import cn.ralvefen.cranemachine.game.cmdsender.TcpCmdSender;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.model.ChatMessage;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.LessCoinDialog;
import cn.ralvefen.cranemachine.home.widget.RoomExitDialog;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.record.ScreenRecordManager;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.sound.BgmPlayer;
import cn.ralvefen.cranemachine.sound.SoundPoolPlayer;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.txlive.TXPushItem;
import cn.ralvefen.cranemachine.utils.NetPing;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏Presenter
 */

public class GamePresenter implements GameContract.Presenter {

    /**
     * Public list of three remote background-track addresses.
     */
    public static final String[] BGMS = new String[]{

            "http://media.example/14.%20%E9%8A%80%E3%81%AE%E6%84%8F%E5%BF%97%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://media.example/18.%20A%20Light%20Illuminating%20The%20Depths%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://media.example/Z3BROTHER%20-%20Tokyo%20Hot.mp3",
    };
    //倍数
    private int mMultiple = 1;
    private final SoundPoolPlayer mSoundPoolPlayer; // 音效播放器
    private final BgmPlayer mBgmPlayer; // 背景音乐播放器
    private final NetPing mNetPing; // 网络是否可用检测器
    private final CmdSender mCmdSender; // 发送控制命令
    /**
     * Set true in startPlaying and cleared only after a game-end message naming this user has
     * refreshed room info. While it is true, onBackPress intercepts the back key.
     */
    private boolean mIamGaming; // 游戏中标记
    /**
     * True from startPlaying until a GRAB command is sent or the countdown finishes. Either of the
     * two gaming flags, together with being the current player, keeps the game panel in play mode.
     */
    private boolean mIsWatingOp; // 我的回合标记
    /**
     * Recomputed from my_wait_rownum on every loadRoomInfo, and flipped from the server reply in
     * switchBook.
     */
    private boolean mIsBooked; // 是否已经预约(排队中)
    /**
     * True when the queue says it is this user's turn or this user is already the current player;
     * onClickStartPlay then starts a game instead of booking.
     */
    private boolean mCanStart; //是否可以开始游戏
    /**
     * Replaced as a whole by each successful fetchRoomInfo, so later readers see the newest
     * snapshot, including the stream addresses used by the video refresh loop.
     */
    private RoomInfoBean.Info mRoomInfo; // 房间信息
    private String mRoomId; // 房间Id
    private GameContract.MessageBusiness mMessageBusiness; //消息业务对象
    private UserHelper mUserHelper; // 获取用户信息专用
    private String mAudioPushUrl; // 音频推流地址
    private GamePlayer mGamePlayer; // 当前游戏者
    /**
     * Only ever 1 or 2; toSwitchCamera toggles it.
     */
    private int mCurrentCamera; //当前播放的摄像头
    private DanmakuMgr mDanmakuMgr; // 弹幕管理器
    private String mMyId; //自己的id
    /**
     * Taken once from the constructor's room info. Refreshes of mRoomInfo do not change it, so
     * getRoomCoin returns the cost seen on entry.
     */
    private int mSpendcoin;//花费的U币
    /**
     * Held so that a new countdown or stopGame can dispose the running one before it reaches zero.
     */
    private Disposable mCountDownDisposable; // 游戏倒计时
    /**
     * Set from onSubscribe in startRefreshVideos and disposed in stopRefreshVideos, so at most one
     * refresh loop is tracked.
     */
    private Disposable mRefreshVideoDisposable;// 刷新三路流
    private GameContract.GameView mGameView; // 房间视图
    private GameContract.WawaDetailView mWawaDetailView; // 娃娃详情界面
    private GameContract.RecentCatchView mRecentCatchView; // 最近抓中界面
    private GameContract.ActivityView mActivityView; //activity视图层

    /**
     * The message object is built before setGroupActionCallback, which only forwards to it. The
     * callback announces entry after a successful group join and departure just before leaving. A
     * failed join shows a dialog whose button closes the activity.
     */
    public GamePresenter(RoomInfoBean.Info roomInfo, GameContract.ActivityView activityView) {
        mActivityView = activityView;
        mUserHelper = UserHelper.get();
        mRoomInfo = roomInfo;
        mRoomId = mRoomInfo.id;
        mSpendcoin = mRoomInfo.spendcoin;
        mMyId = mUserHelper.getId();
        mMessageBusiness = new MessageBusiness(mRoomId, this);
        setGroupActionCallback(new MessageBusiness.BaseGroupActionCallback() {
            @Override
            public void beforeLeaveGroup() {
                //发送离开房间的文本消息
                TextMsg leaveRoomMsg = TextMsg.newEnterLeaveRoomText(false, mMyId);
                sendTextMessage(leaveRoomMsg, false);
            }

            @Override
            public void onJoinGroupFailure() {
                //加群失败,提示退出房间
                mActivityView.showLeaveDialog(R.string.enter_room_failed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivityView.getActivity().finish();
                    }
                }, null);
            }

            @Override
            public void onJoinGroupSuccess() {
                //加群成功
                LogPlus.e("加群成功,group=" + mRoomId);
                //发送进入房间文本消息
                TextMsg enterRoomMsg = TextMsg.newEnterLeaveRoomText(true, mMyId);
                sendTextMessage(enterRoomMsg, false);
            }
        });

        // Preloads the six effect clips that playSoundPool later plays by resource id.
        mSoundPoolPlayer = new SoundPoolPlayer(1f, 1f);
        mSoundPoolPlayer.load(mActivityView.getActivity(), new int[]{
                R.raw.sound_button, R.raw.sound_count_down, R.raw.claw_to_failuer_music, R.raw.sound_grab,
                R.raw.sound_ready_go, R.raw.grab_success
        });

        mBgmPlayer = new BgmPlayer(mActivityView.getActivity());
        // Room music starts only when the user's music setting is on; playGameMusic and
        // playBGMMusic apply the same check.
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }

        mIamGaming = false;
        mIsWatingOp = false;
        mNetPing = new NetPing("www.baidu.com");
        // Each ping result is passed on as a latency value to the game view, so setGameView must
        // have been called before the first result arrives.
        mNetPing.setPingListener(new NetPing.PingListener() {
            @Override
            public void onReturnPing(float alltime) {
                mGameView.setNetSignal(alltime);
            }
        });
        mNetPing.startPing();

        // Starts on camera 1 with nothing booked or startable; loadRoomInfo later restores the
        // real queue state.
        mCurrentCamera = 1;
        mIsBooked = false;
        mCanStart = false;
        //发送控制命令的对象
        mCmdSender = new TcpCmdSender();
    }

    /**
     * Callback run after each fetchRoomInfo attempt, whether it succeeds or fails.
     * onReceiveTextMessage uses it to clear mIamGaming after a game-end refresh.
     */
    public interface GameListener {
        void gameEndListener();
    }

    /**
     * 播放Game套娃的音乐
     */
    public void playGameMusic() {
        // Releasing first stops the room track before the game track replaces it. With music
        // disabled, the release still leaves silence.
        mBgmPlayer.release();
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.game_bgmusic);
        }
    }

    /**
     * 播放BGM音乐
     */
    public void playBGMMusic() {
        // Mirror of playGameMusic that goes back to the room track.
        mBgmPlayer.release();
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }
    }

    /**
     * 选定游戏倍数
     *
     * @param multiple
     */
    @Override
    public void setIndexInt(int multiple) {

        // The displayed cost is the base cost times the multiplier. For example, 20 with multiple = 3
        // shows 60.
        mGameView.setSpendCoin(mRoomInfo.spendcoin * multiple);
        // Stored for tryStartPlay, which uses it both in the balance check and in the start
        // request.
        mMultiple = multiple;
    }

    @Override
    public void setGameView(GameContract.GameView gameView) {
        // Two-way link: the view gets this presenter back so its controls can call into it.
        mGameView = gameView;
        mGameView.setGamePresenter(this);
    }

    @Override
    public void setWawaDetailView(GameContract.WawaDetailView detailView) {
        mWawaDetailView = detailView;
        mWawaDetailView.setGamePresenter(this);
    }

    @Override
    public void setRecentCatchView(GameContract.RecentCatchView recentCatchView) {
        mRecentCatchView = recentCatchView;
        mRecentCatchView.setGamePresenter(this);
    }

    /**
     * 初始化音视频相关控件
     *
     * @param playItem1
     * @param playItem2
     * @param playerItem
     * @param pusherItem
     */
    @Override
    public void configLiveItems(TXPlayItem playItem1, TXPlayItem playItem2, TXPlayItem playerItem, TXPushItem pusherItem) {

        //单视角播放,设置静音
        playItem1.setMute(true);
        // Only the two camera streams are muted; the player audio item keeps its sound.
        playItem2.setMute(true);
    }

    @Override
    public int getRoomCoin() {
        return mSpendcoin;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getMyId() {
        return mMyId;
    }

    /**
     * 检测是否有报送，有报送弹出报送确认对话框
     */
    public boolean checkBaosongExit() {
        // No guaranteed-delivery dialog is shown when the room has none or no progress has been
        // made, and returning false lets the caller leave normally. Example: baosong_num 10 and
        // progress 7 show 3 plays remaining.
        if (0 == mRoomInfo.baosong_num || mRoomInfo.baosong_progress <= 0) {
            return false;
        }
        else {
            RoomExitDialog.showRoomExitDialog(mActivityView.getActivity(), mRoomInfo.baosong_num - mRoomInfo.baosong_progress, mRoomInfo.giftname, mRoomInfo.baosong_expire_time_str, mRoomInfo.is_newbee == 1, new RoomExitDialog.RoomExitDialogListener() {
                // Confirming keeps the user in the room; only the cancel button closes the
                // activity.
                @Override
                public void onClickSure() {
                    return;
                }

                @Override
                public void onClickCancel() {
                    mActivityView.getActivity().finish();
                }
            });
            // True tells the caller that the dialog was shown and will finish the activity only on
            // cancel.
            return true;
        }
    }

    /**
     * Pushes the current mRoomInfo into the views and rebuilds the queue state from it. It runs
     * once at entry and again after each successful refresh, and it needs the game and detail
     * views to be attached.
     */
    @Override
    public void loadRoomInfo() {
        // 音频推流地址
        mAudioPushUrl = mRoomInfo.audio_push;
        //显示娃娃详情
        mWawaDetailView.setWawaDetail(mRoomInfo);
        //显示消耗U币数
        mGameView.setSpendCoin(mRoomInfo.spendcoin);
        //显示声音开关图标
        mGameView.showSoundIcon(mUserHelper.isSoundEnable());
        //显示报送
        mGameView.setBaosong(mRoomInfo);
        //显示积分兑换
        mGameView.setIntegral(mRoomInfo);

        LogPlus.w("my_wait_rownum=" + mRoomInfo.my_wait_rownum + ",all_wait_num=" + mRoomInfo.all_wait_num + ",front_wait_num=" + mRoomInfo.front_wait_num);
        // 恢复游戏中的玩家
        mGamePlayer = GamePlayer.from(mRoomInfo.now_user, mRoomInfo.now_game);
        // Example: my_wait_rownum 3 means booked and waiting. A value of 1 means it is this user's
        // turn, so the user is not booked but can start. A value of 0 means neither.
        mIsBooked = mRoomInfo.my_wait_rownum >= 2; // 如果my_wait_rownum为1，是轮到咱们自己了
        // Being the restored current player also counts as startable, so a player who re-enters
        // the room sees the start state.
        mCanStart = mRoomInfo.my_wait_rownum == 1 || (mGamePlayer != null && mMyId.equals(mGamePlayer.id)); // 恢复开始游戏状态
        // 切换按钮与游戏状态
        updateStartButton();
        // Order matters: the panel and the player info read the mGamePlayer and flags restored
        // just above.
        updateGamePanelStatus();
        updatePlayInfo();

        // 先摄像头1
        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
        // The current player's audio stream is pulled too; showPlayerVideoArea decides whether its
        // area is visible.
        mGameView.getPlayerItem().tryPlay(mRoomInfo.audio_pull);
    }

    @Override
    public RoomInfoBean.Info getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * 重复请求房间信息,刷新房间信息
     *
     * @param times    请求次数
     * @param delay    首次请求延迟
     * @param period   每次请求间隔
     * @param listener 每次加载成功后回调,可为null
     */
    @Override
    public void fetchRoomInfo(long times, long delay, int period, final GameListener listener) {
        // intervalRange emits `times` ticks on the io scheduler, the first after `delay` ms and
        // the rest every `period` ms, and each tick becomes one joinRoom request. Example: times
        // 2, delay 100, period 500 sends requests at about 100 ms and 600 ms. The chain is cut
        // when the fragment's view is destroyed.
        Observable.intervalRange(0, times, delay, period, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<RoomInfoBean>>() {
                    @Override
                    public ObservableSource<RoomInfoBean> apply(@NonNull Long aLong) throws Exception {
                        return GameProto.get().joinRoom("0", mRoomId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        LogPlus.e("加载房间信息");
                        // The new snapshot replaces mRoomInfo before loadRoomInfo re-renders. The
                        // listener runs after each successful tick, so with times 2 it can run
                        // twice.
                        mRoomInfo = roomInfoBean.data;
                        loadRoomInfo();
                        if (null != listener)
                            listener.gameEndListener();
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        // A failed refresh ends the requests; the listener still runs once.
                        if (null != listener)
                            listener.gameEndListener();
                    }
                });
    }

    /**
     * 请求受欢迎热度
     */
    @Override
    public void fetchAudience() {
        CommonProto.get().game_audience(mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean audienceListBean) {
                mGameView.setAudience(audienceListBean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // 错误不重要，用户体感不明显
            }
        });
    }

    @Override
    public void fetchMyInfo() {
        // Saves the fresh profile, shows the coin balance and posts a CoinChangeEvent on the
        // default EventBus.
        MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                mUserHelper.saveUserInfo(getInfoBean);
                // The coin value arrives as a decimal string and is parsed with Long.parseLong.
                long coins = Long.parseLong(getInfoBean.data.coin);
                mGameView.setBalance(coins);
                EventBus.getDefault().post(new CoinChangeEvent());
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // 不重要，用户体感不明显
            }
        });
    }

    /**
     * 是否已经预约过了
     *
     * @return
     */
    @Override
    public boolean isBooked() {
        return mIsBooked;
    }

    /**
     * 是否可以玩
     *
     * @return
     */
    @Override
    public boolean canPlay() {
        return mCanStart;
    }

    /**
     * 获取排队人数
     *
     * @return
     */
    @Override
    public int getWaitingNum() {
        // -1 means no room info is loaded; otherwise this is front_wait_num from the last
        // snapshot.
        return mRoomInfo == null ? -1 : mRoomInfo.front_wait_num;
    }

    @Override
    public void onClickStartPlay() {
        // A user who can start begins the game directly; anyone else toggles their place in the
        // queue.
        if (canPlay()) {
            // 可以开始
            tryStartPlay();
        } else {
            // 进入预约队列或者退出预约队列
            switchBook();
        }
    }

    /**
     * 游戏开始
     */
    @Override
    public void tryStartPlay() {

        // The ready sound plays before the balance check, so it is heard even when the recharge
        // dialog follows. The check compares the stored coin string with base cost times
        // mMultiple. Example: balance 50, cost 20 and multiple 3 need 60, so the recharge dialog
        // opens.
        playSoundPool(R.raw.sound_ready_go);
        //前端检测金钱是否足够
        if (Integer.parseInt(UserHelper.get().getCoin()) >= mRoomInfo.spendcoin*mMultiple) {

            // Both branches ask for screen-recording permission and then start the game whether or
            // not a projection was granted. Without one, the user gets a toast and the round is
            // not recorded.
            if(mRoomInfo.result_type==1){
                mActivityView.requestRecord(new RequestRecordCallback() {
                    @Override
                    public void afterRequestRecord(boolean supportRecord, @Nullable MediaProjection mediaProjection) {
                        if (null == mediaProjection) {
                            mActivityView.showOneToast(R.string.text47);
                        }

                        // mMultiple is read when the permission result returns, so the value
                        // current at that moment is the one sent.
                        requestStartGame(mediaProjection,mMultiple);
                    }
                });
            }else{
                mActivityView.requestRecord(new RequestRecordCallback() {
                    @Override
                    public void afterRequestRecord(boolean supportRecord, @Nullable MediaProjection mediaProjection) {
                        if (null == mediaProjection) {
                            mActivityView.showOneToast(R.string.text47);
                        }
                        requestStartGame(mediaProjection,mMultiple);
                    }
                });
            }
        } else {
            //余额不够，弹出充值对话框
            new LessCoinDialog(mActivityView.getActivity()).show();
        }
    }

    private void requestStartGame(@Nullable final MediaProjection mediaProjection,int multiple) {
        // Not cancelable; doFinally below dismisses it on success, on failure or on disposal.
        mGameView.showWaitingDialog(R.string.try_game, false);
        // The request runs on io and reports on main, and it is dropped when the fragment's view
        // is destroyed.
        GameProto.get()
                .rx_room_game_start(mRoomId, multiple)
                .compose(RxUtil.rxIoMain())
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mGameView.dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<StartGameBean>() {
                    @Override
                    public void onSuccess(StartGameBean gameBean) {
                        // 用开始游戏返回的数据配置命令发送器并连接
                        mCmdSender.configFactors(gameBean.data);
                        mCmdSender.connect();

                        String gameId = gameBean.data.id;
                        // Each round gets a fixed 30-second countdown, passed to startPlaying
                        // below.
                        LogPlus.e("开始游戏，game_id=" + gameId);
                        // 开始录屏
                        if(mediaProjection!=null) {
                            // Recording is keyed by room and game id, so stopGame and onBackPress
                            // can stop the same recording.
                            ScreenRecordManager.getInstance().record(mRoomId, gameId, mediaProjection, true);
                        }
                        // 开始游戏
                        startPlaying(gameId, 30);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        // Refreshes the panel so it reflects the unchanged flags after a rejected
                        // start.
                        updateGamePanelStatus();
                        mGameView.showOneToast(e.getMessage());
                    }
                });
    }

    /**
     * 狗蛋你被选中了,快来抓娃娃,开始游戏
     */
    private void startPlaying(String gameId, int second) {
        // Makes this user the current player and pauses the room music. It refreshes balance and
        // room info once after 500 ms, announces the player to the group, swaps audio from pull to
        // push and starts the countdown.
        mBgmPlayer.pause();
        fetchMyInfo();
        fetchRoomInfo(1, 500, 500, null);

        GamePlayer gamePlayer = new GamePlayer(mMyId, gameId, mUserHelper.getNickname(), mUserHelper.getAvatar());
        // Both flags go true before updateGamePanelStatus, so the panel switches to play mode for
        // this user.
        mIamGaming = true;
        mIsWatingOp = true;
        // playGameMusic releases the player just paused and starts the game track if music is
        // enabled.
        playGameMusic();
        mGamePlayer = gamePlayer;

        // 发送玩家文本信息
        TextMsg gamerText = TextMsg.newPlayerText(gamePlayer.id, gamePlayer.gameId, gamePlayer.name, gamePlayer.avatar);
        sendTextMessage(gamerText, true);

        // Starts pushing this user's audio to mAudioPushUrl, which loadRoomInfo set.
        switchPush(true);

        // 更新游戏面板显示
        updateGamePanelStatus();
        // 启动倒计时
        startCountDown(second);

        LogPlus.e("开始游戏，游戏id=" + gameId + ",玩家=" + mGamePlayer);
    }

    /**
     * Hides the counter and stops the running countdown early; its doFinally then stops the sound
     * and clears mIsWatingOp.
     */
    private void dismissCountDown() {
        mGameView.setCountDownText(false, 0);
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    private void startCountDown(final int second) {
        // Any earlier countdown is disposed first, so two timers never write to the same label.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }

        mGameView.setCountDownText(true, second);
        // interval on a new thread ticks 0, 1, 2 and so on, one second apart, starting after one
        // second. map turns tick n into second - n, and take(second + 1) stops after 0. Example:
        // with second 30 the label shows 30 at 1 s and 0 at 31 s, 31 ticks in all.
        mCountDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long aLong) throws Exception {
                        return second - aLong.intValue(); // 反转数值
                    }
                })
                .take(second + 1)
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    // Runs on completion, error or disposal, so the operable window closes however
                    // the countdown ends.
                    @Override
                    public void run() throws Exception {
                        // 倒计时结束
                        mSoundPoolPlayer.stop(R.raw.sound_count_down);
                        mIsWatingOp = false;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer secondsLeft) throws Exception {
                        // At exactly 10 seconds left the countdown effect starts; doFinally stops
                        // it.
                        if (secondsLeft == 10) {
                            // 播放音效
                            playSoundPool(R.raw.sound_count_down);
                        }
                        mGameView.setCountDownText(true, secondsLeft);
                    }
                });
    }

    /**
     * 立即预约或取消预约
     */
    @Override
    public void switchBook() {
        //前端检测金钱是否足够
        if (Integer.parseInt(UserHelper.get().getCoin()) >= mRoomInfo.spendcoin) {
            // Reached only with enough coins for one base-cost play. The same endpoint both books
            // and cancels, and the reply message tells which happened.
            mActivityView.showWaitingDialog(R.string.caozuozhong, false);
            // 请求预约队列
            GameProto.get().roomwait_edit(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    // 发送预约或者取消预约信息
                    TextMsg bookText = TextMsg.newAppointGameText(mMyId, mRoomId);
                    // Sent on every successful toggle, whether booking or cancelling.
                    sendTextMessage(bookText, true);
                    mGameView.showOneToast(baseBean.msg);
                    // Booked unless the server message contains the app's cancel-button string;
                    // updateStartButton then shows the new state.
                    mIsBooked = !baseBean.msg.contains(ResUtil.getString(R.string.umeng_socialize_cancel_btn_str));
                    // 更新开始游戏按钮
                    updateStartButton();
                    // The waiting dialog is dismissed on both the success and the failure path.
                    mActivityView.dismissWaitingDialog();
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    mGameView.showOneToast(e.getMessage());
                    mActivityView.dismissWaitingDialog();
                }
            });
        } else {
            //余额不够，弹出充值对话框
            new LessCoinDialog(mActivityView.getActivity()).show();
        }
    }

    @Override
    public void sendControlCmd(final Cmd cmd, final boolean showTips) {
        // Direction and rotate taps play the button sound. GRAB closes the operable window at once
        // and plays the grab sound.
        switch (cmd) {
            case UP:
            case DOWN:
            case LEFT:
            case RIGHT:
            case ROTATE:
                playSoundPool(R.raw.sound_button);
                break;
            case GRAB:
                mIsWatingOp = false;
                playSoundPool(R.raw.sound_grab);
                break;
        }

        // Uses socket delivery when connected; the send result is not acted on.
        if (mCmdSender.isConnected()) {
            // 走Socket方式
            mCmdSender.sendCmd(cmd, new CmdSender.CmdListener() {
                @Override
                public void onSendSuccess(Cmd cmd) {
                }
            });

        } else {
            // 走后台方式
            mCmdSender.checkConnect(); // 确保在以后的流程中恢复Socket
            // The command also goes over HTTP, so the tap still reaches the server while the
            // socket reconnects.
            GameProto.get().room_game_cmd(mRoomId, cmd, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    LogPlus.e("操作=" + cmd.getCmd() + ",success");
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    // -1001 is ignored without a message. -1003 and -1002 show a toast only when
                    // showTips is true, and -1002 only for ROTATE. onBackPress passes false, so
                    // its forced grab stays quiet.
                    if (code == -1001) {
                        // 忽略，用户体感不明显
                        return;
                    }
                    switch (code) {
                        case -1003:
                            // 游戏已结束
                            if (showTips) {
                                mGameView.showOneToast(R.string.game_over_recover);
                            }
                            break;
                        case -1002:
                            // 不可操作状态
                            if (cmd == Cmd.ROTATE) {
                                if (showTips) {
                                    mGameView.showOneToast(R.string.shuaizhua_shibai_buzu);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 当前摄像头
     *
     * @return 1表示摄像头1，2表示摄像头2
     */
    @Override
    public int currentCameraIndex() {
        return mCurrentCamera;
    }

    @Override
    public void toSwitchCamera() {
        // 控制按钮旋转
        mGameView.rotateCtrl(mCurrentCamera);
        // rotateCtrl above receives the camera being left, and then the index toggles. Example: on
        // camera 1 the controls rotate for 1 and camera 2 becomes visible.
        mCurrentCamera = mCurrentCamera == 1 ? 2 : 1;
        // 画面切换
        mGameView.setCameraVisible(mCurrentCamera);
        // Only the visible camera keeps playing; the other is paused.
        if (mCurrentCamera == 1) {
            mGameView.getPlayItem1().resumePlay();
            mGameView.getPlayItem2().pausePlay();
        } else {
            mGameView.getPlayItem2().resumePlay();
            mGameView.getPlayItem1().pausePlay();
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        // Ringing and off-hook are handled alike: player audio muted, push paused, music paused.
        // Idle reverses all three.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // 通话结束，取消静音并恢复推流
                mGameView.getPlayerItem().setMute(false);
                mGameView.getPusherItem().resumePush();
                // 恢复背景音乐
                mBgmPlayer.resume();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // 来电，静音并暂停推流
                mGameView.getPlayerItem().setMute(true);
                mGameView.getPusherItem().pausePush();
                // 暂停背景音乐
                mBgmPlayer.pause();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 通话中，静音并暂停推流
                mGameView.getPlayerItem().setMute(true);
                mGameView.getPusherItem().pausePush();
                // 暂停背景音乐
                mBgmPlayer.pause();
                break;

        }
    }

    @Override
    public void sendChatMessage(String msg) {
        // The text goes through the word filter before it is wrapped with the sender's id and
        // nickname and sent to the group.
        msg = WordFilter.get().filtString(msg);
        TextMsg chatText = TextMsg.newChatText(mUserHelper.getId(), mUserHelper.getNickname(), msg);
        sendTextMessage(chatText, true);

    }

    /**
     * 只用在游戏状态
     *
     * @return true=拦截, false=系统处理
     */
    @Override
    public boolean onBackPress() {
        // Captured at press time, so the dialog's stop-record call uses the game that was running
        // when back was pressed.
        final GamePlayer gamePlayer = mGamePlayer;
        // While a round is running, back is always consumed. Newbie rooms only show a toast and
        // stay; other rooms ask first.
        if (mIamGaming) {
            //新手场逻辑
            if(mRoomInfo.is_newbee==1){
                Toast.makeText(mActivityView.getActivity(), "新手场游戏中，退出将失去新手资格", Toast.LENGTH_SHORT).show();
            }else{
                // Leaving mid-round grabs at once without tips, stops the recording for this game
                // and closes the activity. The negative button only closes the dialog.
                mActivityView.showLeaveDialog(R.string.leave_but_gaming, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 抓取命令
                        sendControlCmd(Cmd.GRAB, false);
                        // 停止录屏
                        ScreenRecordManager.getInstance().stopRecord(mRoomId, gamePlayer.gameId, true);
                        dialog.dismiss();
                        mActivityView.getActivity().finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void playSoundPool(int resId) {
        // Effects are silent when the sound setting is off; the setting is read on each call.
        if (mUserHelper.isSoundEnable()) {
            mSoundPoolPlayer.play(mActivityView.getActivity(), resId);
        }
    }

    /**
     * 设置弹幕视图
     *
     * @param danmakuView
     */
    @Override
    public void setupDanmakuView(IDanmakuView danmakuView) {
        // Replaces any earlier manager. addDanmaku needs this to have run, while onPause, onResume
        // and addResultDanmaku skip their danmaku work when it has not.
        mDanmakuMgr = new DanmakuMgr(mActivityView.getActivity());
        mDanmakuMgr.initConfig(5,R.dimen.normal_5dp,true);
        mDanmakuMgr.setDanmakuView(danmakuView);
    }

    /**
     * @return
     */
    @Nullable
    @Override
    public GamePlayer getCurrentPlayer() {
        return mGamePlayer;
    }

    /**
     * 是否有其他玩家在游戏
     *
     * @param gamePlayer
     * @return
     */
    @Override
    public boolean hasOtherPlayer(GamePlayer gamePlayer) {
        // True only for a known player who is not this user; null counts as no player.
        return gamePlayer != null && !mMyId.equals(gamePlayer.id);
    }

    /**
     * 是否在Activity#onStart()时请求录屏媒体投影权限
     *
     * @return
     */
    @Override
    public boolean isRequestRecordOnStart() {
        // Constant false; screen-recording permission is asked for in tryStartPlay instead.
        return REQUEST_RECORD_ON_START;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    private static final boolean REQUEST_RECORD_ON_START = false;

    private void updateStartButton() {
        // The button state comes only from the flags and front_wait_num, so callers update those
        // first.
        mGameView.setStartGameButton(canPlay(), isBooked(), getWaitingNum());
    }

    /**
     * 更新播放显示信息(包括用户信息显示，播放器和推流器的对象切换)
     */
    private void updatePlayInfo() {
        // Player info and the video area both follow mGamePlayer; null hides both stream areas.
        mGameView.setPlayerInfo(mGamePlayer);
        showPlayerVideoArea(mGamePlayer);
    }

    /**
     * 更新游戏面板状态
     */
    private void updateGamePanelStatus() {
        GamePlayer gamePlayer = mGamePlayer;
        // Play mode needs this user as the current player plus one of the two gaming flags.
        // Example: after the countdown ends, mIsWatingOp is false, but mIamGaming keeps the panel
        // in play mode until the game-end message arrives.
        if ((mIamGaming || mIsWatingOp) && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mGameView.switchGameStatus(true);
        } else {
            mGameView.switchGameStatus(false);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback groupActionCallback) {
        // Delegates to the message object, which must already exist; the constructor creates it
        // before calling this.
        mMessageBusiness.setGroupActionCallback(groupActionCallback);
    }

    @Override
    public void joinGroup() {
        mMessageBusiness.joinGroup();
    }

    @Override
    public void quitGroup() {
        mMessageBusiness.quitGroup();
    }

    /**
     * 接受文本消息
     *
     * @param textMsg
     */
    @Override
    public void onReceiveTextMessage(final TextMsg textMsg) {
        // Dispatches on the message type number; types not listed are only logged. Several
        // branches re-fetch room info twice, 500 ms apart, so the queue and player snapshot are
        // read again after the event.
        LogPlus.e("收到文本消息=" + textMsg);
        switch (textMsg.type) {
            case 1:
                //聊天文本
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setName(textMsg.name);
                // Messages carrying this user's id are flagged as own for display.
                chatMessage.setMe(mMyId.equals(textMsg.user_id));
                chatMessage.setMessage(textMsg.message);
                mGameView.appendMessage(chatMessage);
                break;

            case 2:
                //玩家操作文本
                mGamePlayer = GamePlayer.from(textMsg);
                updatePlayInfo();
                //刷新游戏面板
                updateGamePanelStatus();
                fetchRoomInfo(2, 100, 500, null);
                break;

            case 3:
            case 4:
                //请求热度
                fetchAudience();
                break;

            case 5:
                //请求房间队列信息
                fetchRoomInfo(2, 100, 500, null);

                break;


            case 10:
                // A user_id of "0" skips the teardown; the refresh below runs either way.
                if (!"0".equals(textMsg.user_id)) {
                    playBGMMusic();
                    addResultDanmaku(textMsg);
                    stopGame(textMsg);
                }
                //游戏结束发布
                fetchRoomInfo(2, 100, 500, new GameListener() {
                    @Override
                    public void gameEndListener() {
                        // Runs after each refresh attempt, successful or failed, and clears
                        // mIamGaming only when the game-end message names this user.
                        if(textMsg.user_id.equals(UserHelper.get().getId())){
                            mIamGaming = false;
                        }
                    }
                });
                break;

            case 11:
                // 收到房间 预约队列有更新,请求房间信息
                fetchRoomInfo(2, 0, 500, null);
                // Only when the update names this user in this room does a five-second dialog
                // offer the reserved turn. Cancel releases the turn on the server and ignores the
                // reply; start runs the normal start path with its balance check.
                if (mMyId.equals(textMsg.user_id) && mRoomId.equals(textMsg.room_id)) {
                    mActivityView.showCountDownDialog(5, new CountDownDialog.CountDownListener() {
                        @Override
                        public void onCancel(CountDownDialog dialog) {
                            // 取消等待预定的游戏
                            GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                }

                                @Override
                                public void onFailed(int code, ErrorMsgException e) {
                                }
                            });
                        }

                        @Override
                        public void onStart(CountDownDialog dialog) {
                            // 使用自己预约的游戏开始
                            tryStartPlay();
                        }
                    });
                }
                break;
        }
    }

    private void addResultDanmaku(TextMsg textMsg) {
        // Needs a nickname and a danmaku manager that has been set up; otherwise no result danmaku
        // is shown.
        if(!TextUtils.isEmpty(textMsg.getNickName()) &&  mDanmakuMgr!=null) {
            String danmakuText;
            // A success value of "0" selects the failure text; any other value, including null,
            // selects the success text.
            if ("0".equals(textMsg.success)) {
                danmakuText = ResUtil.getString(R.string.danmaku_failure, textMsg.getNickName());
            } else {
                danmakuText = ResUtil.getString(R.string.danmaku_success, textMsg.getNickName());
            }
            mDanmakuMgr.addDanmaku(danmakuText, R.dimen.normal_28dp, true);
        }
    }

    @Override
    public void addDanmaku(String text) {
        // Requires setupDanmakuView to have run first.
        mDanmakuMgr.addDanmaku(text, R.dimen.normal_28dp, true);
    }

    /**
     * 发送文本消息
     *
     * @param textMsg
     * @param sendMyself
     */
    @Override
    public void sendTextMessage(TextMsg textMsg, boolean sendMyself) {
        mMessageBusiness.sendTextMessage(textMsg, sendMyself);
    }

    @Override
    public void onStart() {
        // The video refresh runs only between onStart and onStop.
        startRefreshVideos();
    }

    @Override
    public void onPause() {
        // 暂停背景音乐
        mBgmPlayer.pause();
        // The danmaku manager exists only after setupDanmakuView, hence the null checks here and
        // in onResume.
        if (mDanmakuMgr != null) {
            mDanmakuMgr.pause();
        }
    }

    @Override
    public void onResume() {
        // 恢复背景音乐
        mBgmPlayer.resume();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.resume();
        }
    }

    @Override
    public void onStop() {
        stopRefreshVideos();
    }

    @Override
    public void onDestroy() {
        // Teardown order: command socket, ping, server-side room exit, group messaging, audio,
        // then danmaku. The danmaku manager is nulled so later lifecycle calls skip it.
        mCmdSender.disconnect();
        mNetPing.stopPing();
        //退出房间
        GameProto.get().exit_room(mRoomId);
        mMessageBusiness.onDestroy();
        // 停止Bgm播放
        mBgmPlayer.release();
        mSoundPoolPlayer.release();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.destroy();
            mDanmakuMgr = null;
        }
    }

    /**
     * Ends the current round on every client that receives the message. It closes the command
     * socket, clears the player and the countdown, and asks the recent-catch list to update with a
     * delay of 5000. It also asks for the recording to stop after a delay of 2000, using the
     * message's room and game ids.
     */
    private void stopGame(final TextMsg textMsg) {
        // 关闭TCP Socket
        mCmdSender.disconnect();

        // Stops the countdown effect right away, before dismissCountDown disposes the timer.
        mSoundPoolPlayer.stop(R.raw.sound_count_down);
        mRecentCatchView.updateList(5000);
        mGamePlayer = null;
        updatePlayInfo();
        dismissCountDown();
        updateGamePanelStatus();
        ScreenRecordManager.getInstance().delayStopRecord(2000, textMsg.room_id, textMsg.game_id, true);

        // Only the player named in the message fetches the new balance and gets a result dialog.
        if (mMyId.equals(textMsg.user_id)) {
            MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
                @Override
                public void onSuccess(GetInfoBean getInfoBean) {
                    mUserHelper.saveUserInfo(getInfoBean);
                    long coins = Long.parseLong(getInfoBean.data.coin);
                    mGameView.setBalance(coins);
                    EventBus.getDefault().post(new CoinChangeEvent());
                    //余额不足以再玩一局时为true
                    boolean lessCoin = mRoomInfo.spendcoin > coins;
                    if ("0".equals(textMsg.success)) {
                        playSoundPool(R.raw.claw_to_failuer_music);
                        // 游戏失败后调页面提示
                        String failText = ResUtil.getString(R.string.catch_fail_txt_1);
                        // With guaranteed delivery, the failure text shows the plays remaining,
                        // using the progress from the message. Example: baosong_num 10 and
                        // progress 8 give 2.
                        if (mRoomInfo.baosong_num > 0)
                            failText = String.format("再玩%d次即可保送,(%s前)", mRoomInfo.baosong_num - textMsg.baosong_progress, textMsg.baosong_expire_time_str);
                        showFailureDialog(lessCoin, failText);
                    } else {
                        playSoundPool(R.raw.grab_success);
                        // 游戏成功后调页面提示
                        showSuccessDialog(textMsg.game_id, lessCoin);
                    }
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    // 错误不重要，用户体感不明显
                }
            });
        }
        // Runs for every client without waiting for the balance reply, switching back to pulling
        // audio.
        switchPush(false);
        mBgmPlayer.resume();
    }

    private void showFailureDialog(boolean lessCoin, String tipsText) {
        // Play again reuses tryStartPlay with its balance check; cancel releases the server-side
        // turn and ignores the reply.
        mActivityView.showFailedDialog(lessCoin, tipsText, 4, new CatchFailureDialog.FailureDialogListener() {
            @Override
            public void onClickPlayAgain(CatchFailureDialog dialog) {
                // 再试一下
                tryStartPlay();
            }

            @Override
            public void onClickCancel() {
                //  没有预约的游戏
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                    }
                });
            }
        });
    }

    private void showSuccessDialog(final String gameId, final boolean lessCoin) {
        RoomInfoBean.Info roomInfo = mRoomInfo;
        // The text names the prize; twoNumber feeds both the dialog and the share address.
        String successText = ResUtil.getString(R.string.zhuazhong_x_w, roomInfo.giftname);
        final String twoNumber = mUserHelper.getTwoNumber();
        mActivityView.showSuccessDialog(successText, roomInfo.gifticon, twoNumber,mRoomInfo.is_newbee, 4, new CatchSuccessDialog.SuccessDialogListener() {
            @Override
            public void onClickShare(CatchSuccessDialog dialog) {
                // The share link is the fixed prefix followed by the user's twoNumber.
                String shareUrl = Urls.SHARE_QR_CODE_PREFIX + twoNumber;
                mActivityView.showShareDialog(shareUrl);
            }

            @Override
            public void onClickPlayAgain(CatchSuccessDialog dialog) {
                // lessCoin was computed from the balance right after the game. When it is true,
                // play again opens the failure dialog in recharge mode with empty text.
                if (lessCoin) {
                    // 余额不足，弹出充值对话框
                    showFailureDialog(true, "");
                } else {
                    // 再试一下
                    tryStartPlay();
                }
            }


            @Override
            public void onClickCancel() {
                // 没有预约的游戏
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                    }
                });
            }
        });
    }

    /**
     * 显示游戏玩家的视频流
     *
     * @param gamePlayer
     */
    private void showPlayerVideoArea(GamePlayer gamePlayer) {
        // No player hides both areas. Otherwise the pusher area shows for this user and the player
        // area for anyone else, never both.
        if (gamePlayer == null) {
            mGameView.getPlayerItem().showRoot(false);
            mGameView.getPusherItem().showRoot(false);
        } else {
            boolean imGaming = mMyId.equals(gamePlayer.id);
            mGameView.getPlayerItem().showRoot(!imGaming);
            mGameView.getPusherItem().showRoot(imGaming);
        }
    }

    /**
     * 切换推拉流
     *
     * @param imGaming
     */
    private void switchPush(boolean imGaming) {
        // Pushing pauses and mutes the pulled player audio, and stopping reverses it.
        // mAudioPushUrl comes from loadRoomInfo.
        if (imGaming) {
            // 启动推流
            mGameView.getPusherItem().tryPush(mAudioPushUrl);
            mGameView.getPlayerItem().pausePlay();
            // 停止播放并静音
            mGameView.getPlayerItem().setMute(true);
        } else {
            // 恢复播放
            mGameView.getPusherItem().tryStopPush();
            mGameView.getPlayerItem().resumePlay();
            mGameView.getPlayerItem().setMute(false);
        }
    }

    /**
     * 延迟2秒后每秒刷新画面
     */
    private void startRefreshVideos() {
        // Stopping first keeps only one loop alive when onStart runs again.
        stopRefreshVideos();
        // Ticks after 2000 ms and then every 1000 ms on RxJava's computation scheduler. It is not
        // tied to the view lifecycle, so onStop must stop it.
        Observable.interval(2000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeps the handle so stopRefreshVideos can dispose it.
                        mRefreshVideoDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Retries every stream with the addresses from the current mRoomInfo, so a
                        // refresh that changes them takes effect on the next tick.
                        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
                        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
                        mGameView.getPlayerItem().tryPlay(mRoomInfo.audio_pull);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void stopRefreshVideos() {
        // Nulling after dispose lets repeated calls return early.
        if (mRefreshVideoDisposable != null && !mRefreshVideoDisposable.isDisposed()) {
            mRefreshVideoDisposable.dispose();
            mRefreshVideoDisposable = null;
        }
    }
}
