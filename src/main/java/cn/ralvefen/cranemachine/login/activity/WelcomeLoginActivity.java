/*
 * Runs the entry login screen: it sets the app locale to simplified or traditional Chinese from
 * the device country and stores the matching language code, asks the server for email status and
 * update settings, and offers mail, WeChat and guest login. WeChat login goes through the share
 * SDK: onWechatLogin starts authorization, onActivityResult hands the result back to the SDK,
 * umAuthListener then fetches the profile, and wxLogin sends it to the server. On success, WeChat
 * and guest login both save the token and user info, report the language code and move on to the
 * React "Index" screen. Back must be pressed twice within two seconds to leave; the second press
 * sets mForceExit so that onDestroy ends the process.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.SystemUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.login.bean.UpdateBean;
import cn.ralvefen.cranemachine.login.bean.WelcomeLoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;

/**
 * 登陆
 */
public class WelcomeLoginActivity extends BaseActivity {


    @BindView(R.id.weChat_login)
    ImageView mWeChatLogin;
    @BindView(R.id.mail_login)
    TextView mMailLogin;

    @BindView(R.id.checkBox)
    CheckBox mCheckBox;
    @BindView(R.id.userAgreement)
    TextView mUserAgreement;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint, since the current time is far past 2000.
     */
    private long exittime = 0;
    /**
     * Set only by a confirming second back press in exit(); onDestroy reads it to decide whether
     * to end the whole process.
     */
    private boolean mForceExit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Country "CN" selects simplified Chinese and language code "1". Every other country,
        // including non-Chinese ones, gets traditional Chinese and code "2". Updating the
        // Resources configuration here changes which strings later getString calls in this
        // activity return.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            Resources resources = getResources();// 获得res资源对象
            Configuration config = resources.getConfiguration();// 获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
            config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
            resources.updateConfiguration(config, dm);
            UserHelper.get().saveLanguage("1");
        } else {
            Resources resources = getResources();// 获得res资源对象
            Configuration config = resources.getConfiguration();// 获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
            config.locale = Locale.TRADITIONAL_CHINESE; // 繁体中文
            resources.updateConfiguration(config, dm);
            UserHelper.get().saveLanguage("2");
        }
        mForceExit = false;
        // The returned status is not read; only a failure reaches the user, as a toast.
        LoginNetWorkHttp.get().getEmailStatus(new HttpProtocol.Callback<WelcomeLoginBean>() {
            @Override
            public void onSuccess(WelcomeLoginBean data) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
        if ("prodKhfdN".contains("Guest")) {
            onGuestLogin(null);
        }
        // Sends the installed version name; the reply's review_switch decides whether the guest
        // button shows.
        LoginNetWorkHttp.get().getUpdateInfo(SystemUtil.getVersionName(getApplicationContext()), new HttpProtocol.Callback<UpdateBean>() {

            @Override
            public void onSuccess(UpdateBean data) {
                // With no version_config, the guest button keeps the visibility its layout gives
                // it. A review_switch of "1" shows the button, and any other value hides it;
                // INVISIBLE still keeps the button's space in the layout.
                if (data.data.version_config != null) {
                    if (data.data.version_config.review_switch.equals("1")) {
                        findViewById(R.id.guest_login).setVisibility(View.VISIBLE);

                    } else {
                        findViewById(R.id.guest_login).setVisibility(View.INVISIBLE);

                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
        // This screen is not finished here, unlike in the login paths.
        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReactActivity.open(WelcomeLoginActivity.this,"UserAgreement","");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a second back press within two seconds sets this flag; System.exit(0) then ends the
        // process after the activity is destroyed.
        if (mForceExit) {
            System.exit(0);
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Called in the hook that runs before the content view is set.
        setDarkTheme();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK, so the authorization started in onWechatLogin
        // can report back to umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves every share SDK callback started on this screen. Errors and
     * cancellations end the flow with a toast and no login request.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.e("授权开始");

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // The authorize result asks for the platform profile through this same listener, so
            // the listener runs again; only the profile result's map is read for openid, avatar,
            // name and gender.
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
            } else if (action == UMAuthListener.ACTION_GET_PROFILE) {
                for (Map.Entry<String, String> entry : map.entrySet()) {

                    LogPlus.e("第三方数据 = " + "Key = " + entry.getKey());
                }
                // Only a WeChat profile becomes a login request; for other platforms the keys are
                // logged and nothing else happens.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    wxLogin(map.get("openid"), map.get("profile_image_url"), map.get("screen_name"), map.get("gender"));
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            // A message containing "2008" shows the text82 string resource; any other error shows
            // its raw message.
            if (throwable.getMessage().contains("2008")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text82), Toast.LENGTH_SHORT).show();
            } else {
                showToast(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };


    //微信三方登陆
    private void wxLogin(String openid, String profile_image_url, String name, String gender) {
        // The sex code defaults to "0" and becomes "1" or "2" only when gender exactly equals the
        // localized man or woman string. A gender value that matches neither resource is sent as
        // "0".
        String sex = "0";
        String version = SystemUtil.getVersionName(this);
        showWaitingDialog(getString(R.string.toast_txt_7), false);

        if (gender.equals(getString(R.string.man))) {
            sex = "1";
        }
        if (gender.equals(getString(R.string.woman))) {
            sex = "2";
        }
        showWaitingDialog(getString(R.string.toast_txt_7), true);
        Device.init(this);
        // The request runs on an io thread and its result is delivered on the main thread, so the
        // callbacks can update the dialog, show toasts and start activities.
        LoginNetWorkHttp.get().rxWechatLogin(openid, profile_image_url, name, sex, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        dismissWaitingDialog();
                        UserHelper.get().saveUserInfo(loginBean);
                        showToast(getString(R.string.toast_txt_8));
                        UserHelper.get().saveToken(loginBean.data.token);
                        // With the locale set in onCreate, the country is either CN (simplified)
                        // or TW (traditional). This sends the same code, "1" or "2", that onCreate
                        // saved.
                        switch (getResources().getConfiguration().locale.getCountry()) {
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }
                        // When invites are enabled, only is_code "0" or "1" leads on to the React
                        // "Index" screen. With any other value the dialog is dismissed and this
                        // screen stays open.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (loginBean.data.is_code) {
                                case "0":
                                    ReactActivity.open(WelcomeLoginActivity.this,"Index","");
                                    finish();
                                    break;
                                case "1":
                                    ReactActivity.open(WelcomeLoginActivity.this,"Index","");
                                    finish();
                                    break;
                            }
                        } else {
                            ReactActivity.open(WelcomeLoginActivity.this,"Index","");
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        showToast(e.getMessage());
                        dismissWaitingDialog();

                    }
                });
    }

    /**
     * Reports the language code ("1" or "2", as chosen in onCreate) to the server. The success
     * reply is not read; a failure is shown as a toast.
     */
    public void changeLanguage(String language) {
        MineNetWorkHttp.get().changeLangue(language, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());

            }
        });
    }

    @OnClick(R.id.mail_login)
    public void onMailLogin(View view) {
        // Finishing after starting mail login removes this screen from the back stack.
        startActivity(MailLoginActivity.class);
        finish();
    }

    @OnClick(R.id.weChat_login)
    public void onWechatLogin(View view) {
        // Login is blocked until the agreement checkbox is ticked; the toast_txt_17 hint is shown
        // instead.
        if (!mCheckBox.isChecked()) {
            showToast(getString(R.string.toast_txt_17));
        } else {
            // Starts WeChat authorization; the SDK later calls umAuthListener, first for the
            // authorize result and then for the profile.
            UMShareAPI.get(getActivity()).doOauthVerify(this, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, umAuthListener);
        }
    }

    @OnClick(R.id.guest_login)
    public void onGuestLogin(View view) {
        String version = SystemUtil.getVersionName(this);
        // Same agreement-checkbox rule as WeChat login.
        if (!mCheckBox.isChecked()) {
            showToast(getString(R.string.toast_txt_17));
        } else {
            Device.init(this);
            showWaitingDialog(getString(R.string.toast_txt_7), true);
            LoginNetWorkHttp.get().rxGuestLogin(version).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessFailureAction<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            dismissWaitingDialog();
                            // Token and user info are stored before the language report and
                            // navigation. The same is_code rule as in wxLogin decides whether the
                            // screen moves on.
                            UserHelper.get().saveToken(loginBean.data.token);
                            UserHelper.get().saveUserInfo(loginBean);
                            switch (getResources().getConfiguration().locale.getCountry()) {
                                case "CN":
                                    changeLanguage("1");
                                    break;
                                default:
                                    changeLanguage("2");
                                    break;
                            }
                            if (UserHelper.get().isInviteEnable()) {
                                switch (loginBean.data.is_code) {
                                    case "0":
                                        ReactActivity.open(WelcomeLoginActivity.this,"Index","");
                                        finish();
                                        break;
                                    case "1":
                                        ReactActivity.open(WelcomeLoginActivity.this,"Index","");
                                        finish();
                                        break;
                                }
                            } else {
                                ReactActivity.open(WelcomeLoginActivity.this,"Index","");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(ErrorMsgException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());

                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super is not called for the back key, so exit() alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Worked example: a first press at t=10000 shows the hint and records 10000. A press at
        // 11500 (difference 1500) confirms the exit. A press at 12500 instead (difference 2500)
        // only shows the hint again and records 12500.
        if (System.currentTimeMillis() - exittime > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exittime = System.currentTimeMillis();
        } else {
            mForceExit = true;
            finish();
        }

    }


}
