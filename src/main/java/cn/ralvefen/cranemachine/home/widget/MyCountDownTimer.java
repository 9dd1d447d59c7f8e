/*
 * Drives one TextView from android.os.CountDownTimer. Each tick disables it and writes the whole
 * seconds left; onFinish re-enables it and puts back the label captured at construction.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

/**
 * 获取验证码的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mText;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // Read once here, before any tick replaces the text.
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division floors: 59,999 ms left shows 59.
        mTextView.setText(mTextView.getContext().getString(R.string.login_count_down, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText(mText);
    }
}
