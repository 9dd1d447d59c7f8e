/*
 * Base dialog that runs a countdown: the subclass receives the seconds left about once a second
 * and a time-up call at the end. Dismissing the dialog by any path cancels the timer. Subclasses
 * call startCountDown after show, because time-up fires only while the dialog is showing.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;

import cn.ralvefen.cranemachine.R;

/**
 * 带倒计时的对话框：每秒回调onTick，到时回调onTimeUp，关闭时停止计时
 */
public abstract class TickDialog extends Dialog {

    private CountDownTimer mTimer;

    public TickDialog(Context context, @LayoutRes int layoutId) {
        super(context, R.style.CommonDialogStyle);
        setContentView(layoutId);
        // Not cancelable, so the back key cannot close the dialog while the count runs.
        setCancelable(false);
    }

    protected void startCountDown(int seconds) {
        // Shows the full count at once, before the timer's own ticks begin.
        onTick(seconds);
        // Total time is seconds times 1000 as a long; for example, 10 gives 10000 ms with a tick
        // every 1000 ms.
        mTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2300 ms left shows 3 and only a finished count would show 0.
                TickDialog.this.onTick((int) Math.ceil(millisUntilFinished / 1000d));
            }

            @Override
            public void onFinish() {
                // Ends the countdown only while the dialog is showing: it dismisses first and then
                // calls onTimeUp.
                if (isShowing()) {
                    dismiss();
                    onTimeUp();
                }
            }
        }.start();
    }

    protected abstract void onTick(int secondsLeft);

    protected abstract void onTimeUp();

    @Override
    public void dismiss() {
        // The null check covers a dismiss that comes before startCountDown was ever called.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.dismiss();
    }
}
