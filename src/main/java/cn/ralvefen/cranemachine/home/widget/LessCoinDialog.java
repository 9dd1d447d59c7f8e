/*
 * Two-button low-balance dialog. Either button dismisses it, and only recharge goes on to pass the
 * name "MyCoinsRecharge" to ReactActivity.open.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.rn.ReactActivity;

/**
 * 余额不足对话框，可去充值
 */
public class LessCoinDialog extends Dialog implements View.OnClickListener {

    public LessCoinDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_less_coin);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Unwraps the context one level and casts the base to Activity. It therefore needs a
     * ContextWrapper whose base context is an Activity; any other context throws
     * ClassCastException.
     */
    static void openRecharge(Context context) {
        ReactActivity.open((Activity) ((ContextWrapper) context).getBaseContext(), "MyCoinsRecharge", "");
    }

    @Override
    public void onClick(View v) {
        // Dismissed for both buttons before any navigation starts.
        dismiss();
        if (v.getId() == R.id.btn_recharge) {
            openRecharge(getContext());
        }
    }
}
