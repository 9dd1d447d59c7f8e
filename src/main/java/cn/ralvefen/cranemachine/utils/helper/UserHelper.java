/*
 * Caches the logged-in user's profile and settings in one UserInfo object and mirrors them to the
 * default preferences through PrefUtil. A null field, or 0 for lat and lng, means the value is not
 * loaded yet. Each getter then reads the stored value, usually with "" as the default, caches it
 * and returns it. Setters write memory and preferences together, while saveUserInfo merges a
 * server response into memory and then writes the whole set in one commit. logout nulls most
 * fields and writes them back, so later getters reload from storage whatever is left there.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.PrefUtil;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;

/**
 * 赋值用户数据和录取用户的类
 */
public class UserHelper {

    /**
     * None of these constants is compared with anything in this class; the sex field holds
     * whatever string the server or saveGender supplied.
     */
    public static final int SEX_UNKNOWN = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    private static final String TOKEN = "token";
    private static final String LANGUAGE = "language";
    private static final String LANGUAGE_ID = "languageid";
    private static final String ID = "id";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_NICENAME = "user_nicename";
    private static final String SEX = "sex";
    private static final String AVATAR = "avatar";
    private static final String USER_SIG = "user_sig";
    private static final String COIN = "coin";
    private static final String TIM_UID = "tim_uid";
    private static final String TIM_PWD = "tim_pwd";
    private static final String SOUND = "sound";
    private static final String VIBRATE = "vibrate";
    /**
     * The key string differs from the constant's name, and the string is what is stored, so
     * changing it would lose values already saved.
     */
    private static final String NEW_USER = "to_newbee_room";
    private static final String NEWPROMOTION = "newbee_promotion";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String INPUT_CODE = "input_code";
    private static final String USER_ACTIVATION_KEY = "user_activation_key";
    private static final String SERVICE_SWITCH = "service_switch";
    private static final String INVIT_SWITCH = "invit_switch";
    private static final String BGMUSIC = "bgmusic";
    private static final String IS_CODE = "is_code";

    /**
     * The singleton is created eagerly, but no field is loaded until its getter runs.
     */
    private static UserHelper instance = new UserHelper();

    private UserInfo mUserInfo = new UserInfo();

    private UserHelper() {
        mUserInfo.reset();
    }

    public static UserHelper get() {
        return instance;
    }

    @NonNull
    private static String returnNotNull(String ori) {
        // Setters use this so memory holds "" instead of null, which stops the getter from
        // rereading preferences. For example, saveToken(null) makes getToken return "" while the
        // raw null goes to saveString.
        return ori == null ? "" : ori;
    }

    public void saveUserInfo(LoginBean loginBean) {
        // The token is not taken from LoginBean, so it must be set through saveToken; whatever
        // token is in memory, even null, is still written by saveUserInfoToFile.
        mUserInfo.updateFrom(loginBean);
        saveUserInfoToFile();
    }

    public void saveUserInfo(GetInfoBean getInfoBean) {
        // updateFrom(GetInfoBean) does not set user_sig, tim_uid, tim_pwd or invit_switch, so they
        // keep their cached values and are written again as they are.
        mUserInfo.updateFrom(getInfoBean);
        saveUserInfoToFile();
    }

    /**
     * Writes the listed fields from memory, nulls included; tim_uid and tim_pwd through their
     * getters, so an uncached pair keeps what is stored. to_newbee_room, newbee_promotion, language
     * and the service switch are not written here.
     */
    private void saveUserInfoToFile() {
        PrefUtil.getDefault()
                .putString(TOKEN, mUserInfo.token)
                .putString(ID, mUserInfo.id)
                .putString(USER_EMAIL, mUserInfo.user_email)
                .putString(USER_NICENAME, mUserInfo.user_nicename)
                .putString(SEX, mUserInfo.sex)
                .putString(AVATAR, mUserInfo.avatar)
                .putString(BGMUSIC, mUserInfo.bgmusic)
                .putString(SOUND, mUserInfo.sound)
                .putString(COIN, mUserInfo.coin)
                .putString(USER_SIG, mUserInfo.userSig)
                .putString(USER_ACTIVATION_KEY,mUserInfo.user_activation_key)
                .putString(INPUT_CODE,mUserInfo.input_code)
                .putString(IS_CODE,mUserInfo.is_code)
                .putString(TIM_UID, getTimUid()).putString(TIM_PWD, getTimPwd())
                .putString(INVIT_SWITCH, mUserInfo.invit_switch)
                .commit();
    }

