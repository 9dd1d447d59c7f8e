/*
 * Gives every screen a fixed start-up order in onCreate: join a shared list, adjust the window,
 * set the layout from getLayoutID, then bind the ButterKnife views. The shared list lets
 * removeAllActivity finish every open screen at once, and onDestroy takes each screen back out.
 * Each screen has one waiting dialog, made on first use and dismissed on destroy. The int-resource
 * methods of BaseActivityView forward to their String forms.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.WindowManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;

/**
 * Every screen: sets the layout, binds its views, and offers toasts, a waiting dialog and the
 * status bar's look.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseActivityView {

    /**
     * Holds each screen from its onCreate until its onDestroy.
     */
    private static final List<BaseActivity> sActivities = new ArrayList<>();

    private ProgressDialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
        // A hook for window changes; some, such as requestWindowFeature, only work before the
        // content is set.
        beforeSetContentView();
        setContentView(getLayoutID());
        // Binds after setContentView, since ButterKnife looks the views up in the content just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog does not outlive its window, which would be logged as a
        // leaked window.
        dismissWaitingDialog();
        sActivities.remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutID();

    protected void beforeSetContentView() {
        if (isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Subclasses return false to keep the status bar opaque.
     */
    protected boolean isTranslucentStatus() {
        return true;
    }

    /** Dark status bar icons, for light screens. */
    protected void setDarkTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces every system UI flag on the decor view with this one, so any flags set
            // earlier are dropped.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setStatusbarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** Finishes every open screen. */
    public static void removeAllActivity() {
        // A copy is walked so that removals from the list while screens finish can't break the
        // loop; clear then empties the list at once, and the later onDestroy removals find nothing
        // to remove.
        for (BaseActivity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showOneToast(String msg) {
        ToastUtil.showOne(this, msg);
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        showOneToast(getString(resId));
    }

    public void showWaitingDialog(String msg, boolean cancelable) {
        // One dialog per screen is reused, so a second call only updates the message and the
        // cancelable flag.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
        }
        mWaitingDialog.setMessage(msg);
        mWaitingDialog.setCancelable(cancelable);
        mWaitingDialog.show();
    }

    @Override
    public void showWaitingDialog(@StringRes int resId, boolean cancelable) {
        showWaitingDialog(getString(resId), cancelable);
    }

    @Override
    public void dismissWaitingDialog() {
        // Does nothing when no dialog was made or it is hidden, so onDestroy can call it every
        // time.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
