/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the comment counts of several topics. */
package com.sohu.cyan.android.sdk.http.response;

import java.util.Map;

/**
 * Comment counts of several topics.
 */
public class TopicsCountResp {
    /** Count per topic, keyed by the source id asked (else the url, else the topic id). */
    public Map<String, Integer> result;
}
