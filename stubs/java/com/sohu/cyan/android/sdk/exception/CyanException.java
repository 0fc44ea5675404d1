/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the error of a failed comment call. */
package com.sohu.cyan.android.sdk.exception;

/**
 * Error of a comment call, with its message.
 */
public class CyanException extends Exception {

    public String error_msg;

    public CyanException(String errorMsg) {
        super(errorMsg);
        error_msg = errorMsg;
    }
}
