/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; told the outcome of a sign-in. */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Told whether an account change went through.
 */
public interface CallBack {
    void success();

    void error(CyanException e);
}
