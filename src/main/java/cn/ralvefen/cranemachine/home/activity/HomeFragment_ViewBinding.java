/*
 * Binds the home fragment's refresh layout, both lists, the banner, the marquee, the coin text and
 * the marquee background from a given root view. It also routes four clicks to the fragment: the
 * coin-add image and the coin row both go to onRecharge, the invite text goes to onInvite, and the
 * rank image goes to onRank. The clicked views are kept so unbind can detach their listeners. Only
 * the constructor that takes a root exists, so the fragment passes its own inflated view.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the bindings are already gone.
   */
  private HomeFragment target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131755611;

  private View view2131755612;

  private View view2131755613;

  private View view2131755614;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewType = Utils.findRequiredViewAsType(source, R.id.recycler_view_type, "field 'mRecyclerViewType'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", MarqueeRecyclerView.class);
    target.mMyCoins = Utils.findRequiredViewAsType(source, R.id.text_coin, "field 'mMyCoins'", TextView.class);
    target.mMarqueeBg = Utils.findRequiredView(source, R.id.marquee_bg, "field 'mMarqueeBg'");
    view = Utils.findRequiredView(source, R.id.image_coin_add, "method 'onRecharge'");
    view2131755611 = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled
    // on the main thread, so one burst of taps opens recharge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecharge(p0);
      }
    });
    // A second entry to the same handler. The fragment receives the clicked view and can tell the
    // two apart.
    view = Utils.findRequiredView(source, R.id.linear_coin, "method 'onRecharge'");
    view2131755612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onInvite'");
    view2131755613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvite(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_rank, "method 'onRank'");
    view2131755614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRank(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no stale views after unbinding.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRecyclerViewType = null;
    target.mBanner = null;
    target.mRvMessage = null;
    target.mMyCoins = null;
    target.mMarqueeBg = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    view2131755611.setOnClickListener(null);
    view2131755611 = null;
    view2131755612.setOnClickListener(null);
    view2131755612 = null;
    view2131755613.setOnClickListener(null);
    view2131755613 = null;
    view2131755614.setOnClickListener(null);
    view2131755614 = null;
  }
}
