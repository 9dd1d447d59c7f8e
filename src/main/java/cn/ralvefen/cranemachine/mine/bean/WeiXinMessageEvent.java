/*
 * A plain holder for one int code, set when the event is built.
 */
package cn.ralvefen.cranemachine.mine.bean;

/** The WeChat pay result. */
public class WeiXinMessageEvent {
    public int errCode;

    public WeiXinMessageEvent(int errCode) {
        this.errCode = errCode;
    }
}
