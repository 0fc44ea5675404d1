/*
 * Holds a login session and persists it as keys in a private SharedPreferences file, which save
 * writes, restore reads back and clearSavedSession wipes. isValid measures expiry as expires
 * milliseconds after createdAt, with -1 meaning the session never expires. restore yields null
 * unless the token, user name and user id were all saved.
 */
package com.zennodor.platform.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zennodor.platform.Constants.UserPlatforms;
import com.zennodor.platform.core.util.L;

import java.util.Date;

public final class Session {
    /**
     * With expires at 0, isValid is false from creation on, because the current time is not
     * earlier than createdAt.
     */
    public static long EXPIRED_ZERO = 0;// 设置为即过期
    private long expires;
    private String userName;
    static final String KEY = "ruiyou-session";
    static final String EXPIRES = "expires_in";
    static final String TOKEN = "access_token";
    static final String USER_NAME = "user_name";
    static final String USER_ID = "user_id";
    static final String PLATFORM = "platform";
    static final String CREATED_AT = "created_at";
    static final String PLATFORM_TOKEN = "platform_token";

    private String accessToken;
    private String userId;
    private UserPlatforms platform;
    private String platformToken;// 各个第三方平台返回的token
    private long createdAt = 0;
    private static long DEFAULT_EXPIRES = 1471228928L;

    /**
     * A createdAt of zero or less, which restore passes when none was saved, is replaced by the
     * current time.
     */
    public Session(String userId, String userName, UserPlatforms platform,
                   long expires, String accessToken, String platformToken, long createdAt) {

        this.expires = expires;
        this.userName = userName;
        this.userId = userId;
        this.accessToken = accessToken;
        this.platform = platform;
        this.platformToken = platformToken;
        if (createdAt > 0)
            this.createdAt = createdAt;
        else
            this.createdAt = (new Date()).getTime();
    }

    public String getUserName() {
        return this.userName;
    }

    public long getExpires() {

        return this.expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public boolean isValid() {
        // Example: createdAt 1000 with expires 500 stays valid until the clock reads 1500; with
        // expires -1 only a non-null token is needed.
        return ((this.accessToken != null) && (this.expires == -1L ? true
                : new Date().getTime() < createdAt + this.expires));
    }

    /*
     * 生成缺省的过期时间值
     */
    public static long generateDefaultExpired() {
        // Gives an absolute time: the current milliseconds plus DEFAULT_EXPIRES.
        Date d = new Date();
        return d.getTime() + DEFAULT_EXPIRES;
    }

    /**
     * platform must be non-null, since its ordinal is stored; reordering the UserPlatforms
     * constants would change which platform restore rebuilds.
     */
    public void save(Context context) {
        L.d("Session.save()");

        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                KEY, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putString(TOKEN, this.accessToken);
        editor.putLong(EXPIRES, this.expires);
        editor.putString(USER_NAME, this.userName);
        editor.putString(USER_ID, this.userId);
        editor.putInt(PLATFORM, this.platform.ordinal());
        editor.putLong(CREATED_AT, this.createdAt);
        editor.putString(PLATFORM_TOKEN, this.platformToken);

        // commit writes synchronously, so a restore right after it sees the new values.
        editor.commit();
    }

    public static Session restore(Context context) {

        L.d("Session.restore()");

        if (context == null)
            return null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                KEY, Context.MODE_PRIVATE);

        String accessToken = sharedPreferences.getString(TOKEN, null);
        long expires = sharedPreferences.getLong(EXPIRES, 0);
        String userName = sharedPreferences.getString(USER_NAME, null);
        String userId = sharedPreferences.getString(USER_ID, null);
        // A missing platform or created_at reads 0, giving the first UserPlatforms constant and a
        // fresh createdAt; a missing expires also reads 0, so the rebuilt session is already
        // invalid.
        int ordinal = sharedPreferences.getInt(PLATFORM, 0);
        long createdAt = sharedPreferences.getLong(CREATED_AT, 0);
        String platformToken = sharedPreferences.getString(PLATFORM_TOKEN, null);

        if (userName == null || userId == null || accessToken == null)
            return null;

        L.d("Session.restore() ok");

        // An ordinal beyond the current UserPlatforms constants makes this array access throw.
        return new Session(userId, userName, UserPlatforms.values()[ordinal],
                expires, accessToken, platformToken, createdAt);
    }

    public static void clearSavedSession(Context context) {

        L.d("Session.clearSavedSession()");

        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                KEY, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        // clear removes every key in this preferences file, not only the ones save wrote.
        editor.clear().commit();
    }

    public UserPlatforms getPlatform() {
        return platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }
}
