/*
 * Stand-in for React Native's ReactApplicationContext: the context the instance manager creates
 * the native modules and view managers with (see ReactContext for what it keeps).
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
