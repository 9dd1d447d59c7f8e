/*
 * Gives every fragment its view from getLayoutId with ButterKnife bound to it, and implements
 * BaseRxFragmentView for presenters. mActivity is set on attach and serves as the context for
 * toasts, the waiting dialog and started activities. The dialog is made once on first use and
 * dismissed when the view is destroyed.
 */
package cn.ralvefen.cranemachine.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;

/**
 * Every fragment: inflates its layout, binds its views, and offers toasts and a waiting dialog.
 */
public abstract class BaseFragment extends RxFragment implements BaseRxFragmentView {

    /**
     * Set in onAttach, so it is null before the fragment is attached; the cast fails if the host
     * context is not an Activity.
     */
    protected Activity mActivity;

    private ProgressDialog mWaitingDialog;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds to the inflated view, since the fragment's getView is not set until onCreateView
        // returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissed with the view, because the fragment can outlive its view, e.g. while it sits
        // on the back stack.
        dismissWaitingDialog();
        super.onDestroyView();
    }

    public void showToast(String msg) {
        ToastUtil.show(mActivity, msg);
    }

    @Override
    public void showOneToast(String msg) {
        ToastUtil.showOne(mActivity, msg);
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        showOneToast(getString(resId));
    }

    @Override
    public void showWaitingDialog(@StringRes int resId, boolean cancelable) {
        // Built on the host activity because a dialog needs an activity window; later calls reuse
        // it.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(mActivity);
        }
        mWaitingDialog.setMessage(getString(resId));
        mWaitingDialog.setCancelable(cancelable);
        mWaitingDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
