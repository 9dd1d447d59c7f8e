/*
 * Registration screen for a mail account: it checks the mail, password and code fields, asks the
 * server for a verification code, and registers. A successful registration is followed at once by
 * a login with the same fields. That login chains a mail login into an IM login, saves the token
 * and user info, records the account, posts a language choice and opens the React "Index" screen.
 * The login link restarts the task at MailLoginActivity, and the eye icon toggles password masking
 * through mPasswordHidden.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.widget.MyCountDownTimer;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.mail)
    EditText mMail;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.islook)
    ImageView mIslook;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.getCode)
    TextView mGetCode;
    @BindView(R.id.regist)
    Button mRegist;
    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.profile_image)
    CircleImageView mProfileImage;
    /**
     * True means the password is currently hidden, so the next tap on R.id.islook reveals it.
     */
    private boolean mPasswordHidden = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    /**
     * One handler serves all four bound views. A failed check breaks out of its case early, so no
     * dialog is shown and no request is sent.
     */
    @OnClick({R.id.getCode, R.id.regist, R.id.login, R.id.islook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                // The empty check runs before the length check, so an empty field gets toast_txt_1
                // and a 5-character address such as "ab@cd" gets toast_txt_0.
                if (mMail.getText().toString().length() == 0) {
                    showToast(getString(R.string.toast_txt_1));
                    break;
                } else if (mMail.getText().toString().length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                    break;
                }
                String address = mMail.getText().toString();
                showWaitingDialog(getString(R.string.toast_txt_2), true);
                LoginNetWorkHttp.get().getCode(address, 1, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // The countdown on the code button starts only after the server accepts
                        // the request; on failure only the dialog is dismissed and the server
                        // message shown.
                        new MyCountDownTimer(mGetCode, 60000, 1000).start();
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
                break;
            case R.id.regist:
                String mail = mMail.getText().toString();
                String password = mPassword.getText().toString();
                String code = mCode.getText().toString();
                // Checks run in this order and the first failure wins. For example, mail "a@b"
                // with an empty password shows toast_txt_4, not the length toast, because
                // emptiness is checked before length.
                if (mail.isEmpty()) {
                    showToast(getString(R.string.toast_txt_3));
                    break;
                } else if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                    break;
                } else if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                    break;
                } else if (mail.length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                    break;
                }
                showWaitingDialog(getString(R.string.toast_txt_6), false);
                LoginNetWorkHttp.get().mailRegist(mail, password, code, new HttpProtocol.Callback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean registBean) {
                        dismissWaitingDialog();
                        login();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
                break;
            case R.id.login:
                Intent intent = new Intent(this, MailLoginActivity.class);
                // NEW_TASK with CLEAR_TASK clears the back stack, so Back from the login screen
                // does not return here; finish() also ends this instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.islook:
                // The flag is read before it is flipped. Because it starts false, the first tap
                // masks the field and deselects the icon, and the next tap shows plain text and
                // selects the icon.
                if (mPasswordHidden) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码
                    mIslook.setSelected(true);
                    mPasswordHidden = false;
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏密码吧
                    mIslook.setSelected(false);
                    mPasswordHidden = true;
                }
                break;
        }
    }


    /**
     * Signs in after registration. It repeats the mail and password checks without the code check,
     * then runs the login chain. Every outcome dismisses the waiting dialog.
     */
    private void login() {
        final String mail = mMail.getText().toString();
        final String password = mPassword.getText().toString();

        if (TextUtils.isEmpty(mail)) {
            ToastUtil.show(this, getString(R.string.toast_txt_3));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.toast_txt_4));
        } else if (mail.length() < 6) {
            ToastUtil.show(this, getString(R.string.toast_txt_0));
        } else {
            // 显示登录中
            showWaitingDialog(getString(R.string.toast_txt_7), true);
            // 登录
            LoginNetWorkHttp.get().rxMailLogin(mail, password)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                        // The IM login starts only after the mail login emits, and it receives
                        // that LoginBean. A failure in either step skips onSuccess and reaches
                        // onFailure.
                        @Override
                        public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                            // 登录成功再im
                            return LoginNetWorkHttp.get().rxImLogin(loginBean);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessFailureAction<LoginBean>() {
                        // observeOn has moved delivery to the main thread, so the dialog, toasts
                        // and navigation can touch views here.
                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            dismissWaitingDialog();

                            // 保存token信息
                            UserHelper.get().saveToken(loginBean.data.token);

                            // 保存用户信息
                            UserHelper.get().saveUserInfo(loginBean);

                            // type stays 0 unless invite codes are enabled, in which case the
                            // server's is_code decides it.
                            int type = 0;

                            new MailAccountAdapter(RegistActivity.this).addAccount(mail, password);

                            // Only the region "CN" sends language "1"; every other region,
                            // including an empty one, sends "2". Navigation does not wait for this
                            // request.
                            // 语言设置
                            switch (getResources().getConfiguration().locale.getCountry()) {
                                case "CN":
                                    changeLanguage("1");
                                    break;
                                default:
                                    changeLanguage("2");
                                    break;
                            }

                            // 判断是否开启了邀请码功能
                            if (UserHelper.get().isInviteEnable()) {
                                // Example: is_code "1" gives type 1, "0" keeps type 0, and any
                                // other value, such as "2", gives type -1.
                                switch (loginBean.data.is_code) {
                                    case "1":
                                        type = 1;
                                        break;
                                    case "0":
                                        break;
                                    default:
                                        type = -1;
                                        break;
                                }
                            }

                            // Types 0 and 1 both open the React "Index" screen and finish this
                            // activity. Type -1 matches no case, so no screen opens and this
                            // activity stays open.
                            switch (type) {
                                case 0:
                                    ReactActivity.open(RegistActivity.this, "Index", "");
                                    finish();
                                    break;
                                case 1:
                                    ReactActivity.open(RegistActivity.this, "Index", "");
                                    finish();
                                    break;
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
     * Fire-and-forget request: success is ignored and failure only shows the server message.
     * login() calls it just before navigating, so the reply may come after this activity has
     * finished.
     */
    public void changeLanguage(String type) {
        MineNetWorkHttp.get().changeLangue(type, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean transBean) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });


    }

}