    public void logout() {
        // reset leaves to_newbee_room, newbee_promotion, language, vibrate, invit_switch and
        // service_switch in memory, so they survive a logout within this process.
        mUserInfo.reset();
        saveUserInfoToFile();
    }

    public String getInputCode() {
        if (mUserInfo.input_code == null) {
            mUserInfo.input_code = getString(INPUT_CODE, "");
        }
        return mUserInfo.input_code;
    }

    public void saveInputCode(String inputCode) {
        mUserInfo.input_code = returnNotNull(inputCode);
        saveString(INPUT_CODE, inputCode);
    }

    public String getIsCode() {
        if (mUserInfo.is_code == null) {
            mUserInfo.is_code = getString(IS_CODE, "");
        }
        return mUserInfo.is_code;
    }

    public void saveIsCode(String isCode) {
        mUserInfo.is_code = returnNotNull(isCode);
        saveString(IS_CODE, isCode);
    }

    public String getToken() {
        // The first call after start or logout reads the stored token and caches it, giving ""
        // when there is none; LoginHelper treats "" as not logged in.
        if (mUserInfo.token == null) {
            mUserInfo.token = getString(TOKEN, "");
        }
        return mUserInfo.token;
    }

    public String getNewUser() {
        if (mUserInfo.to_newbee_room == null) {
            mUserInfo.to_newbee_room = getString(NEW_USER, "");
        }
        return mUserInfo.to_newbee_room;
    }

    public String getNewPromotion() {
        if (mUserInfo.newbee_promotion == null) {
            mUserInfo.newbee_promotion = getString(NEWPROMOTION, "");
        }
        return mUserInfo.newbee_promotion;
    }

    public String getCoin() {
        if (mUserInfo.coin == null) {
            mUserInfo.coin = getString(COIN, "");
        }
        return mUserInfo.coin;
    }

    public String getId() {
        if (mUserInfo.id == null) {
            mUserInfo.id = getString(ID, "");
        }
        return mUserInfo.id;
    }

    /**
     * getLanguageId and saveLanguageId use the "language" key and the cached language field, which
     * updateFrom fills from user_setting.lan. getLanguage and saveLanguage use the "languageid"
     * key and are never cached.
     */
    public String getLanguageId() {
        if (mUserInfo.language == null) {
            mUserInfo.language = getString(LANGUAGE, "");
        }
        return mUserInfo.language;
    }

    public void saveLanguageId(String languageId) {
        mUserInfo.language = returnNotNull(languageId);
        saveString(LANGUAGE, languageId);
    }

    public void saveLanguage(String language) {
        saveString(LANGUAGE_ID, language);
    }

    public String getLanguage() {
        return getString(LANGUAGE_ID, "");
    }

    public String getAvatar() {
        if (mUserInfo.avatar == null) {
            mUserInfo.avatar = getString(AVATAR, "");
        }
        return mUserInfo.avatar;
    }

    public String getNickname() {
        if (mUserInfo.user_nicename == null) {
            mUserInfo.user_nicename = getString(USER_NICENAME, "");
        }
        return mUserInfo.user_nicename;
    }

    public String getGender() {
        if (mUserInfo.sex == null) {
            mUserInfo.sex = getString(SEX, "");
        }
        return mUserInfo.sex;
    }

    public void saveNickName(String newNickName) {
        mUserInfo.user_nicename = returnNotNull(newNickName);
        saveString(USER_NICENAME, newNickName);
    }

    public String getTwoNumber() {
        // Here an empty value also triggers a reread, not only null, so a missing or empty stored
        // key is read from preferences on every call.
        if (TextUtils.isEmpty(mUserInfo.user_activation_key)) {
            mUserInfo.user_activation_key = getString(USER_ACTIVATION_KEY, "");
        }
        return mUserInfo.user_activation_key;
    }

