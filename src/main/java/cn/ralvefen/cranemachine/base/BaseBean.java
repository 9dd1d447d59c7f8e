/*
 * Holds the fields every answer shares, which WrapHttpProtocol reads before it parses the full
 * answer type.
 */
package cn.ralvefen.cranemachine.base;

/**
 * The frame of every answer: code 0 is success, any other code an error told by msg.
 */
public class BaseBean {
    public int code;
    public String msg;
}
