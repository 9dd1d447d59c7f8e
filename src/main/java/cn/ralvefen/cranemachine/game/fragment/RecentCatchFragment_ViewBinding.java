/*
 * Binds the rv_caught RecyclerView into a RecentCatchFragment field and clears it again on unbind.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class RecentCatchFragment_ViewBinding implements Unbinder {
  private RecentCatchFragment target;

  @UiThread
  public RecentCatchFragment_ViewBinding(RecentCatchFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks rv_caught or it is not a RecyclerView, so a missing view fails at
    // bind time.
    target.mRvCaught = Utils.findRequiredViewAsType(source, R.id.rv_caught, "field 'mRvCaught'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCatchFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's hold on the view.
    target.mRvCaught = null;
  }
}
