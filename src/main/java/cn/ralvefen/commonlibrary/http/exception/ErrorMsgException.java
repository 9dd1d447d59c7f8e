/*
 * Carries a failure's message with a numeric code; here that is an HTTP status, a server answer
 * code, or HttpProtocol.CODE_NETWORK.
 */
package cn.ralvefen.commonlibrary.http.exception;

/**
 * A failed request: the server's error message, or the cause of a network or parse failure.
 */
public class ErrorMsgException extends Exception {

    private final int mCode;

    public ErrorMsgException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
