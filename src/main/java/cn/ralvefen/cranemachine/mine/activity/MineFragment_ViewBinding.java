/*
 * Binds MineFragment's fields and click handlers to the views of its layout. The constructor looks
 * up each required view in source, stores five of them in the fragment's fields, and gives sixteen
 * clickable views a DebouncingOnClickListener that forwards to the fragment method of the same
 * name. Each clickable view is also kept in a field of this class, so unbind can remove those
 * listeners and drop every reference. unbind may run once; a second call throws.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it is cleared. That null is how a repeated
   * unbind is detected.
   */
  private MineFragment target;

  /**
   * This field and the fifteen below it each hold one clickable view so unbind can detach its
   * listener. The digits in the names are used as they stand.
   */
  private View view2131755168;

  private View view2131755492;

  private View view2131755497;

  private View view2131755230;

  private View view2131755509;

  private View view2131755489;

  private View view2131755496;

  private View view2131755507;

  private View view2131755505;

  private View view2131755494;

  private View view2131755518;

  private View view2131755501;

  private View view2131755522;

  private View view2131755514;

  private View view2131755526;

  private View view2131755530;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from source or has the
   * wrong type. The quoted description names the field or method that needed it.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mImage'", CircleImageView.class);
    // tv_name is both the mName field and an onPic click target, so it is found once, cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mName' and method 'onPic'");
    target.mName = Utils.castView(view, R.id.tv_name, "field 'mName'", TextView.class);
    view2131755168 = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread. A quick double tap therefore calls onPic once and starts
    // MyInformaticaActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPic(p0);
      }
    });
    target.mID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mID'", TextView.class);
    target.mMyCoins = Utils.findRequiredViewAsType(source, R.id.tv_coin_num, "field 'mMyCoins'", TextView.class);
    target.mMyScore = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'mMyScore'", TextView.class);
    // btn_pic also forwards to onPic, so the avatar button and the name open the same screen.
    view = Utils.findRequiredView(source, R.id.btn_pic, "method 'onPic'");
    view2131755492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coin, "method 'onCoin'");
    view2131755497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoin(p0);
      }
    });
    // rl_coin and btn_recharge both forward to onCoin.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onCoin'");
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_score, "method 'onScore'");
    view2131755509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScore(p0);
      }
    });
    // linearLayout3 and vip_level both forward to onVip. vip_level is the same badge that
    // getUserInfo finds through the activity.
    view = Utils.findRequiredView(source, R.id.linearLayout3, "method 'onVip'");
    view2131755489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVip(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_level, "method 'onVip'");
    view2131755496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVip(p0);
      }
    });
    // tv_wawa and rl_wawa both forward to onWawa.
    view = Utils.findRequiredView(source, R.id.tv_wawa, "method 'onWawa'");
    view2131755507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWawa(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wawa, "method 'onWawa'");
    view2131755505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWawa(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'onNews'");
    view2131755494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNews(p0);
      }
    });
    // The next three rows forward to handlers that open screens with request code 1.
    view = Utils.findRequiredView(source, R.id.rl_invite_code, "method 'onInviteCode'");
    view2131755518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cd, "method 'onCD'");
    view2131755501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCD(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_be_invite, "method 'onBeInvite'");
    view2131755522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeInvite(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cs, "method 'onCS'");
    view2131755514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCS(p0);
      }
    });
    // The method name onSettins must match MineFragment's method exactly as spelled.
    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'onSettins'");
    view2131755526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettins(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onFeedback'");
    view2131755530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind, or one after target was cleared, fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so a call that throws partway still counts
    // as unbound.
    this.target = null;

    // From here on, the fragment's view fields are null. Code that reaches them after unbind, such
    // as a late network callback, would find null.
    target.mImage = null;
    target.mName = null;
    target.mID = null;
    target.mMyCoins = null;
    target.mMyScore = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    // Otherwise the views would keep the fragment reachable.
    view2131755168.setOnClickListener(null);
    view2131755168 = null;
    view2131755492.setOnClickListener(null);
    view2131755492 = null;
    view2131755497.setOnClickListener(null);
    view2131755497 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755509.setOnClickListener(null);
    view2131755509 = null;
    view2131755489.setOnClickListener(null);
    view2131755489 = null;
    view2131755496.setOnClickListener(null);
    view2131755496 = null;
    view2131755507.setOnClickListener(null);
    view2131755507 = null;
    view2131755505.setOnClickListener(null);
    view2131755505 = null;
    view2131755494.setOnClickListener(null);
    view2131755494 = null;
    view2131755518.setOnClickListener(null);
    view2131755518 = null;
    view2131755501.setOnClickListener(null);
    view2131755501 = null;
    view2131755522.setOnClickListener(null);
    view2131755522 = null;
    view2131755514.setOnClickListener(null);
    view2131755514 = null;
    view2131755526.setOnClickListener(null);
    view2131755526 = null;
    view2131755530.setOnClickListener(null);
    view2131755530 = null;
  }
}
