/*
 * Splash screen that hands the token check to LoginHelper with a 1000 ms value. From its callback
 * it opens either WelcomeLoginActivity or ReactActivity with "Index", finishing itself in both
 * cases so back never returns here. The static checkLogin is a separate entry that any caller can
 * use to send a user without a token to login.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * 启动页：有 token 打开 RN 首页 "Index"，没有则打开登录页。
 */
public class WelcomeActivity extends BaseActivity {

    private static final long SPLASH_MILLIS = 1000;

    /**
     * 没有 token 的用户回到登录页。
     */
    public static void checkLogin() {
        // A null or zero-length token both count as logged out.
        if (TextUtils.isEmpty(UserHelper.get().getToken())) {
            // Uses the application object because this static method has no activity of its own.
            LoginHelper.goLoginAgain(App.getApp(), R.string.login_again);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginHelper(this).checkLogin(SPLASH_MILLIS, new LoginHelper.CheckLoginCallback() {
            @Override
            public void needLogin(boolean logined) {
                // logined is ignored; both values lead to the login screen.
                startActivity(WelcomeLoginActivity.class);
                finish();
            }

            @Override
            public void notNeedLogin() {
                ReactActivity.open(WelcomeActivity.this, "Index", "");
                finish();
            }
        });
    }
}
