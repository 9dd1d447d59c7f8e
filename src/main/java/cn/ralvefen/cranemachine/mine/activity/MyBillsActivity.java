package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * The user's coin balance.
 */
public class MyBillsActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titleBar)).leftExit(this);
        ((TextView) findViewById(R.id.tv_bills_balance)).setText(getString(R.string.mine_balance, UserHelper.get().getCoin()));
    }
}
