/*
 * Binds FinishPwdActivity's title bar and back button from a view tree and routes the button's
 * clicks to onViewClicked; unbind reverses every binding. The one-argument constructor uses the
 * window's decor view as the source. unbind may run only once, after which the activity's fields
 * are null.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class FinishPwdActivity_ViewBinding implements Unbinder {
  private FinishPwdActivity target;

  /**
   * Keeps the back button so unbind can detach its click listener.
   */
  private View view2131755204;

  @UiThread
  public FinishPwdActivity_ViewBinding(FinishPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishPwdActivity_ViewBinding(final FinishPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // findRequiredView throws if the id is absent; the text names the field and the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    view2131755204 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishPwdActivity target = this.target;
    // The first unbind nulls target, so a second call fails here rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBack = null;

    // Detaching the listener stops the view from holding a reference back to the activity.
    view2131755204.setOnClickListener(null);
    view2131755204 = null;
  }
}
