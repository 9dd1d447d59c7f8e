/*
 * Screen for email/password sign-in and WeChat sign-in. The email field offers saved accounts, and
 * picking one fills in its password. Both sign-in paths send a login request and then chain
 * rxImLogin on its result, off the main thread. Back on the main thread they store the token and
 * user info, report the language code, open the React "Index" screen and finish. WeChat sign-in
 * runs through umAuthListener in two passes, authorize and then fetch the profile. Back must be
 * pressed twice within 2000 ms to log out, and then the process ends in onDestroy.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.SystemUtil;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MailLoginActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.forget_psd)
    TextView mForgetPsd;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.regist_tv)
    TextView mRegistTv;
    @BindView(R.id.weiXin_login)
    ImageView mWeiXinLogin;
    @BindView(R.id.mail_number)
    DropEditText mMail_number;

    /**
     * Set only by exit(); it tells onDestroy to end the process after the double back press.
     */
    private boolean mForceExit;


    /**
     * Supplies saved accounts to the email drop-down; login() adds to it after a successful
     * sign-in.
     */
    private MailAccountAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mail_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForceExit = false;


        mAdapter = new MailAccountAdapter(this);
        // Choosing a drop-down entry hands its MailAccountInfo to this listener, which copies the
        // stored password into the password field.
        mMail_number.setAdapter(mAdapter, new DropEditTexListener() {
            @Override
            public void onChange(Object object) {
                MailAccountInfo mailAccountInfo = (MailAccountInfo) object;
                mEtPassword.setText(mailAccountInfo.password);

            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mForceExit) {
            // System.exit ends the whole process, not just this activity, after the double back
            // press has logged the user out.
            System.exit(0);
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();

    }


    /**
     * One handler serves all four views and picks the action by view id.
     */
    @OnClick({R.id.login, R.id.regist_tv, R.id.forget_psd, R.id.weiXin_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login://登录按钮
                login();

                break;
            case R.id.regist_tv://注册
                startActivity(RegistActivity.class);
                break;
            case R.id.forget_psd://忘记密码
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.weiXin_login://微信登录
                // Starts the WeChat authorization; results come back through umAuthListener.
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI gets every activity result so it can finish its authorization and call the
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The same listener is passed to both UMShareAPI calls, so onComplete uses the action to tell
     * them apart.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Two steps share one listener: authorize first, then fetch the profile, which leads
            // to wxLogin.
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
            } else if (action == UMAuthListener.ACTION_GET_PROFILE) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // Only WeChat profiles go on to wxLogin, which takes the openid, avatar URL,
                    // screen name and gender from the profile map.
                    wxLogin(data.get("openid"), data.get("profile_image_url"), data.get("screen_name"), data.get("gender"));
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An error whose message contains "2008" shows a fixed localized string; any other
            // error shows its raw message.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text82), Toast.LENGTH_SHORT).show();
            } else {
                showToast(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权关闭", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the WeChat profile plus the app version to the server, then logs in to IM with the
     * result, and handles the outcome on the main thread.
     */
    private void wxLogin(String id, final String img, final String userName, String sex) {
        String versionName = SystemUtil.getVersionName(this);
        showWaitingDialog(getString(R.string.toast_txt_7), false);
        // Gender is sent as a code: "1" when sex equals the localized man string, "2" when it
        // equals the woman string, otherwise it stays "0". For example, an unrecognized value
        // gives "0".
        String gender = "0";
        if (sex.equals(getString(R.string.man))) {
            gender = "1";
        }
        if (sex.equals(getString(R.string.woman))) {
            gender = "2";
        }
        // flatMap runs rxImLogin only after rxWechatLogin emits, and both run on the io scheduler;
        // an error in either step skips onSuccess.
        LoginNetWorkHttp.get().rxWechatLogin(id, img, userName, gender, versionName)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        dismissWaitingDialog();
                        UserHelper.get().saveUserInfo(loginBean);
                        showToast(getString(R.string.toast_txt_8));
                        UserHelper.get().saveToken(loginBean.data.token);
                        // The device locale's country picks the code sent to the server: "1" for
                        // CN and "2" for any other country, so US gives "2".
                        switch (getResources().getConfiguration().locale.getCountry()) {
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }
                        // Both handled is_code values and the no-invite branch open the same Index
                        // screen and finish. An is_code outside "1" and "0" leaves this screen
                        // open.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (loginBean.data.is_code) {
                                case "1":
                                    ReactActivity.open(MailLoginActivity.this, "Index", "");
                                    finish();
                                    break;
                                case "0":
                                    ReactActivity.open(MailLoginActivity.this, "Index", "");
                                    finish();
                                    break;
                            }
                        } else {
                            ReactActivity.open(MailLoginActivity.this, "Index", "");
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

    private void login() {
        final String mail = mMail_number.getValue();

        final String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.show(this, getString(R.string.toast_txt_3));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.toast_txt_4));
        } else if (mail.length() < 6) {
            ToastUtil.show(this, getString(R.string.toast_txt_0));
        } else {
            showWaitingDialog(getString(R.string.toast_txt_7), true);
            // Same chain as wxLogin: the mail login result feeds rxImLogin on the io scheduler,
            // and the callbacks run on the main thread.
            LoginNetWorkHttp.get().rxMailLogin(mail, password).subscribeOn(Schedulers.io())
                    .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                        @Override
                        public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                            return LoginNetWorkHttp.get().rxImLogin(loginBean);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessFailureAction<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            dismissWaitingDialog();
                            UserHelper.get().saveToken(loginBean.data.token);
                            UserHelper.get().saveUserInfo(loginBean);

                            // Only credentials that have just signed in successfully are saved for
                            // the drop-down.
                            mAdapter.addAccount(mail,password);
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
                                    case "1":
                                        ReactActivity.open(MailLoginActivity.this, "Index", "");
                                        finish();
                                        break;
                                    case "0":
                                        ReactActivity.open(MailLoginActivity.this, "Index", "");
                                        finish();
                                        break;
                                }
                            } else {
                                ReactActivity.open(MailLoginActivity.this, "Index", "");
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

    /**
     * Reports the language code to the server. Success is ignored, and only a failure message is
     * shown.
     */
    public void changeLanguage(String lan) {
        MineNetWorkHttp.get().changeLangue(lan, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean transBean) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so the default back behaviour never runs and
        // exit() decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // window. Presses 1500 ms apart log out, while presses 2500 ms apart only show the hint
        // twice.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exitTime = System.currentTimeMillis();
        } else {
            // Logout and the flag come before finish so onDestroy sees mForceExit set to true.
            UserHelper.get().logout();
            mForceExit = true;
            finish();
        }
    }
}
