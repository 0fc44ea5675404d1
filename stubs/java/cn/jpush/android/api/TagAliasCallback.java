/* Stand-in for the JPush push SDK (not served by any registry): the answer to a tag or alias
 * change. */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the outcome of setting tags: code 0 is success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
