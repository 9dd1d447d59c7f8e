/*
 * Shows a screen with a title bar and a back button. The back button opens MailLoginActivity and
 * closes this screen.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

public class FinishPwdActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.back)
    Button mBack;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_finish_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's left control is set up to leave this activity.
        mTitleBar.leftExit(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        startActivity(MailLoginActivity.class);
        // Finishing after starting the login screen takes this screen off the back stack.
        finish();
    }
}
