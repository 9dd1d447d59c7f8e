/*
 * Stand-in for React Native's ViewManager: makes the native views JS names by getName() and sets
 * their props through the @ReactProp setters, as JS would (createView, updateProperty).
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperty(T view, String propName, Object value) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                method.invoke(this, view, value);
                return;
            }
        }
        // An unknown prop throws here, where React Native skips a prop no setter takes, and the
        // value reaches the setter without default or type conversion.
        throw new IllegalArgumentException(getName() + " has no prop " + propName);
    }
}
