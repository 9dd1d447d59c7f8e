/*
 * Exposes TXVideo to React Native as the component "RCTTXVideo". It creates one view per instance
 * and maps the url and play props onto its setters. The two setters share a Java name; the
 * @ReactProp name selects each.
 */
package cn.ralvefen.cranemachine.rn;

import com.facebook.react.uimanager.RootViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class TXVideoManager extends RootViewManager {
    @Override
    public String getName() {
        return "RCTTXVideo";
    }

    @Override
    protected TXVideo createViewInstance(ThemedReactContext reactContext) {
        return new TXVideo(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(TXVideo txVideo, String url) {
        txVideo.setUrl(url);
    }

    @ReactProp(name = "play")
    public void setUrl(TXVideo txVideo, boolean play) {
        txVideo.setPlay(play);
    }
}