    public void saveGender(String sex) {
        // Stored without returnNotNull, so passing null marks the field as not loaded and the next
        // getGender reads preferences again.
        mUserInfo.sex = sex;
        saveString(SEX, mUserInfo.sex);
    }

    public void saveYinXiao(String sound) {
        // Stored as given; isSoundEnable treats only "1" as on, so "0", "" or null all mean off.
        mUserInfo.sound = sound;
        saveString(SOUND, mUserInfo.sound);
    }
    public void saveVibrate(String vibrate) {
        mUserInfo.vibrate = vibrate;
        saveString(VIBRATE, mUserInfo.vibrate);
    }
    public void saveBgMusic(String bgmusic) {
        mUserInfo.bgmusic = bgmusic;
        saveString(BGMUSIC, mUserInfo.bgmusic);
    }
    public void saveAvatar(String url) {
        mUserInfo.avatar = returnNotNull(url);
        saveString(AVATAR, url);
    }

    public void saveToken(String token) {
        mUserInfo.token = returnNotNull(token);
        saveString(TOKEN, token);
    }

    public float getLat() {
        // 0 also marks a value as not loaded, so a stored 0 is read again from preferences on
        // every call.
        if (mUserInfo.lat == 0) {
            mUserInfo.lat = getFloat(LAT, 0);
        }
        return mUserInfo.lat;
    }

    public void saveLat(float lat) {
        mUserInfo.lat = lat;
        saveFloat(LAT, lat);
    }

    public float getLng() {
        if (mUserInfo.lng == 0) {
            mUserInfo.lng = getFloat(LNG, 0);
        }
        return mUserInfo.lng;
    }

    public void saveLng(float lng) {
        mUserInfo.lng = lng;
        saveFloat(LNG, lng);
    }

    public String getTimUid() {
        // Only updateFrom(LoginBean) fills tim_uid and tim_pwd, and saveUserInfoToFile reads them
        // through these getters.
        if (mUserInfo.tim_uid == null) {
            mUserInfo.tim_uid = getString(TIM_UID, "");
        }
        return mUserInfo.tim_uid;
    }

    public String getTimPwd() {
        if (mUserInfo.tim_pwd == null) {
            mUserInfo.tim_pwd = getString(TIM_PWD, "");
        }
        return mUserInfo.tim_pwd;
    }

    public boolean isSoundEnable() {
        if (mUserInfo.sound == null) {
            // The null default keeps the field null when the key is absent, so every call reads
            // preferences until a value is stored; any value other than "1" means off.
            mUserInfo.sound = getString(SOUND, null);
        }
        return "1".equals(mUserInfo.sound);
    }
    public boolean isBgmEnable() {
        if (mUserInfo.bgmusic == null) {
            mUserInfo.bgmusic = getString(BGMUSIC, null);
        }
        return "1".equals(mUserInfo.bgmusic);
    }
    public boolean isInviteEnable() {
        if (mUserInfo.invit_switch == null) {
            mUserInfo.invit_switch = getString(INVIT_SWITCH, null);
        }
        return "1".equals(mUserInfo.invit_switch);
    }

    public void saveSwitchService(String service_switch) {
        // service_switch is neither written by saveUserInfoToFile nor cleared by reset, so it
        // changes only through this setter.
        mUserInfo.service_switch = service_switch;
        saveString(SERVICE_SWITCH, mUserInfo.service_switch);
    }

    public boolean isServiceEnable() {
        if (mUserInfo.service_switch == null) {
            mUserInfo.service_switch = getString(SERVICE_SWITCH, null);
        }
        return "1".equals(mUserInfo.service_switch);
    }


    private void saveInt(String key, int value) {
        PrefUtil.getDefault().saveInt(key, value);
    }

    private int getInt(String key, int defaultValue) {
        return PrefUtil.getDefault().getInt(key, defaultValue);
    }

    private void saveLong(String key, long value) {
        PrefUtil.getDefault().saveLong(key, value);
    }

    private long getLong(String key, long defaultValue) {
        return PrefUtil.getDefault().getLong(key, defaultValue);
    }

