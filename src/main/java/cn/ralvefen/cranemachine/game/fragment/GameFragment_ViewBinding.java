/*
 * Binds the game screen's layout to a GameFragment: the constructor looks up each required view in
 * the source hierarchy, stores it into the fragment's fields, and wires click handlers that
 * forward to fragment methods through debouncing listeners. Views that carry a click handler are
 * also kept in this object's own fields so unbind can later detach their listeners. The
 * constructor runs first and on the UI thread. Unbind may then run once, clearing the fragment's
 * view fields and the listeners, and a second call throws. Several controls share one fragment
 * handler, so those handlers must tell the clicked view apart themselves.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.DirectionView;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks. It is non-null from construction until unbind,
   * and its null value is how unbind detects a repeated call.
   */
  private GameFragment target;

  /**
   * This and the following View fields hold only the views given a click listener, including three
   * that have no fragment field, so unbind can still reach and detach them after the fragment's
   * own references are cleared.
   */
  private View btnBackView;

  private View btnSwitchCameraView;

  private View btnMessageView;

  private View btnStartGameView;

  private View btnPreView;

  private View btnPreCancelView;

  private View btnRechargeView;

  private View btnGoView;

  private View integralAddView;

  private View integralReduceView;

  private View btnSayGoodView;

  private View btnSayBadView;

  private View btnReportView;

  /**
   * Each lookup throws an IllegalStateException naming the field or method from its description
   * string when the id is missing from source or the view has an incompatible class, so the layout
   * must contain every id below. A failure midway leaves the earlier fields already assigned.
   */
  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns an untyped view so the same reference can both be cast into the
    // field and receive the listener. The description names the method too, so a missing id
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onBtnBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its re-enable,
    // posted to the main thread, has run. A rapid double tap on back therefore calls onBtnBack
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack(p0);
      }
    });
    // Views with no click handler are fetched and cast in one call. They are only assigned here
    // and have no listener to remove later.
    target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", LiveVideoView.class);
    target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideoView1'", LiveVideoView.class);
    target.mLayoutPlayerVideo = Utils.findRequiredViewAsType(source, R.id.layout_player_video, "field 'mLayoutPlayerVideo'", ViewGroup.class);
    target.mPlayerVideoView = Utils.findRequiredViewAsType(source, R.id.player_video_view, "field 'mPlayerVideoView'", LiveVideoView.class);
    target.mPusherVideoView = Utils.findRequiredViewAsType(source, R.id.pusher_video_view, "field 'mPusherVideoView'", LiveVideoView.class);
    target.mLayoutPlayerInfo = Utils.findRequiredViewAsType(source, R.id.layout_player_info, "field 'mLayoutPlayerInfo'", ConstraintLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvBaosong = Utils.findRequiredViewAsType(source, R.id.tv_baosong, "field 'mTvBaosong'", TextView.class);
    target.mTvGameStatus = Utils.findRequiredViewAsType(source, R.id.tv_game_status, "field 'mTvGameStatus'", TextView.class);
    target.mAudienceLayout = Utils.findRequiredViewAsType(source, R.id.audience_layout, "field 'mAudienceLayout'", AudienceLayout.class);
    // onViewClicked is shared by the camera switch, message, start game, recharge and go controls,
    // so it receives the clicked view and must branch on its id.
    view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'mBtnSwitchCamera' and method 'onViewClicked'");
    target.mBtnSwitchCamera = Utils.castView(view, R.id.btn_switch_camera, "field 'mBtnSwitchCamera'", ImageButton.class);
    btnSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mIvSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
    target.mMultiple = Utils.findRequiredViewAsType(source, R.id.integral_multiple, "field 'mMultiple'", ImageView.class);
    target.mLayoutWaiting = Utils.findRequiredViewAsType(source, R.id.layout_waiting, "field 'mLayoutWaiting'", ConstraintLayout.class);
    target.mLayoutBadSignal = Utils.findRequiredViewAsType(source, R.id.layout_bad_signal, "field 'mLayoutBadSignal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
    target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", Button.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'onViewClicked'");
    target.mBtnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'mBtnStartGame'", Button.class);
    btnStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_pre and btn_pre_cancel both route to onPreOr with their own view, leaving the choice
    // between them to the fragment.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'mBtnPre' and method 'onPreOr'");
    target.mBtnPre = Utils.castView(view, R.id.btn_pre, "field 'mBtnPre'", Button.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreOr(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre_cancel, "field 'mBtnPreCancel' and method 'onPreOr'");
    target.mBtnPreCancel = Utils.castView(view, R.id.btn_pre_cancel, "field 'mBtnPreCancel'", Button.class);
    btnPreCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreOr(p0);
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    // The recharge control is bound as an ImageView, not a Button, so btn_recharge must be
    // declared with a compatible class or castView throws.
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", ImageView.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPlaying = Utils.findRequiredViewAsType(source, R.id.layout_playing, "field 'mLayoutPlaying'", ConstraintLayout.class);
    // The four DirectionView controls get no click listener here, so none of their clicks reach
    // the fragment through this binding.
    target.mBtnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'mBtnUp'", DirectionView.class);
    target.mBtnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'mBtnDown'", DirectionView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", DirectionView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", DirectionView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", ImageView.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'mDanmakuView'", DanmakuView.class);
    target.mIntergral = Utils.findRequiredViewAsType(source, R.id.integral_info, "field 'mIntergral'", LinearLayout.class);
    // integral_add and integral_reduce share onMultiple, which receives the clicked view to tell
    // the two apart.
    view = Utils.findRequiredView(source, R.id.integral_add, "field 'mIntegralAdd' and method 'onMultiple'");
    target.mIntegralAdd = Utils.castView(view, R.id.integral_add, "field 'mIntegralAdd'", Button.class);
    integralAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMultiple(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_reduce, "field 'mIntegralReduce' and method 'onMultiple'");
    target.mIntegralReduce = Utils.castView(view, R.id.integral_reduce, "field 'mIntegralReduce'", Button.class);
    integralReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMultiple(p0);
      }
    });
    // btn_good, btn_bad and btn_report are looked up only for their listeners. The fragment gets
    // no field for them, so unbind clears only the listener and the reference held here.
    view = Utils.findRequiredView(source, R.id.btn_good, "method 'onSayGood'");
    btnSayGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSayGood(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bad, "method 'onSayBad'");
    btnSayBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSayBad(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onBtnReport'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReport(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // The target reference is the only state that records whether bindings are live, so a second
    // unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeat call hits the check above.
    this.target = null;

    // After this the fragment holds none of the old views, and reading these fields yields null.
    target.mBtnBack = null;
    target.mVideoView2 = null;
    target.mVideoView1 = null;
    target.mLayoutPlayerVideo = null;
    target.mPlayerVideoView = null;
    target.mPusherVideoView = null;
    target.mLayoutPlayerInfo = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvBaosong = null;
    target.mTvGameStatus = null;
    target.mAudienceLayout = null;
    target.mBtnSwitchCamera = null;
    target.mRvMessage = null;
    target.mTvCountDown = null;
    target.mLayoutCountDown = null;
    target.mIvSignal = null;
    target.mMultiple = null;
    target.mLayoutWaiting = null;
    target.mLayoutBadSignal = null;
    target.mBtnMessage = null;
    target.mBtnStartGame = null;
    target.mBtnPre = null;
    target.mBtnPreCancel = null;
    target.mTvPrice = null;
    target.mTvBalance = null;
    target.mBtnRecharge = null;
    target.mLayoutPlaying = null;
    target.mBtnUp = null;
    target.mBtnDown = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnGo = null;
    target.mDanmakuView = null;
    target.mIntergral = null;
    target.mIntegralAdd = null;
    target.mIntegralReduce = null;

    // Each anonymous listener captured the fragment, so removing it breaks the link from the view
    // back to the fragment. The reference held here is then dropped as well.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSwitchCameraView.setOnClickListener(null);
    btnSwitchCameraView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    btnStartGameView.setOnClickListener(null);
    btnStartGameView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnPreCancelView.setOnClickListener(null);
    btnPreCancelView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    integralAddView.setOnClickListener(null);
    integralAddView = null;
    integralReduceView.setOnClickListener(null);
    integralReduceView = null;
    btnSayGoodView.setOnClickListener(null);
    btnSayGoodView = null;
    btnSayBadView.setOnClickListener(null);
    btnSayBadView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
  }
}
