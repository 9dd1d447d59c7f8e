/*
 * Connects WelcomeLoginActivity to its layout. The constructor looks up each view by id under a
 * root view, stores the four fields, and attaches debouncing click listeners that call
 * onWechatLogin, onMailLogin and onGuestLogin. The three clickable views are kept so that unbind
 * can remove their listeners and clear the fields. unbind may run only once per binding.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class WelcomeLoginActivity_ViewBinding implements Unbinder {
  private WelcomeLoginActivity target;

  private View view2131755365;

  private View view2131755366;

  private View view2131755367;

  @UiThread
  public WelcomeLoginActivity_ViewBinding(WelcomeLoginActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    // The activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeLoginActivity_ViewBinding(final WelcomeLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.weChat_login, "field 'mWeChatLogin' and method 'onWechatLogin'");
    target.mWeChatLogin = Utils.castView(view, R.id.weChat_login, "field 'mWeChatLogin'", ImageView.class);
    view2131755365 = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap does not start two
    // WeChat authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_login, "field 'mMailLogin' and method 'onMailLogin'");
    target.mMailLogin = Utils.castView(view, R.id.mail_login, "field 'mMailLogin'", TextView.class);
    view2131755366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailLogin(p0);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'mUserAgreement'", TextView.class);
    // The guest button is bound only to its click handler; it has no field.
    view = Utils.findRequiredView(source, R.id.guest_login, "method 'onGuestLogin'");
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuestLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeLoginActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeChatLogin = null;
    target.mMailLogin = null;
    target.mCheckBox = null;
    target.mUserAgreement = null;

    // Removing the listeners drops the references the views hold back to the activity.
    view2131755365.setOnClickListener(null);
    view2131755365 = null;
    view2131755366.setOnClickListener(null);
    view2131755366 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
  }
}
