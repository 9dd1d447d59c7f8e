/*
 * Builds every server address by appending a fixed path to one base read from the string resource
 * server_url. The base is read while the class is first initialised, so ResUtil.init must have run
 * by then. After that the base stays fixed for the life of the process.
 */
package cn.ralvefen.cranemachine;

import cn.ralvefen.commonlibrary.utils.ResUtil;

/**
 * The server's addresses. The base is one setting, the string resource server_url, read once.
 */
public class Urls {

    /**
     * Declared before the paths below, since static fields are set in order and a path built ahead
     * of it would see null. Touching Urls before ResUtil.init throws inside the static
     * initialiser, and the class is then unusable.
     */
    private static final String BASE_URL = ResUtil.getString(R.string.server_url);

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** "service" requests of the room and the game. */
    public static final String URL_ROOM = BASE_URL + "appapi/";
    /** "service" requests of the home lists. */
    public static final String URL_PUB_API = BASE_URL + "appapi/public/";
    /** "api_name" requests. */
    public static final String URL_API = BASE_URL + "api/index.php";
    /**
     * Each address is BASE_URL followed directly by a path, so server_url must end with "/"; e.g.
     * a base ending in "/" plus "api/child.php".
     */
    public static final String MY_CHILD_URL = BASE_URL + "api/child.php";
    public static final String URL_HOME_HOT = BASE_URL + "api/home_hot.php";
    public static final String URL_NOTICE = BASE_URL + "api/notice.php";
    public static final String PERSON_SERVICE_URL = BASE_URL + "api/person_service.php";
    public static final String URL_SET = BASE_URL + "api/set.php";
    public static final String URL_USER = BASE_URL + "api/user.php";

    /**
     * Login and account addresses, all under api/login/ up to the update and user code ones after
     * them.
     */
    public static final String MAIL_LOGIN_URL = BASE_URL + "api/login/mail_login.php";
    public static final String GUEST_LOGIN_URL = BASE_URL + "api/login/guest_login.php";
    public static final String WX_LOGIN_URL = BASE_URL + "api/login/wx_login.php";
    public static final String GET_MAILCODE_URL = BASE_URL + "api/login/mail_code.php";
    public static final String GET_PHONE_REGIST_CODE_URL = BASE_URL + "api/login/phone_regist_code.php";
    public static final String GET_PHONE_FORGETPWD_CODE_URL = BASE_URL + "api/login/phone_forget_code.php";
    public static final String MAIL_REGIST_URL = BASE_URL + "api/login/mail_regist.php";
    public static final String PHONE_REGIST_URL = BASE_URL + "api/login/phone_regist.php";
    public static final String MAIL_FORGET_PASSWORD_URL = BASE_URL + "api/login/mail_forget_password.php";
    public static final String PHONE_FORGET_PASSWORD_URL = BASE_URL + "api/login/phone_forget_password.php";
    public static final String EMAIL_STATUS_URL = BASE_URL + "api/login/email_status.php";
    public static final String UPDATE_URL = BASE_URL + "api/update.php";
    public static final String USER_CODE = BASE_URL + "api/user_code.php";
    public static final String USERCODE_URL = BASE_URL + "api/usercode.php";

    /** Followed by the user's invitation code. */
    public static final String SHARE_QR_CODE_PREFIX = BASE_URL + "share/download.php?code=";
    /** Followed by a catch's video url. */
    public static final String SHARE_VIDEO_PREFIX = BASE_URL + "share/video.php?url=";
}
