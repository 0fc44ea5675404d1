/* Stand-in for the Baidu auto-update SDK (not served by any registry): told when an update check
 * is over. */
package com.baidu.autoupdatesdk;

/**
 * Told when the update check has finished.
 */
public interface UICheckUpdateCallback {
    void onCheckComplete();
}
