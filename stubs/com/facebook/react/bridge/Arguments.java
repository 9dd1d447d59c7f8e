/*
 * Stand-in for React Native's Arguments: makes the maps passed between native code and JS.
 */
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
