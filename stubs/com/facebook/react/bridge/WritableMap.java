/*
 * Stand-in for React Native's WritableMap: a map native code fills for JS. Backed by a HashMap,
 * so a test reads what was put with get(...).
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A concrete class here, where React Native's WritableMap is an interface.
 */
public class WritableMap extends HashMap<String, Object> implements ReadableMap {

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }
}
