/*
 * Stand-in for React Native's Promise: keeps the value native code resolved it with.
 */
package com.facebook.react.bridge;

public class Promise {

    public boolean resolved;
    public Object value;

    /**
     * There is no reject here, unlike the real Promise.
     */
    public void resolve(Object value) {
        this.resolved = true;
        this.value = value;
    }
}
