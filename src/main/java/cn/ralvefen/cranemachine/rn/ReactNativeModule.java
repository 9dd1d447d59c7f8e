/*
 * Bridges the React Native JavaScript side to native Android features under the module name
 * "NativeModule": user data lookups, screen navigation, chat group join and leave, screen
 * recording stop, online-state polling, sharing, app update, and Alipay and WeChat payment.
 * JavaScript calls the @ReactMethod methods, and answers go back through a Callback, a Promise, or
 * an event emitted by sendEvent. The constructor registers the instance with EventBus, so
 * coin-change, beginner-room-exit and WeChat pay-result events posted anywhere in the app reach
 * the @Subscribe methods on the main thread and are forwarded to JavaScript. WeChat payment is
 * split across calls: weChatPay stores its Promise in a static field, and wxPayResult resolves it
 * later when the WeChat result event arrives.
 */
package cn.ralvefen.cranemachine.rn;

import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.SystemUtil;
import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.base.NewbeeExitEvent;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.game.MessageBusiness;
import cn.ralvefen.cranemachine.home.activity.BannerDetailActivity;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeLoginActivity;
import cn.ralvefen.cranemachine.mine.activity.InputInvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyBillsActivity;
import cn.ralvefen.cranemachine.mine.activity.MyInformaticaActivity;
import cn.ralvefen.cranemachine.mine.activity.SystemSettingActivity;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.cranemachine.record.ScreenRecordManager;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReactNativeModule extends ReactContextBaseJavaModule {

    /**
     * Kept so that sendEvent can reach the JavaScript event emitter after construction.
     */
    private ReactApplicationContext mContext;
    /**
     * Set by heartbeatService and cleared by heartbeatUnService; null means this module has no
     * polling service running.
     */
    private Intent mOnLineServiceIntent;
    /**
     * mGameId is passed as the game id to the screen recording calls.
     */
    private String mRoomId, mMyId, mGameId;

    public ReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The WeChat API object is created here, before any bridge call can run, because
        // weChatPay, isSupported, registerApp and opneMiniprogram all use it.
        api = WXAPIFactory.createWXAPI(reactContext, Infomation.WeChatAppkey);
        // Without this registration none of the @Subscribe methods below would receive events.
        EventBus.getDefault().register(this);
        mContext = reactContext;

        // The user id is read only once, when the module is built, so a later login or logout does
        // not update it.
        mMyId = UserHelper.get().getId();

        LogPlus.e("开始服务");
    }

    private static final boolean REQUEST_RECORD_ON_START = false;

    @Override
    public String getName() {
        // JavaScript looks this module up by this exact name.
        return "NativeModule";
    }

    //合用一个事件通道
    private void sendEvent(String eventName,
                           Object params) {
        // Every native-to-JS notification goes through the single device event emitter, and the
        // JavaScript side tells them apart by eventName.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName,
                        params);
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @ReactMethod
    public void joinGroup(String roomId, final Callback callback) {
        MessageBusiness.joinGroup(roomId, new GroupCallback(callback));
    }

    @ReactMethod
    public void quitGroup(String roomId, final Callback callback) {
        MessageBusiness.quitGroup(roomId, new GroupCallback(callback));
    }

    /** 群操作结果回给 JS：成功 true，失败 false */
    private static class GroupCallback extends MessageBusiness.BaseGroupActionCallback {
        private final Callback mCallback;

        GroupCallback(Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onJoinGroupSuccess() {
            mCallback.invoke(true);
        }

        @Override
        public void onJoinGroupFailure() {
            mCallback.invoke(false);
        }

        @Override
        public void onLeaveGroupSuccess() {
            mCallback.invoke(true);
        }

        @Override
        public void onLeaveGroupFailure() {
            mCallback.invoke(false);
        }
    }

    @ReactMethod
    public void delayStopRecord(String roomId) {
        // Stops the recording for this room after a 1500 ms delay, unlike stopRecord below, which
        // stops it at once with the same arguments.
        ScreenRecordManager.getInstance().delayStopRecord(1500, roomId, mGameId, true);
     }

    @ReactMethod
    public void stopRecord(String roomId) {
        ScreenRecordManager.getInstance().stopRecord(roomId, mGameId, true);
    }

    @ReactMethod
    public void heartbeatService() {
        //开启轮询在线状态服务
        mOnLineServiceIntent = new Intent(getCurrentActivity(), OnlineStateService.class);
        // The intent is stored so that heartbeatUnService can stop the same service later.
        getCurrentActivity().startService(mOnLineServiceIntent);
    }

    @ReactMethod
    public void heartbeatUnService() {
        //移除轮询在线状态服务
        if (null != mOnLineServiceIntent) {
            getCurrentActivity().stopService(mOnLineServiceIntent);
            mOnLineServiceIntent = null;
        }
    }

    @ReactMethod
    public void getToken(final Callback callback) {
        // Each getter reads the current value from UserHelper at call time and answers through the
        // callback once.
        callback.invoke(UserHelper.get().getToken());
    }

    @ReactMethod
    public void getUid(final Callback callback) {
        callback.invoke(UserHelper.get().getId());
    }

    @ReactMethod
    public void getCoin(final Callback callback) {
        callback.invoke(UserHelper.get().getCoin());
    }

    @ReactMethod
    public void getAvatar(final Callback callback) {
        callback.invoke(UserHelper.get().getAvatar());
    }

    @ReactMethod
    public void getNickname(final Callback callback) {
        callback.invoke(UserHelper.get().getNickname());
    }

    @ReactMethod
    public void getIsCode(final Callback callback) {
        callback.invoke(UserHelper.get().getIsCode());
    }

    @ReactMethod
    public void closeActivity() {
        getCurrentActivity().finish();
    }

    //todo 全屏状态通知
    @ReactMethod
    public void fullScreen(final boolean isFull) {
        // Window flags must be changed on the UI thread, while React methods run on the native
        // modules thread, so the change is posted with runOnUiThread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFull) {
                    getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }

    @ReactMethod
    public void closeWholeActivity() {
        // Both activity stacks are cleared so that no native or React screen is left open.
        BaseActivity.removeAllActivity();
        ReactActivity.removeAllActivity();
    }

    @ReactMethod
    public void openActivity(final String routeName, String payLoad) {
        ReactActivity.open(getCurrentActivity(), routeName, payLoad);
    }

    @ReactMethod
    public void openBannerDetail(String info) {
        Intent intent = new Intent(getCurrentActivity(), BannerDetailActivity.class);
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The JSON from JavaScript is parsed into a slide bean whose fields decide what the banner
        // does.
        HomeHotBean.DataBean.SlideBean data = gson.fromJson(info, HomeHotBean.DataBean.SlideBean.class);
        // Only when both slide_url and slide_content are exactly "" is the banner treated as a
        // jump target. For example, with both empty and jump_target "vip", the VipWeal route
        // opens. A non-empty URL, or a field missing from the JSON and so null, goes to the else
        // branch and opens BannerDetailActivity.
        if ("".equals(data.slide_url) && "".equals(data.slide_content)) {
            // An empty jump_target, or one that matches none of the names below, does nothing.
            if (!"".equals(data.jump_target)) {
                if (data.jump_target.equals("store")) {
                    ReactActivity.open(getCurrentActivity(), "MyCoinsRecharge", "");
                }
                if (data.jump_target.equals("share")) {
                    Intent shareIntent = new Intent(getCurrentActivity(), InvitationCodeActivity.class);
                    getCurrentActivity().startActivity(shareIntent);
                }
                if (data.jump_target.equals("niudan")) {
                    // Tab switches are not handled natively; the tab name is sent to JavaScript as
                    // the mChangeTabBar event.
                    sendEvent("mChangeTabBar", "NiudanIndex");
                }
                if (data.jump_target.equals("faq")) {
                    ReactActivity.open(getCurrentActivity(), "CommonProblem", "");
                }
                if (data.jump_target.equals("vip")) {
                    ReactActivity.open(getCurrentActivity(), "VipWeal", "");
                }
                if (data.jump_target.equals("score_store")) {
                    sendEvent("mChangeTabBar", "ScoreShop");
                }
                if (data.jump_target.equals("xzww")) {
                    sendEvent("mChangeTabBar", "RotaryDoll");

                }
                if (data.jump_target.equals("game_content")) {
                    sendEvent("mChangeTabBar", "EarnIndex");
                }
            }
        } else {
            // The whole parsed bean is passed to the detail screen as the "data" extra.
            intent.putExtra("data", data);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void openInviteCode() {
        Intent intent = new Intent(getCurrentActivity(), InvitationCodeActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openInputInviteCode() {
        Intent intent = new Intent(getCurrentActivity(), InputInvitationCodeActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openMyInformatica() {
        Intent intent = new Intent(getCurrentActivity(), MyInformaticaActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openSystemSetting() {
        Intent intent = new Intent(getCurrentActivity(), SystemSettingActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openMyBills() {
        Intent intent = new Intent(getCurrentActivity(), MyBillsActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void doShare(String type, String url) {
        UMImage image = new UMImage(getCurrentActivity(), url);
        // The listener only logs the result; the one thing the user sees is the toast shown when
        // sharing starts.
        ShareAction shareAction = new ShareAction(getCurrentActivity()).withText(Infomation.shareText).withMedia(image).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("---share---", "onStart: 生成图片中");
                Toast.makeText(getCurrentActivity(), "生成图片中，请耐心等待", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.d("---share---","onResult: 分享成功啦");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.d("---share---", "onError: 分享失败啦");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.d("---share---", "onCancel: 分享取消了");
            }
        });
        // A type other than these four leaves no platform set before share() is called.
        if (type.equals("Wechat")) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (type.equals("WechatTimeLine")) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (type.equals("QQ")) {
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        } else if (type.equals("Qzone")) {
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        }
        shareAction.share();
    }

    @ReactMethod
    public void getChannel(final Callback callback) {
        callback.invoke(Device.getChannel());
    }

    @ReactMethod
    public void getPackageName(final Callback callback) {
        callback.invoke(Device.getPackageName());
    }

    @ReactMethod
    public void getVersion(final Callback callback) {
        callback.invoke(SystemUtil.getVersionName(getReactApplicationContext()));
    }

    @ReactMethod
    public void getFetchUrl(final Callback callback) {
        callback.invoke(Urls.getBaseUrl());
    }

    @ReactMethod
    public void downloadAPK(String versionUrl, String versionName) {
        RNDownloadManager.updateApp(getCurrentActivity(), versionUrl, versionName);
    }

    //获取BGM开关信息
    @ReactMethod
    public void isBgmEnable(final Callback callback) {
        callback.invoke(UserHelper.get().isBgmEnable());
    }

    //获取声音开关信息
    @ReactMethod
    public void isSoundEnable(final Callback callback) {
        callback.invoke(UserHelper.get().isSoundEnable());
    }

    @ReactMethod
    public void checkLogin() {
        WelcomeActivity.checkLogin();
    }

    @ReactMethod
    public void quitAccount() {
        // The account is logged out before the login screen starts, so that screen sees no user.
        UserHelper.get().logout();
        //此段代码需要理顺返回逻辑 谨慎修改
        Intent intent = new Intent(getCurrentActivity(), WelcomeLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task, so pressing back cannot
        // return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getCurrentActivity().startActivity(intent);
        getCurrentActivity().finish();
    }

    //支付宝支付
    @ReactMethod
    public void pay(final String orderInfo, final Promise promise) {

        // 必须异步调用
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                WritableMap map = Arguments.createMap();
                PayTask alipay = new PayTask(getCurrentActivity());
                // payV2 blocks until the Alipay flow ends, which is why this runs on a separate
                // thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Each entry of the Alipay result is copied into the map as a string, and the map
                // is then returned to JavaScript.
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    map.putString(entry.getKey(), entry.getValue());
                }
                promise.resolve(map);
            }
        };

        // A new thread is started for every pay call.
        new Thread(payRunnable).start();
    }
    private IWXAPI api;
    /**
     * Holds the last id passed to registerApp.
     */
    static String APP_ID = "";
    /**
     * Holds the Promise of the pending WeChat payment. Only one can be pending; a second weChatPay
     * call replaces the first Promise before it is resolved.
     */
    static Promise promise = null;
    static boolean getCoin = false;

    @ReactMethod
    public void registerApp(String appId) {
        APP_ID = appId;
        // Registers the given id with the WeChat API created in the constructor.
        api.registerApp(APP_ID);
    }


    @ReactMethod
    public void weChatPay(ReadableMap wechatPay, Promise applyBuyPromise) {// 必须返回
        Log.e("umengsocial", wechatPay.getString("appid"));
        // The Promise is not resolved here; wxPayResult resolves it when the payment result event
        // is posted.
        promise = applyBuyPromise;
        PayReq req = new PayReq();
        // The fields come from the map's lowercase keys, except sign, which is read from
        // "paySign".
        req.appId = wechatPay.getString("appid");
        req.partnerId = wechatPay.getString("partnerid");
        req.prepayId = wechatPay.getString("prepayid");
        req.packageValue = wechatPay.getString("package");
        req.nonceStr = wechatPay.getString("noncestr");
        req.timeStamp = wechatPay.getString("timestamp");
        req.sign = wechatPay.getString("paySign");
        // sendReq only hands the request to WeChat; the outcome arrives later as a
        // WeiXinMessageEvent.
        api.sendReq(req);
    }


    @ReactMethod
    public void isSupported(Promise resultPromise) {
        // Resolves to true or false depending on whether the WeChat app is installed.
        resultPromise.resolve(api.isWXAppInstalled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WeiXinMessageEvent messageEvent) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", messageEvent.errCode);
        // The stored static Promise is resolved with the WeChat errCode, and the field keeps that
        // Promise afterwards.
        promise.resolve(map);
    }

    //刷新金币显示数量
    @ReactMethod
    public void notifiCoinChange() {
        // This module subscribes to the same event, so a JavaScript call here comes back to
        // JavaScript as mEventCoinChange, and any other subscriber in the app is notified too.
        EventBus.getDefault().post(new CoinChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinChangeEvent coinChangeEvent) {
        Log.e("<<<<-----------", "娃娃抓完更新娃娃币2");
        // The payload is a fixed name field; JavaScript acts on the event itself, not on its
        // contents.
        WritableMap map = Arguments.createMap();
        map.putString("name", "android");
        sendEvent("mEventCoinChange", map);
        Log.e("----------->>>>", "娃娃抓完更新娃娃币2");
        //RN通道 广播给RN界面 更新金币
    }

    //新手场退出监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewbeeExitEvent(NewbeeExitEvent newbeeExitEvent) {
        // Forwards the beginner-room exit to JavaScript as mEventNewbeeExit, so the live room can
        // clear its beginner-room mark.
        WritableMap map = Arguments.createMap();
        map.putString("name", "android新手场退出");
        sendEvent("mEventNewbeeExit", map);
        // RN通道 广播给RN界面 用于直播间关闭新手场房间标识
    }

    @ReactMethod
    public void opneMiniprogram(String userName, String path, Integer miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        // The mini program is launched through the same WeChat API object that is used for
        // payments.
        api.sendReq(req);
        Log.d("umengsocial", "opneMiniprogram: 原始id=" + userName + ", 启动路径=" + path);
    }
}
