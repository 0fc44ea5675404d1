/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; told the answer of a comment call, on the main thread. */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Told the answer of a comment call.
 */
public interface CyanRequestListener<T> {
    void onRequestSucceeded(T response);

    void onRequestFailed(CyanException e);
}
