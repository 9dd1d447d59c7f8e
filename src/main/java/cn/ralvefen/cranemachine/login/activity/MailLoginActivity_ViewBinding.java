/*
 * Fills MailLoginActivity's password field, account DropEditText and four clickable views from a
 * source view. Clicks on those four go to target.onViewClicked, each through its own
 * DebouncingOnClickListener. The one-argument constructor uses the window's decor view as source,
 * so the activity's layout must already be set. unbind() nulls the six target fields first, then
 * detaches the listeners through the four view fields kept for that purpose. A missing id or wrong
 * view class throws while binding.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class MailLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() clears it and uses that to reject a second call.
   */
  private MailLoginActivity target;

  private View view2131755189;

  private View view2131755190;

  private View view2131755191;

  private View view2131755192;

  @UiThread
  public MailLoginActivity_ViewBinding(MailLoginActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the full
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailLoginActivity_ViewBinding(final MailLoginActivity target, View source) {
    this.target = target;

    View view;
    // mEtPassword has no click binding, so no view is retained for it.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_psd, "field 'mForgetPsd' and method 'onViewClicked'");
    target.mForgetPsd = Utils.castView(view, R.id.forget_psd, "field 'mForgetPsd'", TextView.class);
    view2131755189 = view;
    // Each clickable view gets its own listener instance, but all call the same onViewClicked,
    // which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    view2131755190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_tv, "field 'mRegistTv' and method 'onViewClicked'");
    target.mRegistTv = Utils.castView(view, R.id.regist_tv, "field 'mRegistTv'", TextView.class);
    view2131755191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // weiXin_login must be an ImageView in the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.weiXin_login, "field 'mWeiXinLogin' and method 'onViewClicked'");
    target.mWeiXinLogin = Utils.castView(view, R.id.weiXin_login, "field 'mWeiXinLogin'", ImageView.class);
    view2131755192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found by id and cast to DropEditText in one step; any other class at mail_number throws.
    target.mMail_number = Utils.findRequiredViewAsType(source, R.id.mail_number, "field 'mMail_number'", DropEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailLoginActivity target = this.target;
    // A second unbind() lands here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mForgetPsd = null;
    target.mLogin = null;
    target.mRegistTv = null;
    target.mWeiXinLogin = null;
    target.mMail_number = null;

    // Listeners are cleared through the retained views because the target fields were already
    // nulled above.
    view2131755189.setOnClickListener(null);
    view2131755189 = null;
    view2131755190.setOnClickListener(null);
    view2131755190 = null;
    view2131755191.setOnClickListener(null);
    view2131755191 = null;
    view2131755192.setOnClickListener(null);
    view2131755192 = null;
  }
}
