/*
 * Countdown dialog shown when a reserved game comes up: the start button shows the seconds left,
 * and both the cancel button and running out of time report a cancel.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.ralvefen.cranemachine.R;

/**
 * 轮到预约的游戏时弹出：开始或取消，倒计时结束视为取消
 */
public class CountDownDialog extends TickDialog implements View.OnClickListener {

    private final Button mBtnStart;
    private CountDownListener mListener;

    public CountDownDialog(Context context) {
        super(context, R.layout.dialog_count_down);
        mBtnStart = findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * The dialog is shown before counting starts, because TickDialog fires onTimeUp only while the
     * dialog is showing.
     */
    public void show(int countDownSeconds, CountDownListener listener) {
        mListener = listener;
        show();
        startCountDown(countDownSeconds);
    }

    @Override
    protected void onTick(int secondsLeft) {
        // Called first with the full count and then about once a second; for example, 3 left shows
        // that number in the count_down_start string.
        mBtnStart.setText(getContext().getString(R.string.count_down_start, secondsLeft));
    }

    @Override
    protected void onTimeUp() {
        // TickDialog has already dismissed the dialog before this runs.
        mListener.onCancel(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first cancels the timer, so onTimeUp cannot fire after a button press.
        dismiss();
        if (v.getId() == R.id.btn_start) {
            mListener.onStart(this);
        } else {
            mListener.onCancel(this);
        }
    }

    public interface CountDownListener {
        void onCancel(CountDownDialog dialog);

        void onStart(CountDownDialog dialog);
    }
}
