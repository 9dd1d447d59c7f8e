/*
 * Shows the coin balance from the stored user first, then asks the server for fresh user info. A
 * reply replaces the stored user and the shown balance. A failure leaves the stored value on
 * screen.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * The user's coin balance, as the server has it when the screen opens.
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
        final TextView balance = findViewById(R.id.tv_bills_balance);
        // The stored value is shown at once, so the balance is not blank while the request runs.
        balance.setText(getString(R.string.mine_balance, UserHelper.get().getCoin()));
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // Saved before display, so other screens reading UserHelper see the same coin
                // count.
                UserHelper.get().saveUserInfo(getInfoBean);
                balance.setText(getString(R.string.mine_balance, getInfoBean.data.coin));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }
}
