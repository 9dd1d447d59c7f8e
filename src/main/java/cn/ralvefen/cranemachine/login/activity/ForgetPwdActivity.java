/*
 * One click handler serves both buttons and checks the mail first. It then either requests a code
 * or, once code and password are non-empty, submits the reset. Each network call shows a waiting
 * dialog and dismisses it in both callbacks; a failure only toasts the returned message, so the
 * form stays filled for a retry.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.widget.MyCountDownTimer;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

/**
 * 找回密码：邮箱收验证码（getCode 类型 2），设置新密码，成功后打开 FinishPwdActivity。
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mMail;
    private EditText mCode;
    private EditText mPassword;
    private TextView mGetCode;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titleBar)).leftExit(this);
        // Views are looked up after super.onCreate, which is where the layout from getLayoutID is
        // expected to be set.
        mMail = findViewById(R.id.mail);
        mCode = findViewById(R.id.code);
        mPassword = findViewById(R.id.password);
        mGetCode = findViewById(R.id.getCode);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.forget_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String mail = mMail.getText().toString();
        // Applies to both buttons: "abcde" (5 characters) gets toast_txt_0 even on a get-code
        // click.
        if (mail.isEmpty()) {
            showToast(getString(R.string.toast_txt_3));
        } else if (mail.length() < 6) {
            showToast(getString(R.string.toast_txt_0));
        } else if (view.getId() == R.id.getCode) {
            getCode(mail);
        } else if (mCode.getText().length() == 0) {
            showToast(getString(R.string.toast_txt_5));
        } else if (mPassword.getText().length() == 0) {
            showToast(getString(R.string.toast_txt_4));
        } else {
            resetPassword(mail);
        }
    }

    private void getCode(String mail) {
        showWaitingDialog(getString(R.string.toast_txt_2), true);
        LoginNetWorkHttp.get().getCode(mail, 2, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissWaitingDialog();
                // 60000 ms with 1000 ms ticks keeps the label disabled for about a minute,
                // blocking repeat requests from it. The label then shows seconds counting down
                // from 59.
                new MyCountDownTimer(mGetCode, 60000, 1000).start();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                showToast(e.getMessage());
            }
        });
    }

    private void resetPassword(String mail) {
        showWaitingDialog(getString(R.string.login_forget_waiting), false);
        // Password and code are read when the request is sent, not when they were validated.
        LoginNetWorkHttp.get().mailForgetPwd(mail, mPassword.getText().toString(), mCode.getText().toString(),
                new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        dismissWaitingDialog();
                        startActivity(FinishPwdActivity.class);
                        // Finished after starting the next screen, so going back does not return
                        // to the filled form.
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
    }
}
