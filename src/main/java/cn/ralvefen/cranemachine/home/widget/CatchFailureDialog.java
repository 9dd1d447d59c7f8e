/*
 * A dialog shown after a missed catch. It offers another game, or recharge when coins run short,
 * plus cancel. A countdown from TickDialog labels the cancel button each second and calls onTimeUp
 * at zero. Only the four-argument show sets the listener, so it must be used before any button or
 * timeout needs that listener.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.dialog.TickDialog;

/**
 * 没抓中对话框：再来一局（余额不足时为去充值）、取消，倒计时结束自动关闭（视为取消）
 */
public class CatchFailureDialog extends TickDialog implements View.OnClickListener {

    private final Button mBtnCancel;
    private boolean mLessCoin;
    private FailureDialogListener mListener;

    public CatchFailureDialog(Context context) {
        super(context, R.layout.dialog_catch_failure);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        findViewById(R.id.btn_play_again).setOnClickListener(this);
    }

    /**
     * @param lessCoin 余额不足以再玩一局
     */
    public void show(boolean lessCoin, String tipsText, int countDownSeconds, FailureDialogListener listener) {
        mLessCoin = lessCoin;
        // Empty tips with low coins fall back to game_less_coin. Otherwise tipsText is shown as
        // given, even when it is empty.
        mListener = listener;
        ((TextView) findViewById(R.id.tv_tips)).setText(TextUtils.isEmpty(tipsText) && lessCoin
                ? getContext().getString(R.string.game_less_coin) : tipsText);
        ((TextView) findViewById(R.id.btn_play_again)).setText(lessCoin ? R.string.game_recharge : R.string.game_play_again);
        show();
        startCountDown(countDownSeconds);
    }

    @Override
    protected void onTick(int secondsLeft) {
        mBtnCancel.setText(getContext().getString(R.string.game_close_seconds, secondsLeft));
    }

    @Override
    protected void onTimeUp() {
        // Running out of time is reported to the listener the same way as a cancel tap.
        mListener.onClickCancel();
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first. When coins are short, the play-again button opens recharge
        // instead of calling the listener.
        dismiss();
        if (v.getId() == R.id.btn_cancel) {
            mListener.onClickCancel();
        } else if (mLessCoin) {
            LessCoinDialog.openRecharge(getContext());
        } else {
            mListener.onClickPlayAgain(this);
        }
    }

    public interface FailureDialogListener {
        void onClickPlayAgain(CatchFailureDialog dialog);

        void onClickCancel();
    }
}
