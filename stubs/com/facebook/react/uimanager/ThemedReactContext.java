/*
 * Stand-in for React Native's ThemedReactContext: the context views are created in; what its
 * views send to JS is kept with the ReactApplicationContext's.
 */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ThemedReactContext extends ReactContext {

    private final ReactApplicationContext mReactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        mReactApplicationContext = reactApplicationContext;
    }

    @Override
    public <T> T getJSModule(Class<T> jsInterface) {
        return mReactApplicationContext.getJSModule(jsInterface);
    }

    @Override
    public List<Object[]> sentToJS(Class<?> jsInterface) {
        return mReactApplicationContext.sentToJS(jsInterface);
    }
}
