/*
 * Registers with React Native the bridge module and the danmaku and video view managers; React
 * Native calls these factory methods when it builds a context, and each call creates new
 * instances.
 */
package cn.ralvefen.cranemachine.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class ReactPackageRegister implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new DanmakuViewManager(), new TXVideoManager());
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ReactNativeModule(reactContext));
    }
}
