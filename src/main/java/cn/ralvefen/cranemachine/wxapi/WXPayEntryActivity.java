/*
 * Receives the WeChat SDK's callback intents. onCreate and onNewIntent both pass the intent to
 * handleIntent, which calls back onReq or onResp on this handler. onResp posts the response's
 * errCode on the default EventBus as a WeiXinMessageEvent and then finishes the page.
 */
package cn.ralvefen.cranemachine.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The WeChat app calls this page back with the pay result; the result goes to ReactNativeModule as
 * a WeiXinMessageEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Infomation.WeChatAppkey);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the running page is
        // reused, not the one that first created it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WeiXinMessageEvent(resp.errCode));
        finish();
    }
}
