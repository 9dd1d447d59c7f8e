/*
 * Checks that UserHelper's session outlives a process restart. restart() imitates one by putting a
 * new instance, built through the private constructor, into the static instance field, so the next
 * get() has nothing in memory. login() saves a profile and token the way the app does after
 * signing in. Each test then restarts and reads fields back, logs out, or flips switches. setUp
 * restarts before every test so none sees another's in-memory state, and tearDown logs out so
 * saved values are cleared again.
 */
package cn.ralvefen.cranemachine.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    /** A new process: a fresh UserHelper that knows only what prefs hold. */
    private static UserHelper restart() throws Exception {
        // The constructor is private, so it and the field are opened by reflection; set(null, ...)
        // works because instance is static.
        Constructor<UserHelper> ctor = UserHelper.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        Field instance = UserHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, ctor.newInstance());
        return UserHelper.get();
    }

    private static void login() {
        LoginBean bean = new LoginBean();
        bean.data = new LoginBean.DataBean();
        bean.data.token = "tok1";
        bean.data.id = "7";
        bean.data.user_nicename = "小明";
        bean.data.sex = "2";
        bean.data.coin = "120";
        bean.data.tim_uid = "tim7";
        bean.data.tim_pwd = "sig7";
        bean.data.invit_switch = "1";
        bean.data.user_setting = new LoginBean.UserSetting();
        bean.data.user_setting.bgmusic = "1";
        bean.data.user_setting.yx = "0";
        UserHelper.get().saveUserInfo(bean);
        UserHelper.get().saveToken(bean.data.token);
    }

    @Before
    public void setUp() throws Exception {
        restart();
    }

    @After
    public void tearDown() {
        UserHelper.get().logout();
    }

    @Test
    public void loginSurvivesARestartAndAProfileRefresh() throws Exception {
        login();
        UserHelper user = restart();
        assertEquals("tok1", user.getToken());
        assertEquals("7", user.getId());
        assertEquals("小明", user.getNickname());
        assertEquals("120", user.getCoin());
        assertEquals("2", user.getGender());
        assertEquals("tim7", user.getTimUid());
        assertEquals("sig7", user.getTimPwd());
        // The switch strings saved by login() are read back here: invit_switch "1" and bgmusic "1"
        // read as on, and yx "0" reads as off.
        assertTrue(user.isInviteEnable());
        assertTrue(user.isBgmEnable());
        assertFalse(user.isSoundEnable());

        // A profile refresh carries only id and coin. After saving it, the token and IM uid saved
        // at login must still read back, and the coin must be the new 90.
        GetInfoBean info = new GetInfoBean();
        info.data = new GetInfoBean.DataBean();
        info.data.id = "7";
        info.data.coin = "90";
        user = restart();
        user.getToken(); // the app's start reads it first
        user.saveUserInfo(info);
        user = restart();
        assertEquals("90", user.getCoin());
        assertEquals("tok1", user.getToken());
        assertEquals("tim7", user.getTimUid());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        login();
        UserHelper.get().logout();
        // Both the helper that logged out and a fresh one must read empty strings, so logout has
        // to clear memory and storage alike.
        for (UserHelper user : new UserHelper[]{UserHelper.get(), restart()}) {
            assertEquals("", user.getToken());
            assertEquals("", user.getId());
            assertEquals("", user.getCoin());
        }
    }

    @Test
    public void switchesStartOffAndKeepWhatIsSaved() throws Exception {
        UserHelper user = UserHelper.get();
        assertFalse(user.isBgmEnable());
        assertFalse(user.isSoundEnable());

        user.saveBgMusic("1");
        user.saveYinXiao("1");
        // A helper made after the two saves saves something else; the last restart checks that it
        // wrote no stale off values over bgm and sound.
        restart().saveVibrate("0");
        user = restart();
        assertTrue(user.isBgmEnable());
        assertTrue(user.isSoundEnable());
    }
}
