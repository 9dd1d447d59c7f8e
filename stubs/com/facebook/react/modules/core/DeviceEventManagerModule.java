/*
 * Stand-in for React Native's DeviceEventManagerModule: only its JS-side emitter interface, whose
 * calls ReactContext.getJSModule keeps.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /**
     * Doesn't extend JavaScriptModule, unlike React Native's.
     */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
