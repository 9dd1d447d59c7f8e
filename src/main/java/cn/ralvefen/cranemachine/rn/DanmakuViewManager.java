package cn.ralvefen.cranemachine.rn;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕视图
 */
public class DanmakuViewManager extends SimpleViewManager<DanmakuView> {
    @Override
    public String getName() {
        return "RCTDanmakuView";
    }

    @Override
    protected DanmakuView createViewInstance(ThemedReactContext reactContext) {
        return new DanmakuView(reactContext);
    }
}
