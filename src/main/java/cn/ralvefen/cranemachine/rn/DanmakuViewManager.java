/*
 * Exposes DanmakuView to React Native, creating each instance with the themed React context.
 */
package cn.ralvefen.cranemachine.rn;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕视图
 */
public class DanmakuViewManager extends SimpleViewManager<DanmakuView> {
    @Override
    public String getName() {
        // JS must use this exact name to refer to the view.
        return "RCTDanmakuView";
    }

    @Override
    protected DanmakuView createViewInstance(ThemedReactContext reactContext) {
        return new DanmakuView(reactContext);
    }

    /**
     * JS给的文字加为一条弹幕，与房间里的弹幕一样
     */
    @ReactProp(name = "text")
    public void addText(DanmakuView danmakuView, String text) {
        // A new DanmakuMgr is built around the same view every time the text prop is set; it is
        // configured, then given the text as one item.
        DanmakuMgr danmakuMgr = new DanmakuMgr(danmakuView.getContext());
        danmakuMgr.initConfig(5, R.dimen.normal_5dp, true);
        danmakuMgr.setDanmakuView(danmakuView);
        danmakuMgr.addDanmaku(text, R.dimen.normal_28dp, true);
    }
}
