/*
 * Binds a danmaku view and a send button into the test activity, and sends button clicks to
 * onViewClicked, which takes no arguments. The same button object fills the field and carries the
 * listener. Because of that, unbind both nulls the field and detaches the listener.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import master.flame.danmaku.ui.widget.DanmakuView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View view2131755601;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'mDanmakuView'", DanmakuView.class);
    // Found once, under a description that names both the field and the method. castView then
    // checks it as a Button.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    view2131755601 = view;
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
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw.
    this.target = null;

    target.mDanmakuView = null;
    target.mBtnSend = null;

    view2131755601.setOnClickListener(null);
    view2131755601 = null;
  }
}
