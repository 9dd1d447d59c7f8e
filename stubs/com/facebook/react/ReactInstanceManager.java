/*
 * Stand-in for React Native's ReactInstanceManager. There is no JS runtime: on first need it
 * creates the packages' native modules and view managers with one ReactApplicationContext, keeps
 * the activity last resumed (the modules' current activity) and its back handler. Tests reach the
 * modules and view managers as JS would: getNativeModule, callNativeMethod, getViewManager.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private ReactApplicationContext mReactContext;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    /**
     * The context and modules are built here on first call and synchronously. The real manager
     * creates its context in the background and returns null until then.
     */
    public synchronized ReactApplicationContext getCurrentReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    // A later module with the same name silently replaces the earlier one; real
                    // React Native throws on a duplicate name unless overriding is allowed.
                    mNativeModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
                    mViewManagers.put(manager.getName(), manager);
                }
            }
        }
        return mReactContext;
    }

    /**
     * This does nothing here; the real manager moves its context to the paused state.
     */
    public void onHostPause(Activity activity) {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        getCurrentReactContext().setCurrentActivity(activity);
        mBackBtnHandler = defaultBackButtonImpl;
    }

    public void onHostDestroy(Activity activity) {
        if (mReactContext != null && mReactContext.getCurrentActivity() == activity) {
            mReactContext.setCurrentActivity(null);
            mBackBtnHandler = null;
        }
    }

    /** No JS takes the back press, so it goes straight to the default handler. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /** No dev support here: nothing to show. */
    public void showDevOptionsDialog() {
    }

    public NativeModule getNativeModule(String name) {
        getCurrentReactContext();
        return mNativeModules.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        getCurrentReactContext();
        for (NativeModule module : mNativeModules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    /** Calls a module method as JS would: only a public @ReactMethod of that name is reachable. */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = getNativeModule(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                return method.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName + " is not a @ReactMethod JS can call");
    }

    public ViewManager getViewManager(String name) {
        getCurrentReactContext();
        return mViewManagers.get(name);
    }
}
