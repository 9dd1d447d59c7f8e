/*
 * Lets the user type a code and submit it with one button, sending the trimmed text to
 * LoginNetWorkHttp.exchangeTwoNumber. On success the code is stored through UserHelper, the
 * server's msg is toasted and RESULT_OK goes back to the calling screen. On failure only the error
 * text is shown and the screen stays open.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * Exchanges an inviter's code; on success the code is kept and the screen closes.
 */
public class InputInvitationCodeActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titleBar)).leftExit(this);
        // Final so the click listener can read the field's text at click time.
        final EditText code = findViewById(R.id.et_invite_code);
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before sending, so " AB12 " goes out as "AB12"; an empty field is sent
                // as an empty string.
                exchange(code.getText().toString().trim());
            }
        });
    }

    private void exchange(final String code) {
        LoginNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                UserHelper.get().saveInputCode(code);
                showToast(bean.msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
