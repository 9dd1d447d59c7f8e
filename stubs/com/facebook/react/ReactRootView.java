/*
 * Stand-in for React Native's ReactRootView. There is no JS runtime, so the view shows the name
 * of the JS app (route) it was started with and keeps that name and the props Bundle.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        // This only forces the context into being; the real view attaches itself to the manager,
        // which runs the JS app in it.
        reactInstanceManager.getCurrentReactContext();
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        TextView route = new TextView(getContext());
        route.setText(moduleName);
        addView(route);
    }

    public void unmountReactApplication() {
        removeAllViews();
        mJSModuleName = null;
        mAppProperties = null;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
