/* Stand-in for the Umeng share SDK (not served by any registry): the keys of each social
 * platform are kept as given. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * App keys of the social platforms.
 */
public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> sConfigs = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sConfigs.put(SHARE_MEDIA.SINA, new String[]{key, secret, redirectUrl});
    }

    public static void setQQZone(String id, String key) {
        sConfigs.put(SHARE_MEDIA.QQ, new String[]{id, key});
        sConfigs.put(SHARE_MEDIA.QZONE, new String[]{id, key});
    }

    public static void setWeixin(String id, String secret) {
        sConfigs.put(SHARE_MEDIA.WEIXIN, new String[]{id, secret});
        sConfigs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{id, secret});
    }

    /**
     * Whether the keys of the platform were given.
     */
    static boolean isConfigured(SHARE_MEDIA platform) {
        return platform != null && sConfigs.containsKey(platform);
    }
}
