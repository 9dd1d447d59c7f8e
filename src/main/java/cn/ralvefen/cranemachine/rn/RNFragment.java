/*
 * Hosts one React Native screen inside a support Fragment, with the screen named by the "router"
 * argument. The root view is created in onAttach, initial props are built in onCreateView, and the
 * React app is started in onActivityCreated on the shared App.sReactInstanceManager. Pause, resume
 * and destroy are forwarded to that manager.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.facebook.react.ReactRootView;

/**
 * 对应rn里的一个单独的页面
 */

public class RNFragment extends Fragment {

    ReactRootView mReactRootView;
    /**
     * Same request-code value as ReactActivity uses.
     */
    static final int OVERLAY_PERMISSION_REQ_CODE = 4369;
    Bundle mBundle;

    /**
     * The router is kept in the fragment arguments, so it survives when the system re-creates the
     * fragment.
     */
    public static RNFragment newInstance(String router) {
        RNFragment fragment = new RNFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("router", router);
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so that onCreateView can return it and onActivityCreated can start the app
        // on it.
        mReactRootView = new ReactRootView(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mBundle = new Bundle();
        // container is dereferenced, so this fragment needs a parent view group. The measured size
        // is 0 if the container has not been measured yet.
        mBundle.putInt("width", container.getMeasuredWidth());
        mBundle.putInt("height", container.getMeasuredHeight());
        mBundle.putString("BASE_URL", Urls.getBaseUrl());
        mBundle.putString("token", UserHelper.get().getToken());
        mBundle.putString("uid", UserHelper.get().getId());

        return mReactRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String router = getArguments().getString("router");

        // Relies on onCreateView having run first, because that is where mBundle is filled with
        // the props.
        mReactRootView.startReactApplication(App.sReactInstanceManager, router, mBundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.sReactInstanceManager != null) {
            // Passes no back-button handler, unlike ReactActivity, which passes itself.
            App.sReactInstanceManager.onHostResume(getActivity(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // Unmounting before nulling the field detaches the JS app from this view, and the null
            // check makes a repeated call harmless.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostDestroy(getActivity());
        }
    }
}
