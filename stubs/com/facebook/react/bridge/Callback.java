/*
 * Stand-in for React Native's Callback: a JS function native code calls once with its answer.
 * There is no JS here, so it keeps the arguments of each invoke; a test may also forward them.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class Callback {

    public final List<Object[]> invocations = new ArrayList<>();

    /**
     * Repeated calls are allowed here; real React Native throws on a second invoke.
     */
    public void invoke(Object... args) {
        invocations.add(args);
    }
}
