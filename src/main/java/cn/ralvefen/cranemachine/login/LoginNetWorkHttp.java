/*
 * Builds request parameters for login, registration, verification codes, password resets, update
 * checks and a few token-based calls, then sends them through the inherited rxPost or post
 * helpers. Methods that return an Observable hand back rxPost's stream; the void ones pass the
 * caller's HttpProtocol.Callback to post along with the bean class the reply is parsed into.
 * rxImLogin takes a LoginBean, so an IM login can be chained after any of the HTTP logins. Device
 * fields and the token are read at the moment each method is called. One shared instance is
 * reached through get().
 */
package cn.ralvefen.cranemachine.login;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.login.bean.UpdateBean;
import cn.ralvefen.cranemachine.login.bean.WelcomeLoginBean;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import standin.im.ImClient;

public class LoginNetWorkHttp extends WrapHttpProtocol {

    /**
     * Returns the one instance created by InstanceHolder.
     */
    public static LoginNetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * 邮箱登录
     *
     * @param mail     邮箱
     * @param password 密码
     */
    public Observable<LoginBean> rxMailLogin(String mail, String password) {
        HttpParams params = new HttpParams();
        params.put("user_login", mail);
        params.put("user_pass", password);
        // sys is sent as the integer 1 here, in rxGuestLogin and in rxWechatLogin; rxPhoneLogin
        // omits it.
        params.put("sys", 1);

        return rxPost(Urls.MAIL_LOGIN_URL, params, LoginBean.class);
    }

    /**
     * 游客登录
     */
    public Observable<LoginBean> rxGuestLogin(String versionName) {
        HttpParams params = new HttpParams();
        params.put("sys", 1);
        // Device identifiers are read on every call, so each guest login sends the current
        // channel, IMEI, IMSI, MAC, model and package name along with the caller's versionName.
        params.put("channel", Device.getChannel());
        params.put("device", Device.getIMEI());
        params.put("imsi", Device.getIMSI());
        params.put("mac", Device.getMacAddressFromIp());
        params.put("device_model", Device.getDeviceName());
        params.put("version", versionName);
        params.put("package_name", Device.getPackageName());

        return rxPost(Urls.GUEST_LOGIN_URL, params, LoginBean.class);
    }

    /**
     * 手机号码登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    public Observable<LoginBean> rxPhoneLogin(String phone, String password) {
        HttpParams params = new HttpParams();
        params.put("user_login", phone);
        params.put("user_pass", password);

        // Posts to the same endpoint as rxMailLogin with the same user_login and user_pass keys;
        // the only difference in the request is the missing sys field.
        return rxPost(Urls.MAIL_LOGIN_URL, params, LoginBean.class);
    }

    /**
     * 微信登录
     *
     * @param openId   授权唯一码
     * @param headUrl  用户头像Url
     * @param nickname 用户昵称
     * @param sex      性别
     */
    public Observable<LoginBean> rxWechatLogin(String openId, String headUrl, String nickname, String sex, String versionName) {
        HttpParams params = new HttpParams();
        // Keys are sent exactly as written, including type fixed to "phone" and the nickname under
        // "nicename". The device block after sys matches rxGuestLogin.
        params.put("type", "phone");
        params.put("openid", openId);
        params.put("nicename", nickname);
        params.put("avatar", headUrl);
        params.put("sex", sex);
        params.put("sys", 1);
        params.put("channel", Device.getChannel());
        params.put("device", Device.getIMEI());
        params.put("imsi", Device.getIMSI());
        params.put("mac", Device.getMacAddressFromIp());
        params.put("device_model", Device.getDeviceName());
        params.put("version", versionName);
        params.put("package_name", Device.getPackageName());

        return rxPost(Urls.WX_LOGIN_URL, params, LoginBean.class);
    }

    /**
     * 获取验证码
     *
     * @param mail 邮箱
     * @param type 1 注册 2 找回密码
     */
    public void getCode(String mail, int type, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("email", mail);
        // Only 1 and 2 add an action: type 1 sends action=register, type 2 sends
        // action=forget_password, and any other value posts the email with no action field at all.
        switch (type) {
            case 1:
                params.put("action", "register");
                break;
            case 2:
                params.put("action", "forget_password");
                break;
        }

        post(Urls.GET_MAILCODE_URL, params, BaseBean.class, callback);
    }

    /**
     * 获取验证码  手机注册
     */
    public void getPhoneRegistCode(String phoneNumber, HttpProtocol.Callback<BaseBean> callback) {
        // The register-code and forgot-password-code requests differ only in endpoint; both send
        // the number under the mobile key.
        HttpParams params = new HttpParams();
        params.put("mobile", phoneNumber);

        post(Urls.GET_PHONE_REGIST_CODE_URL, params, BaseBean.class, callback);
    }

