package cn.lannenia.common.net.exception;

/**
 * A failed request: the server's non-zero code and message, or code -1 when the request itself
 * failed.
 */
public class ApiException extends Exception {

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
