/*
 * Stand-in for React Native's RootViewManager: a ViewManager of a view group.
 */
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class RootViewManager extends ViewManager<ViewGroup> {
}
