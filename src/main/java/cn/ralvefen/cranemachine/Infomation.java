package cn.ralvefen.cranemachine;

/**
 * Fixed values of the app's outside accounts.
 */
public class Infomation {
    /** WeChat open platform app id. */
    public static String WeChatAppkey = "wx0000000000000000";
    /** Text that goes with a share. */
    public static String shareText = "一款好玩懂你的游戏";
}
