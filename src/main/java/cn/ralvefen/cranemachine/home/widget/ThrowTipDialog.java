/*
 * Shows a tip dialog whose text is a string resource formatted with a required coin count, with
 * close, acknowledge and recharge actions. The constructor sets the content and binds the views.
 * showTip fills in the text, stores a listener and shows the dialog. Every click path ends in
 * dismiss, which also drops the listener.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

public class ThrowTipDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.btn_i_know)
    Button mBtnIKnow;
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    private ThrowTipDialogListener mThrowTipDialogListener;

    public ThrowTipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);

        // The content must be set before ButterKnife.bind, which looks up the bound ids in this
        // dialog's view tree.
        setContentView(R.layout.throw_tip_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    /**
     * Each call replaces the previous listener; showTip(5, l) renders the resource string with 5
     * in its format slot.
     */
    public void showTip(int needWawaCoin, ThrowTipDialogListener throwTipDialogListener) {
        mTvText.setText(getContext().getString(R.string.shuazhua_xuyao_x_wawabi,needWawaCoin));
        mThrowTipDialogListener = throwTipDialogListener;
        show();
    }

    @OnClick({R.id.iv_close, R.id.btn_i_know, R.id.btn_recharge,R.id.layout_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_i_know:
                // The listener may be null if showTip was given null or the dialog was already
                // dismissed. It is called before dismiss, so it still sees the dialog open.
                if(mThrowTipDialogListener!=null){
                    mThrowTipDialogListener.onClickIKnow(this);
                }
                dismiss();
                break;
            case R.id.btn_recharge:
                if(mThrowTipDialogListener!=null){
                    mThrowTipDialogListener.onClickRecharge(this);
                }
                dismiss();
                break;
            // A tap on the parent layout closes the dialog like the close icon, with no callback.
            case R.id.layout_parent:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The listener is cleared after super.dismiss, so no reference to it is kept while the
        // dialog is hidden and no later click can reach it.
        super.dismiss();
        mThrowTipDialogListener = null;
    }


    public interface ThrowTipDialogListener {
        void onClickIKnow(ThrowTipDialog dialog);

        void onClickRecharge(ThrowTipDialog dialog);
    }
}
