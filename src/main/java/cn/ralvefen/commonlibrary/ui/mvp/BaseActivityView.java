/*
 * The calls a presenter makes on its activity: reach it as an Activity, show a single toast, and
 * show or dismiss a waiting dialog.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.app.Activity;
import android.support.annotation.StringRes;

/**
 * What a presenter may ask of any activity.
 */
public interface BaseActivityView {

    Activity getActivity();

    void showOneToast(@StringRes int resId);

    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();
}
