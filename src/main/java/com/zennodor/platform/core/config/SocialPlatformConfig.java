/*
 * Holds a social platform's app id, key and optional secret. The two-argument constructor leaves
 * the secret null, and the id and key setters return this for chaining. The secret has no setter,
 * so only the three-argument constructor can set it.
 */
package com.zennodor.platform.core.config;

public class SocialPlatformConfig {
    private String appId;
    private String appKey;
    private String appSecret;

    public SocialPlatformConfig(String appId, String appKey) {
        this(appId, appKey, null);
    }

    public SocialPlatformConfig(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public SocialPlatformConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SocialPlatformConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
