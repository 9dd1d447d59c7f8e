/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler: what back does when JS doesn't take it.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
