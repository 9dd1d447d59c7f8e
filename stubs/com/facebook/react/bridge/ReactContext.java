/*
 * Stand-in for React Native's ReactContext. There is no JS runtime: getJSModule(...) returns an
 * emitter that keeps every call native code makes on it, and sentToJS(...) gives them to tests.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    private final Map<Class<?>, List<Object[]>> mSent = new HashMap<>();
    /**
     * The activity is held strongly here; the real ReactContext keeps it through a weak reference.
     */
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Each call on the returned module is kept as its argument array, in order. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getJSModule(final Class<T> jsInterface) {
        final List<Object[]> calls = sentToJS(jsInterface);
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    synchronized (ReactContext.this) {
                        calls.add(args);
                    }
                    return null;
                });
    }

    public synchronized List<Object[]> sentToJS(Class<?> jsInterface) {
        List<Object[]> calls = mSent.get(jsInterface);
        if (calls == null) {
            calls = new ArrayList<>();
            mSent.put(jsInterface, calls);
        }
        return calls;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
