/*
 * Fills RegistActivity's mail, password and code inputs, its profile image and four clickable
 * views (islook, getCode, regist, login) from a source view. Each clickable view sends its clicks
 * to target.onViewClicked through its own DebouncingOnClickListener. The one-argument constructor
 * uses the window's decor view, so the layout must already be set. unbind() nulls the eight target
 * fields and then detaches the listeners through the four view fields kept only for that cleanup.
 * A second unbind() throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; cleared by unbind(), which checks it first.
   */
  private RegistActivity target;

  private View view2131755214;

  private View view2131755216;

  private View view2131755217;

  private View view2131755218;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // Looks ids up across the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // Fields without clicks use findRequiredViewAsType, which requires the id and checks the class
    // in one call.
    target.mMail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mMail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.islook, "field 'mIslook' and method 'onViewClicked'");
    target.mIslook = Utils.castView(view, R.id.islook, "field 'mIslook'", ImageView.class);
    view2131755214 = view;
    // All four click bindings call the same onViewClicked, which must branch on the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", TextView.class);
    view2131755216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "field 'mRegist' and method 'onViewClicked'");
    target.mRegist = Utils.castView(view, R.id.regist, "field 'mRegist'", Button.class);
    view2131755217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    // Bound as a TextView, so a Button or any other TextView subclass at login also passes the
    // cast.
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", TextView.class);
    view2131755218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // profile_image must be declared as CircleImageView or a subclass, or the cast throws.
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // Throws if bindings were already cleared, so unbind() runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMail = null;
    target.mPassword = null;
    target.mIslook = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mRegist = null;
    target.mLogin = null;
    target.mProfileImage = null;

    // Listeners are cleared through the retained views, since the target fields were nulled just
    // above.
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
    view2131755216.setOnClickListener(null);
    view2131755216 = null;
    view2131755217.setOnClickListener(null);
    view2131755217 = null;
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
  }
}
