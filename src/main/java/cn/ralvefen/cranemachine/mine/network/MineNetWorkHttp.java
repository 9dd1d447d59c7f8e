/*
 * One shared instance builds a form for each request and sends it with the inherited post to
 * Urls.URL_USER, naming the result type and forwarding the caller's callback. Every form starts
 * from params(), which puts the operation name under "api_name" and the token UserHelper holds at
 * that moment. A request made after a new login therefore carries the new token. Methods that need
 * more data add it after params() returns.
 */
package cn.ralvefen.cranemachine.mine.network;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.bean.QuickMessage;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.bean.PromotionInfo;
import cn.ralvefen.cranemachine.mine.bean.UserCodeBean;
import cn.ralvefen.cranemachine.mine.bean.UserInviteBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

/**
 * The user's own requests ("api_name" on URL_USER), each carrying the current token.
 */
public class MineNetWorkHttp extends WrapHttpProtocol {

    /**
     * Built eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final MineNetWorkHttp sInstance = new MineNetWorkHttp();

    private MineNetWorkHttp() {
    }

    public static MineNetWorkHttp get() {
        return sInstance;
    }

    public void getInfo(String uid, HttpProtocol.Callback<GetInfoBean> callback) {
        HttpParams params = params("get_info");
        // The uid is passed in rather than read here, so the caller chooses whose info is fetched.
        params.put("uid", uid);
        post(Urls.URL_USER, params, GetInfoBean.class, callback);
    }

    public void getPromotionInfo(HttpProtocol.Callback<PromotionInfo> callback) {
        post(Urls.URL_USER, params("promotion_info"), PromotionInfo.class, callback);
    }

    public void getQuickMessage(HttpProtocol.Callback<QuickMessage> callback) {
        post(Urls.URL_USER, params("quick_message"), QuickMessage.class, callback);
    }

    public void getTwoNumber(HttpProtocol.Callback<UserInviteBean> callback) {
        post(Urls.URL_USER, params("user_invite"), UserInviteBean.class, callback);
    }

    public void getTwoNumberMsg(HttpProtocol.Callback<UserCodeBean> callback) {
        post(Urls.URL_USER, params("user_code_msg"), UserCodeBean.class, callback);
    }

    public void changeLangue(String lan, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = params("change_language");
        // Sent under the key "lan" exactly as given.
        params.put("lan", lan);
        post(Urls.URL_USER, params, BaseBean.class, callback);
    }

    public void setUmengPushToken(String deviceToken, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = params("push_token");
        // The device token is sent under "device_token", and the reply is read only as a BaseBean.
        params.put("device_token", deviceToken);
        post(Urls.URL_USER, params, BaseBean.class, callback);
    }

    private static HttpParams params(String apiName) {
        HttpParams params = new HttpParams();
        params.put("api_name", apiName);
        // Read on every call and never cached here.
        params.put("token", UserHelper.get().getToken());
        return params;
    }
}
