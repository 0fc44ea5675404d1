/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the signed-in commenter. */
package com.sohu.cyan.android.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account comments are written as: the app's user id, name and picture.
 */
public class AccountInfo {
    public String isv_refer_id;
    public String nickname;
    public String img_url;

    public String toJSONString() {
        JSONObject o = new JSONObject();
        try {
            o.put("isv_refer_id", isv_refer_id);
            o.put("nickname", nickname);
            o.put("img_url", img_url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
