/*
 * Runs the game room screen of the crane machine app. ButterKnife binds the views, and direction,
 * grab, start, booking and recharge taps go to the presenter. The presenter calls back the
 * GameView methods to update balance, countdown, signal, progress slots and the multiplier panel.
 * initViews creates the live play and push items and hands them to the presenter with
 * configLiveItems. The lifecycle callbacks pause, resume and destroy those items. The presenter
 * must be set through setGamePresenter before onCreate, because onCreate calls it straight away.
 * mIndexInt and isIntegral are shared between the multiplier taps, setIntegral and
 * switchGameStatus.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.NoScrollLinearLayoutManager;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.adapter.MessageAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.QuickMessage;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.DirectionView;
import cn.ralvefen.cranemachine.mine.bean.PromotionInfo;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.txlive.TXPlayerItem;
import cn.ralvefen.cranemachine.txlive.TXPushItem;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.google.gson.GsonBuilder;

import java.util.Vector;

import master.flame.danmaku.ui.widget.DanmakuView;

public class GameFragment extends BaseFragment implements GameContract.GameView {
    /**
     * Holds ten progress slot images that setBaosong walks in order. At most ten slots are drawn,
     * so a larger baosong_num still shows only these ten.
     */
    final int[] baosongIds = new int[]{
            R.id.baosong1,
            R.id.baosong2,
            R.id.baosong3,
            R.id.baosong4,
            R.id.baosong5,
            R.id.baosong6,
            R.id.baosong7,
            R.id.baosong8,
            R.id.baosong9,
            R.id.baosong10,
    };
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView. After that, the
     * bound view fields must not be used.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.audience_layout)
    AudienceLayout mAudienceLayout;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.btn_up)
    DirectionView mBtnUp;
    @BindView(R.id.btn_down)
    DirectionView mBtnDown;
    @BindView(R.id.btn_left)
    DirectionView mBtnLeft;
    @BindView(R.id.btn_right)
    DirectionView mBtnRight;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.layout_count_down)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.btn_go)
    ImageView mBtnGo;
    @BindView(R.id.video_view1)
    LiveVideoView mVideoView1;
    @BindView(R.id.video_view2)
    LiveVideoView mVideoView2;
    /**
     * 开始游戏相关
     */
    @BindView(R.id.layout_waiting)
    ConstraintLayout mLayoutWaiting;
    @BindView(R.id.btn_start_game)
    Button mBtnStartGame;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.btn_pre_cancel)
    Button mBtnPreCancel;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.btn_switch_camera)
    ImageButton mBtnSwitchCamera;
    @BindView(R.id.btn_message)
    Button mBtnMessage;
    @BindView(R.id.btn_recharge)
    ImageView mBtnRecharge;
    @BindView(R.id.integral_add)
    Button mIntegralAdd;
    @BindView(R.id.integral_reduce)
    Button mIntegralReduce;
    @BindView(R.id.integral_multiple)
    ImageView mMultiple;
    /**
     * Multiplier panel. setIntegral shows or hides it, and switchGameStatus hides it during play
     * only when integral mode is on.
     */
    @BindView(R.id.integral_info)
    LinearLayout mIntergral;
    @BindView(R.id.tv_baosong)
    TextView mTvBaosong;
    @BindView(R.id.tv_game_status)
    TextView mTvGameStatus;
    @BindView(R.id.layout_bad_signal)
    LinearLayout mLayoutBadSignal;
    @BindView(R.id.layout_player_video)
    ViewGroup mLayoutPlayerVideo;
    @BindView(R.id.player_video_view)
    LiveVideoView mPlayerVideoView;
    @BindView(R.id.pusher_video_view)
    LiveVideoView mPusherVideoView;
    @BindView(R.id.layout_player_info)
    ConstraintLayout mLayoutPlayerInfo;
    @BindView(R.id.layout_playing)
    ConstraintLayout mLayoutPlaying;
    @BindView(R.id.danmaku_view)
    DanmakuView mDanmakuView;

    protected AudienceLayout.AudienceAdapter<AudienceListBean.DataBean> mAudienceAdapter;
    private MessageAdapter<MessageItem> mMessageAdapter;
    private DanmakuMgr mDanmakuMgr;
    private InputMethodDialog mImeDialog;

    /**
     * The three play items and the pusher are created in initViews, so they are null until
     * onViewCreated has run. The lifecycle callbacks below dereference them without a null check.
     */
    private TXPlayItem mPlayItem1;
    private TXPlayItem mPlayItem2;
    private TXPlayItem mPlayerItem;
    private TXPushItem mPusherItem;
    /**
     * Multiplier steps 1, 2, 3, 5 and 10, kept as strings and parsed wherever a number is needed.
     * mIndexInt points into this list.
     */
    private Vector<String> integralVec;

    protected GameContract.Presenter mGamePresenter;

    /**
     * Time of the last accepted recharge tap. A tap within 2000 ms of it is ignored.
     */
    private long lastClickTime = 0L;
    /**
     * Set by setIntegral when the room's result_type is 1. switchGameStatus reads it to decide
     * whether to toggle the multiplier panel.
     */
    private boolean isIntegral = false;
    /**
     * Index into integralVec, starting at 0, which is multiplier 1. It must stay between 0 and
     * integralVec.size() - 1, which the add and reduce branches enforce.
     */
    private int mIndexInt = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId(). Binding has to happen on the returned root,
        // before onViewCreated uses any @BindView field.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mGamePresenter is dereferenced here, so setGamePresenter must already have been called
        // when the fragment is created. Otherwise this throws a NullPointerException.
        mGamePresenter.fetchMyInfo();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The multiplier list is filled before initViews, so it is ready when the presenter later
        // calls setIntegral.
        integralVec = new Vector<>();
        integralVec.add("1");
        integralVec.add("2");
        integralVec.add("3");
        integralVec.add("5");
        integralVec.add("10");
        initViews();
        initAudienceLayout();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so room info and the audience are fetched again
        // each time the fragment becomes visible.
        mGamePresenter.loadRoomInfo();
        mGamePresenter.fetchAudience();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the three play items are paused and resumed. The pusher keeps running until
        // onDestroy.
        mPlayItem1.resumePlay();
        mPlayItem2.resumePlay();
        mPlayerItem.resumePlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayItem1.pausePlay();
        mPlayItem2.pausePlay();
        mPlayerItem.pausePlay();
    }

    @Override
    public void onDestroyView() {
        LogPlus.e("销毁View");
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        LogPlus.e("销毁Fragment");
        mPlayItem1.destroyPlay();
        mPlayItem2.destroyPlay();
        mPlayerItem.destroyPlay();
        // Releases every live item here rather than in onDestroyView. They were built once in
        // initViews and are still referenced by the presenter.
        mPusherItem.destroyPush();
        super.onDestroy();
    }

    private void initViews() {
        initMessageList();

        // Only press and pulse events send a command, each with the flag true. Releasing a
        // direction button sends nothing.
        DirectionView.OnDirectClickListener onDirectClickListener = new DirectionView.OnDirectClickListener() {
            @Override
            public void onDirectActionDownOrPulse(DirectionView directionView) {
                switch (directionView.getId()) {
                    case R.id.btn_up:
                        mGamePresenter.sendControlCmd(Cmd.UP, true);
                        break;
                    case R.id.btn_down:
                        // 下
                        mGamePresenter.sendControlCmd(Cmd.DOWN, true);
                        break;
                    case R.id.btn_left:
                        // 左
                        mGamePresenter.sendControlCmd(Cmd.LEFT, true);
                        break;
                    case R.id.btn_right:
                        // 右
                        mGamePresenter.sendControlCmd(Cmd.RIGHT, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDirectActionUp(DirectionView directionView) {
            }
        };
        mBtnLeft.setOnDirectClickListener(onDirectClickListener);
        mBtnRight.setOnDirectClickListener(onDirectClickListener);
        mBtnUp.setOnDirectClickListener(onDirectClickListener);
        mBtnDown.setOnDirectClickListener(onDirectClickListener);

        // 输入法
        mImeDialog = new InputMethodDialog(getActivity());
        mImeDialog.setTags(ImeTagHelper.get().getTags());

        mImeDialog.setOnTextSendListener(new InputMethodDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                mGamePresenter.sendChatMessage(msg);
            }
        });

        // 弹幕
        mGamePresenter.setupDanmakuView(mDanmakuView);

        // This check box is looked up in the activity's hierarchy, not the fragment root, so it
        // must exist there by the time onViewCreated runs. INVISIBLE keeps the danmaku view's
        // layout space while hiding it.
        CheckBox checkBox = getActivity().findViewById(R.id.btn_switch_danmu);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mDanmakuView.setVisibility(View.VISIBLE);
                } else {
                    mDanmakuView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The numbers passed to these constructors are kept as written. After creation, all four
        // items go to the presenter through configLiveItems, which then owns their playback.
        mPlayItem1 = new TXPlayItem(mVideoView1, 1);
        mPlayItem2 = new TXPlayItem(mVideoView2, 2);
        mPlayerItem = new TXPlayerItem(mPlayerVideoView, 0);
        mPusherItem = new TXPushItem(mPusherVideoView, true);
        // The player video area starts hidden, and this fragment never makes it visible again.
        mLayoutPlayerVideo.setVisibility(View.GONE);

        mGamePresenter.configLiveItems(mPlayItem1, mPlayItem2, mPlayerItem, mPusherItem);

        // Initial UI state before any presenter callback arrives: good signal, balance 0,
        // countdown hidden, and the camera and start button taken from the presenter's current
        // state.
        setNetSignalLevel(3);
        setBalance(0);
        setCountDownText(false, 0);
        setCameraVisible(mGamePresenter.currentCameraIndex());
        setStartGameButton(mGamePresenter.canPlay(), mGamePresenter.isBooked(), mGamePresenter.getWaitingNum());
    }

    private void initMessageList() {
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        mMessageAdapter = new MessageAdapter<>(mRvMessage);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mRvMessage.setAdapter(mMessageAdapter);
    }

    private void initAudienceLayout() {
        mAudienceAdapter = new AudienceLayout.AudienceAdapter<>();
        mAudienceLayout.setAudienceAdapter(mAudienceAdapter);
        mAudienceLayout.setOnClickAudienceListener(new AudienceLayout.OnClickAudienceListener() {
            @Override
            public void onClickAudience(AudienceLayout audienceLayout, int position) {
                // The position comes from the layout, and the clicked audience member's id is
                // passed to the user information screen.
                AudienceListBean.DataBean item = mAudienceAdapter.getItem(position);
                startActivity(UserInformationActivity.newIntent(getActivity(), item.id));
            }

            @Override
            public void onClickMoreAudience(AudienceLayout audienceLayout) {
                // 点击更多按钮，进入用户列表
                startActivity(UserListActivity.newIntent(getActivity(), mGamePresenter.getRoomId()));
            }
        });
    }

    @OnClick({R.id.btn_recharge, R.id.btn_switch_camera, R.id.btn_go, R.id.btn_message, R.id.btn_start_game})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                // 特惠充值
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    // An empty or "0" promotion flag skips the network call and opens the plain
                    // recharge page.
                    if (UserHelper.get().getNewPromotion().equals("") || UserHelper.get().getNewPromotion().equals("0")) {
                        ReactActivity.open(getActivity(), "MyCoinsRecharge", "");
                    } else {
                        MineNetWorkHttp.get().getPromotionInfo(new HttpProtocol.Callback<PromotionInfo>() {
                            @Override
                            public void onSuccess(PromotionInfo promotionInfo) {
                                // No vip cards means no package to show, so the plain recharge
                                // page opens. Otherwise the whole data object is serialized to
                                // JSON, with nulls kept, and passed as props to the special
                                // package page.
                                if (promotionInfo.data.vip_card.size() == 0) {
                                    ReactActivity.open(getActivity(), "MyCoinsRecharge", "");
                                } else {
                                    String props = new GsonBuilder().serializeNulls().create().toJson(promotionInfo.data);
                                    ReactActivity.open(getActivity(), "SpecialPackage", props);
                                }
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException exception) {
                                // A failed promotion request falls back to the plain recharge page
                                // instead of showing an error.
                                ReactActivity.open(getActivity(), "MyCoinsRecharge", "");
                            }
                        });
                    }
                }
                break;
            case R.id.btn_switch_camera:
                mGamePresenter.toSwitchCamera();
                break;
            case R.id.btn_go:
                // 点击开抓按钮
                mGamePresenter.sendControlCmd(Cmd.GRAB, true);
                break;
            case R.id.btn_message:
                // 点击消息按钮，发送消息
                mImeDialog.setTags(null);
                mImeDialog.show();
                break;
            case R.id.btn_start_game:
                mGamePresenter.onClickStartPlay();
                break;
        }
    }

    @OnClick({R.id.integral_reduce, R.id.integral_add})
    public void onMultiple(View view) {
        switch (view.getId()) {
            case R.id.integral_reduce:
                if (mIndexInt > 0) {
                    // Stepping down from index 1 reaches the first step, so reduce is disabled
                    // ahead of time. Any step down re-enables add.
                    if (mIndexInt == 1) {
                        mIntegralReduce.setSelected(false);
                        mIntegralReduce.setEnabled(false);
                    }
                    mIndexInt -= 1;
                    mIntegralAdd.setSelected(true);
                    mIntegralAdd.setEnabled(true);
                    mMultiple.setImageResource(getIntegralImage(mIndexInt));
                } else {
                    mIntegralReduce.setSelected(false);
                    mIntegralReduce.setEnabled(false);
                }
                break;
            case R.id.integral_add:
                if (mIndexInt < integralVec.size() - 1) {
                    // Stepping up from index 3 reaches the last step, 10, so add is disabled ahead
                    // of time.
                    if (mIndexInt == integralVec.size() - 2) {
                        mIntegralAdd.setSelected(false);
                        mIntegralAdd.setEnabled(false);
                    }
                    mIndexInt += 1;
                    // overstep is the step after the new one, capped at the last index. Add stays
                    // enabled only if the user can afford that next multiplier times the room
                    // price. Example: coin 50, roomCoin 20, index 0 to 1: overstep 2 gives 3 × 20
                    // = 60, which is more than 50, so add is disabled.
                    int overstep;
                    if (mIndexInt + 1 > integralVec.size() - 1) {
                        overstep = integralVec.size() - 1;
                    } else {
                        overstep = mIndexInt + 1;
                    }
                    // getCoin must hold a decimal integer, or parseInt throws a
                    // NumberFormatException.
                    int coin = Integer.parseInt(UserHelper.get().getCoin());
                    int roomCoin = mGamePresenter.getRoomCoin();
                    if (coin < Integer.parseInt(integralVec.get(overstep)) * roomCoin) {
                        mIntegralAdd.setSelected(false);
                        mIntegralAdd.setEnabled(false);
                    }
                    mMultiple.setImageResource(getIntegralImage(mIndexInt));
                    mIntegralReduce.setSelected(true);
                    mIntegralReduce.setEnabled(true);

                } else {
                    mIntegralAdd.setSelected(false);
                    mIntegralAdd.setEnabled(false);
                }
                break;
        }
        // Sends the multiplier itself to the presenter. Index 3, for example, sends 5.
        mGamePresenter.setIndexInt(Integer.parseInt(integralVec.get(mIndexInt)));
    }

    public int getIntegralImage(int index) {
        // Looks up the mipmap named integral_ plus the step value, for example index 3 gives
        // integral_5. getIdentifier returns 0 when no such resource exists.
        return getResources().getIdentifier("integral_" + integralVec.get(index), "mipmap", getActivity().getPackageName());
    }

    @OnClick(R.id.btn_good)
    public void onSayGood(View view) {
        // Quick phrases are fetched again on each tap. The positive list becomes the dialog's
        // tags, and a failed request shows a toast without opening the dialog.
        MineNetWorkHttp.get().getQuickMessage(new HttpProtocol.Callback<QuickMessage>() {
            @Override
            public void onSuccess(QuickMessage quickMessage) {
                mImeDialog.setTags(quickMessage.data.positive);
                mImeDialog.show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException exception) {
                showToast("获取快捷语失败");
            }
        });
    }

    @OnClick(R.id.btn_bad)
    public void onSayBad(View view) {
        MineNetWorkHttp.get().getQuickMessage(new HttpProtocol.Callback<QuickMessage>() {
            @Override
            public void onSuccess(QuickMessage quickMessage) {
                // Same flow as onSayGood, but the dialog shows the negative phrase list.
                mImeDialog.setTags(quickMessage.data.negative);
                mImeDialog.show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException exception) {
                showToast("获取快捷语失败");
            }
        });

    }

    public void rotate() {
        final View lay = getActivity().findViewById(R.id.layout_control);
        // Rotates the control layout from 0 to 90 degrees around its own center over 1000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A tween animation does not change the view's own properties. The animation is
                // cleared and the rotation property is set to 90 so the controls stay turned and
                // their touch areas match.
                lay.clearAnimation();
                lay.setRotation(90);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lay.setAnimation(rotateAnimation);
        lay.startAnimation(rotateAnimation);

    }

    public void rotateBack() {
        final View lay = getActivity().findViewById(R.id.layout_control);
        // Reverse of rotate: animates from 90 back to 0 degrees, then sets the rotation property
        // to 0 once the animation is cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lay.clearAnimation();
                lay.setRotation(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lay.setAnimation(rotateAnimation);
        lay.startAnimation(rotateAnimation);
    }

    @OnClick({R.id.btn_pre, R.id.btn_pre_cancel})
    public void onPreOr(View view) {
        // Booking and cancelling use one presenter toggle. setStartGameButton then decides which
        // of the two buttons is visible.
        mGamePresenter.switchBook();
    }

    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        mGamePresenter = gamePresenter;
    }

    @Override
    public InputMethodDialog getImeDialog() {
        return mImeDialog;
    }

    @Override
    public void setAudience(AudienceListBean audienceList) {
        // Replaces the adapter's data with the new list and passes the total count along with it.
        mAudienceAdapter.setNewData(audienceList.data, audienceList.total);
    }

    @Override
    public void setPlayerInfo(final GamePlayer gamePlayer) {
        // A null player hides the info area with INVISIBLE, so it keeps its space. A non-null
        // player also sets a click listener that opens that player's profile.
        if (gamePlayer != null) {
            mTvNickname.setText(gamePlayer.name);
            GlideUtil.loadCircleImg(getActivity(), gamePlayer.avatar, mIvAvatar);

            mLayoutPlayerInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(UserInformationActivity.newIntent(getActivity(), gamePlayer.id));
                }
            });
            mLayoutPlayerInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutPlayerInfo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum) {
        // The checks run in order, so showStartGame wins over isBooked. With neither set, only the
        // booking button is visible.
        if (showStartGame) {
            mBtnStartGame.setVisibility(View.VISIBLE);
            mTvPrice.setVisibility(View.VISIBLE);
            mBtnPre.setVisibility(View.INVISIBLE);
            mBtnPreCancel.setVisibility(View.INVISIBLE);
        } else if (isBooked) {
            mBtnStartGame.setVisibility(View.INVISIBLE);
            mTvPrice.setVisibility(View.INVISIBLE);
            mBtnPre.setVisibility(View.INVISIBLE);
            mBtnPreCancel.setVisibility(View.VISIBLE);
        } else {
            mBtnStartGame.setVisibility(View.INVISIBLE);
            mTvPrice.setVisibility(View.INVISIBLE);
            mBtnPre.setVisibility(View.VISIBLE);
            mBtnPreCancel.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btn_back)
    public void onBtnBack(View view) {
        // The fragment must be hosted by GameActivity, or this cast throws a ClassCastException.
        // The same holds for the report button.
        GameActivity gameActivity = (GameActivity) getActivity();
        gameActivity.onBackPressed();
    }

    @OnClick(R.id.btn_report)
    public void onBtnReport(View view) {
        GameActivity gameActivity = (GameActivity) getActivity();
        gameActivity.gotoService();
    }

    @Override
    public void switchGameStatus(boolean isActive) {
        // Active play swaps the waiting layout for the playing layout. The multiplier panel is
        // hidden during play only in integral mode, so a non-integral room keeps the visibility
        // set by setIntegral.
        mLayoutWaiting.setVisibility(isActive ? View.GONE : View.VISIBLE);
        mLayoutPlaying.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isIntegral) {
            mIntergral.setVisibility(isActive ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setSpendCoin(int needCoin) {
        // The price text comes from a format string resource with needCoin as its argument.
        mTvPrice.setText(getString(R.string.x_coin_per, needCoin));
    }

    @Override
    public void setBaosong(RoomInfoBean.Info info) {
        // A slot is visible only below baosong_num. Slots below baosong_progress show the filled
        // image, the last slot (baosong_num - 1) shows the gift image, and the rest show the empty
        // image. Example: num 5, progress 2 gives slots 0 and 1 filled, 2 and 3 empty, 4 the gift,
        // and 5 to 9 hidden.
        for (int i = 0; i < baosongIds.length; i++) {
            ImageView img = getActivity().findViewById(baosongIds[i]);
            if (i >= info.baosong_num) {
                img.setVisibility(View.INVISIBLE);
            } else {
                img.setVisibility(View.VISIBLE);
            }
            if (i < info.baosong_progress) {
                img.setImageResource(R.mipmap.game_baosong_yes);
            } else if (i == info.baosong_num - 1) {
                img.setImageResource(R.mipmap.game_give);
            } else {
                img.setImageResource(R.mipmap.game_baosong_no);
            }
        }
        // The expiry string must not be null. When it is non-empty, it goes in front of the
        // remaining count on its own line. Example: num 5, progress 2 says 3 rounds remain.
        if (info.baosong_expire_time_str.equals("")) {
            mTvBaosong.setText("还差" + (info.baosong_num - info.baosong_progress) + "局娃娃就送你");
        } else {
            mTvBaosong.setText(info.baosong_expire_time_str + "前\n还差" + (info.baosong_num - info.baosong_progress) + "局娃娃就送你");
        }

        // A count of zero hides the text, whatever it was set to above.
        if (info.baosong_num == 0) {
            mTvBaosong.setVisibility(View.INVISIBLE);
        } else {
            mTvBaosong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setIntegral(RoomInfoBean.Info info) {
        // Only result_type 1 turns on integral mode; a later room info with another type turns it
        // off, so switchGameStatus no longer shows the panel.
        if (info.result_type == 1) {
            isIntegral = true;
            mIntergral.setVisibility(View.VISIBLE);
            // Same affordability rule as the add branch of onMultiple. The button is enabled or
            // disabled from the cost of the step after mIndexInt, so the panel opens in a state
            // that matches the current balance.
            int overstep;
            if (mIndexInt + 1 > integralVec.size() - 1) {
                overstep = integralVec.size() - 1;
            } else {
                overstep = mIndexInt + 1;
            }
            int coin = Integer.parseInt(UserHelper.get().getCoin());
            int roomCoin = mGamePresenter.getRoomCoin();
            if (coin < Integer.parseInt(integralVec.get(overstep)) * roomCoin) {
                mIntegralAdd.setSelected(false);
                mIntegralAdd.setEnabled(false);
            } else {
                mIntegralAdd.setSelected(true);
                mIntegralAdd.setEnabled(true);
            }
        } else {
            isIntegral = false;
            mIntergral.setVisibility(View.INVISIBLE);
        }
        // Sends the current multiplier even when integral mode is off. The presenter always
        // receives a value, 1 at the start.
        mGamePresenter.setIndexInt(Integer.parseInt(integralVec.get(mIndexInt)));
    }

    @Override
    public void setBalance(long balance) {
        String text;
        // Shows at most four digits: 9999 stays as it is, and 12000 shows "9999+".
        if (balance <= 9999) {
            text = String.valueOf(balance);
        } else {
            text = "9999+";
        }
        mTvBalance.setText(text);
    }

    @Override
    public void setCameraVisible(int cameraIndex) {
        // Camera index 1 shows the first view. Any other index shows the second, so exactly one of
        // them is visible.
        mVideoView1.setVisibility(cameraIndex == 1 ? View.VISIBLE : View.GONE);
        mVideoView2.setVisibility(cameraIndex == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCountDownText(boolean isCountDown, int leftTime) {
        // The signal icon is shown and hidden together with the countdown. leftTime is written
        // only while counting down, so the old number stays when it is hidden.
        mLayoutCountDown.setVisibility(isCountDown ? View.VISIBLE : View.GONE);
        mIvSignal.setVisibility(isCountDown ? View.VISIBLE : View.GONE);
        if (isCountDown) {
            mTvCountDown.setText(String.valueOf(leftTime));
        }
    }

    @Override
    public void appendMessage(MessageItem message) {
        // Incoming messages are not added to the message list. They are sent to the presenter as a
        // single "name: message" danmaku line.
        mGamePresenter.addDanmaku(message.getName() + ": " + message.getMessage());
    }

    @Override
    public void setNetSignal(float ping) {
        // Maps ping to a level: zero, negative or above 100 is level 1, 50 up to 100 is level 2,
        // and above 0 up to 50 is level 3. Example: 75 gives level 2.
        if (ping > 100 || ping <= 0) {
            setNetSignalLevel(1);
        } else if (ping > 50) {
            setNetSignalLevel(2);
        } else {
            setNetSignalLevel(3);
        }
    }

    @Override
    public void showSoundIcon(boolean show) {

    }

    @Override
    public void rotateCtrl(int cameraIndex) {
        // Camera 1 turns the controls to 90 degrees. Any other camera turns them back to 0, which
        // matches the direction of the camera view.
        if (cameraIndex == 1) {
            rotate();
        } else {
            rotateBack();
        }

    }

    public void setNetSignalLevel(int level) {
        // Every known level hides the bad signal layout. A level other than 1, 2 or 3 changes
        // nothing.
        switch (level) {
            case 1:
                mIvSignal.setImageResource(R.mipmap.ic_signal_bad);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
            case 2:
                mIvSignal.setImageResource(R.mipmap.ic_signal_soso);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
            case 3:
                mIvSignal.setImageResource(R.mipmap.ic_signal_good);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public TXPlayItem getPlayItem1() {
        return mPlayItem1;
    }

    @Override
    public TXPlayItem getPlayItem2() {
        return mPlayItem2;
    }

    @Override
    public TXPushItem getPusherItem() {
        return mPusherItem;
    }

    @Override
    public TXPlayItem getPlayerItem() {
        return mPlayerItem;
    }
}