    /**
     * 获取验证码  手机忘记密码
     */
    public void getPhoneForgetPwdCode(String phoneNumber, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("mobile", phoneNumber);

        post(Urls.GET_PHONE_FORGETPWD_CODE_URL, params, BaseBean.class, callback);
    }

    /**
     * 邮箱注册
     *
     * @param mail     邮箱
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    public void mailRegist(String mail, String password, String code, HttpProtocol.Callback<LoginBean> callback) {
        HttpParams params = new HttpParams();
        params.put("user_login", mail);
        params.put("user_pass", password);
        params.put("code", code);

        post(Urls.MAIL_REGIST_URL, params, LoginBean.class, callback);
    }

    /**
     * 手机号码注册
     *
     * @param phone    手机号码
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    public void phoneRegist(String phone, String password, String code, HttpProtocol.Callback<LoginBean> callback) {
        HttpParams params = new HttpParams();
        params.put("user_login", phone);
        params.put("user_pass", password);
        params.put("code", code);

        // Uses the same keys as mailRegist; only the endpoint differs, and the callback receives a
        // LoginBean just as a login does.
        post(Urls.PHONE_REGIST_URL, params, LoginBean.class, callback);
    }

    /**
     * 修改密码 邮箱(找回密码)
     *
     * @param newPassword 新密码
     * @param code        验证码
     */
    public void mailForgetPwd(String account, String newPassword, String code, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        // The account goes in user_login and the new password in user_pass, the same keys the
        // login calls use.
        params.put("user_login", account);
        params.put("user_pass", newPassword);
        params.put("code", code);

        post(Urls.MAIL_FORGET_PASSWORD_URL, params, BaseBean.class, callback);
    }

    /**
     * 修改密码 手机(找回密码)
     *
     * @param newPassword 新密码
     * @param code        验证码
     */
    public void phoneForgetPwd(String account, String newPassword, String code, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("user_login", account);
        params.put("user_pass", newPassword);
        params.put("code", code);

        // Mirrors mailForgetPwd, sending to the phone endpoint instead.
        post(Urls.PHONE_FORGET_PASSWORD_URL, params, BaseBean.class, callback);
    }

    /**
     * 接口名称 邮箱配置
     */
    public void getEmailStatus(HttpProtocol.Callback<WelcomeLoginBean> callback) {
        HttpParams params = new HttpParams();
        // Here and in the token-based calls below, the operation is named by api_name in the
        // request body as well as by the URL.
        params.put("api_name", "email_status");

        post(Urls.EMAIL_STATUS_URL, params, WelcomeLoginBean.class, callback);
    }

    /**
     * 检查更新
     *
     * @param currentVersionCode 当前的版本号
     */
    public void getUpdateInfo(String currentVersionCode, HttpProtocol.Callback<UpdateBean> callback) {
        HttpParams params = new HttpParams();
        params.put("version", currentVersionCode);
        // The server receives the version string the caller passes plus the current channel, and
        // the reply is parsed into UpdateBean.
        params.put("channel", Device.getChannel());

        post(Urls.UPDATE_URL, params, UpdateBean.class, callback);
    }

    /**
     * 登录 IM：用 tim_uid 和 user_sig 登录，成功后发出同一个 bean
     */
    public Observable<LoginBean> rxImLogin(final LoginBean loginBean) {
        // fromCallable defers the ImClient login until subscription and runs it on whatever thread
        // the chain subscribes on. An exception thrown by the login becomes onError instead of an
        // emitted item.
        return Observable.fromCallable(new Callable<LoginBean>() {
            @Override
            public LoginBean call() throws Exception {
                // loginBean.data must be non-null; otherwise this field access throws inside call,
                // and the subscriber receives that as an error.
                ImClient.get().login(loginBean.data.tim_uid, loginBean.data.user_sig);
                return loginBean;
            }
        });
    }

    public Observable<BaseBean> rxOnline() {
        HttpParams params = new HttpParams();
        params.put("api_name", "online");
        // The token is read when rxOnline is called, not at subscription, so a chain built before
        // login carries whatever token existed at that time.
        params.put("token", UserHelper.get().getToken());

        return rxPost(Urls.USER_CODE, params, BaseBean.class);
    }

    public void exchangeTwoNumber(String code, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "convert_code");
        // Sends the current token together with the code under api_name convert_code, and the
        // BaseBean reply goes to the callback.
        params.put("token", UserHelper.get().getToken());
        params.put("code", code);

        post(Urls.USERCODE_URL, params, BaseBean.class, callback);
    }

    /**
     * The holder class is initialized only when get() first reads sProtocol, so construction is
     * deferred until then and happens once under the JVM's class-initialization rules.
     */
    private static class InstanceHolder {
        private static final LoginNetWorkHttp sProtocol = new LoginNetWorkHttp();
    }
}
