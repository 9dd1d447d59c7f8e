/*
 * The calls a presenter makes on its fragment; extending LifecycleProvider lets a presenter bind
 * its Rx streams to the fragment's lifecycle events, such as ending them when the fragment is
 * destroyed.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.support.annotation.StringRes;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * What a presenter may ask of any fragment, its lifecycle included.
 */
public interface BaseRxFragmentView extends LifecycleProvider<FragmentEvent> {

    void showOneToast(String msg);

    void showOneToast(@StringRes int resId);

    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();
}