    private void saveFloat(String key, float value) {
        PrefUtil.getDefault().saveFloat(key, value);
    }

    private float getFloat(String key, float defaultValue) {
        return PrefUtil.getDefault().getFloat(key, defaultValue);
    }

    private void saveString(String key, String value) {
        PrefUtil.getDefault().saveString(key, value);
    }

    private String getString(String key, String defaultValue) {
        return PrefUtil.getDefault().getString(key, defaultValue);
    }

    private void saveBoolean(String key, boolean value) {
        PrefUtil.getDefault().saveBoolean(key, value);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return PrefUtil.getDefault().getBoolean(key, defaultValue);
    }

    /**
     * 用户信息对象
     */
    public static class UserInfo {

        /**
         * A null field means not loaded yet, and the lazy getters in UserHelper depend on that.
         */
        private String to_newbee_room;
        private String token;
        private String id;
        private String user_email;
        private String user_nicename;
        private String sex;
        private String avatar;
        private String coin;
        private String userSig;
        private String tim_uid;
        private String tim_pwd;
        private String vibrate;
        private String sound;
        private String bgmusic;
        private String newbee_promotion;
        private String language;
        private String invit_switch;
        private String service_switch;
        private float lng;
        private float lat;
        private String user_activation_key;
        private String input_code;
        private String is_code;

        public void updateFrom(LoginBean loginBean) {
            // Null data leaves every field unchanged, yet saveUserInfo still writes the whole set.
            // A null user_setting keeps the previous language, bgmusic and sound.
            if (loginBean.data != null) {
                id = loginBean.data.id;
                user_email = loginBean.data.user_email;
                user_nicename = loginBean.data.user_nicename;
                sex = loginBean.data.sex;
                avatar = loginBean.data.avatar;
                coin = loginBean.data.coin;
                userSig = loginBean.data.user_sig;
                tim_uid = loginBean.data.tim_uid;
                tim_pwd = loginBean.data.tim_pwd;
                user_activation_key=loginBean.data.user_activation_key;
                invit_switch=loginBean.data.invit_switch;
                input_code=loginBean.data.input_code;
                is_code=loginBean.data.is_code;
                if (loginBean.data.user_setting != null) {
                    language =  loginBean.data.user_setting.lan;
                    bgmusic=loginBean.data.user_setting.bgmusic;
                    sound=loginBean.data.user_setting.yx;
                }
            }
        }

        public void updateFrom(GetInfoBean getInfoBean) {
            if (getInfoBean.data != null) {
                id = getInfoBean.data.id;
                user_email = getInfoBean.data.user_email;
                user_nicename = getInfoBean.data.user_nicename;
                sex = getInfoBean.data.sex;
                avatar = getInfoBean.data.avatar;
                coin = getInfoBean.data.coin;
                user_activation_key=getInfoBean.data.user_activation_key;
                input_code=getInfoBean.data.input_code;
                is_code=getInfoBean.data.is_code;
                // Only this overload sets to_newbee_room and newbee_promotion. saveUserInfoToFile
                // does not write them, so they stay in memory, and getNewUser or getNewPromotion
                // falls back to preferences only while they are null.
                to_newbee_room = getInfoBean.data.to_newbee_room;
                newbee_promotion = getInfoBean.data.newbee_promotion;
                if (getInfoBean.data.user_setting != null) {
                    language =  getInfoBean.data.user_setting.lan;
                    bgmusic=getInfoBean.data.user_setting.bgmusic;
                    sound=getInfoBean.data.user_setting.yx;
                }
            }
        }

        public void reset() {
            // Fields become null rather than "", so the next getters reload whatever the following
            // saveUserInfoToFile left in preferences.
            token = null;
            id = null;
            user_email = null;
            user_nicename = null;
            sex = null;
            avatar = null;
            bgmusic = null;
            sound = null;
            coin = null;
            // lat and lng go back to 0, so getLat and getLng reload the stored coordinates, which
            // saveUserInfoToFile does not touch.
            lat = 0;
            lng = 0;
            tim_pwd = null;
            tim_uid = null;
            user_activation_key=null;
            input_code=null;
            is_code=null;
        }
    }
}
