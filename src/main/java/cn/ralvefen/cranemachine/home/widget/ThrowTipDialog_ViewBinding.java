/*
 * Copies five views of a ThrowTipDialog from a source view into its fields and routes clicks on
 * four of them to target.onViewClicked. Binding fails fast: a missing id or a view of the wrong
 * class throws, with the quoted field description in the message. Each clickable view is also kept
 * here so unbind() can still remove its listener after the target's fields are nulled. unbind()
 * reverses the binding and may run only once.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * ButterKnife binding of ThrowTipDialog, in the form the annotation processor writes.
 */
public class ThrowTipDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() clears it and uses that to detect a second call.
   */
  private ThrowTipDialog target;

  private View viewIvClose;

  private View viewLayoutParent;

  private View viewBtnIKnow;

  private View viewBtnRecharge;

  @UiThread
  public ThrowTipDialog_ViewBinding(final ThrowTipDialog target, View source) {
    this.target = target;

    // One listener instance serves all four clickable views and passes the clicked view on
    // unchanged, so onViewClicked must branch on it. The debouncing filters repeated clicks in
    // quick succession.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    View view;
    // findRequiredView throws if iv_close is absent; castView then throws if it is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(click);
    // The layout_parent container is clickable too and reports through the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout_parent, "field 'mLayoutParent' and method 'onViewClicked'");
    target.mLayoutParent = Utils.castView(view, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
    viewLayoutParent = view;
    view.setOnClickListener(click);
    // tv_text is only a field, not a click target, so no view is retained for it.
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_i_know, "field 'mBtnIKnow' and method 'onViewClicked'");
    target.mBtnIKnow = Utils.castView(view, R.id.btn_i_know, "field 'mBtnIKnow'", Button.class);
    viewBtnIKnow = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", Button.class);
    viewBtnRecharge = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before clearing, so a second unbind() fails at the check instead of
    // running twice.
    ThrowTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mLayoutParent = null;
    target.mTvText = null;
    target.mBtnIKnow = null;
    target.mBtnRecharge = null;

    // Listeners are removed through the retained views because the target fields were just nulled.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLayoutParent.setOnClickListener(null);
    viewLayoutParent = null;
    viewBtnIKnow.setOnClickListener(null);
    viewBtnIKnow = null;
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
  }
}
