/*
 * Stand-in for React Native's ReadableMap: a map JS hands to native code.
 */
package com.facebook.react.bridge;

/**
 * Only getString here, where React Native's ReadableMap also reads other types and keys.
 */
public interface ReadableMap {

    String getString(String name);
}
