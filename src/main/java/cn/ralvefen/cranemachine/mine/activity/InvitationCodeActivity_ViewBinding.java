/*
 * Fills the activity's view fields by looking each id up under a root view and casting it to the
 * field's type. By default the root is the window's decor view. unbind() later nulls the same
 * fields. The fields are written directly, so they must be at least package-visible in
 * InvitationCodeActivity.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; a second unbind() then throws.
   */
  private InvitationCodeActivity target;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    // Searches from the decor view, so the activity's content must already be set or every lookup
    // below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.mPengyouShare = Utils.findRequiredViewAsType(source, R.id.pengyou_share, "field 'mPengyouShare'", TextView.class);
    target.mQqShare = Utils.findRequiredViewAsType(source, R.id.qq_share, "field 'mQqShare'", TextView.class);
    target.mQqKongjianShare = Utils.findRequiredViewAsType(source, R.id.qqkongjian_share, "field 'mQqKongjianShare'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mLy1 = Utils.findRequiredViewAsType(source, R.id.ly_1, "field 'mLy1'", LinearLayout.class);
    target.mWeiboShare = Utils.findRequiredViewAsType(source, R.id.weibo_share, "field 'mWeiboShare'", TextView.class);
    target.mWeixinShare = Utils.findRequiredViewAsType(source, R.id.weixin_share, "field 'mWeixinShare'", TextView.class);
    // The invite count text comes from R.id.tv_exchangea, an id not named after the field.
    target.mInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_exchangea, "field 'mInviteCount'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding counts as unbound from here on.
    this.target = null;

    target.mPengyouShare = null;
    target.mQqShare = null;
    target.mQqKongjianShare = null;
    target.mTvCode = null;
    target.mMsg = null;
    target.mImg = null;
    target.mLy1 = null;
    target.mWeiboShare = null;
    target.mWeixinShare = null;
    target.mInviteCount = null;
    target.mTitleBar = null;
  }
}
