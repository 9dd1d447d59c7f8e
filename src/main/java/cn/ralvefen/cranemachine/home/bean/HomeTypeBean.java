/*
 * One category row. selectId is static, so a single value is shared by every instance.
 */
package cn.ralvefen.cranemachine.home.bean;

/** A machine category. */
public class HomeTypeBean {
    /** The category chosen on the home screen. */
    public static int selectId;
    public int id;
    public String name;
    public int is_default;
}
