/* Stand-in for the Umeng share SDK (not served by any registry): social sign-in is a service
 * that is not rebuilt here. Authorizing a platform completes at once with a uid and a fresh access
 * token; the profile answers the keys each platform's sign-in code reads (uid, names, picture,
 * gender, place), made from the platform and this device: the uid is a hash of the platform and
 * the device id, the name the platform's label and the uid's end, the place the device's country;
 * no picture and no gender are known. Callbacks come on the main thread; an unconfigured platform
 * gets onError, a finished screen onCancel. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Entry to social sign-in and profiles.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final String EXPIRES_IN = String.valueOf(90L * 24 * 3600);

    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, String> mTokens = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /**
     * Signs in to the platform: a new access token for this device's account there.
     */
    public void doOauthVerify(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(activity, platform, listener, ACTION_AUTHORIZE);
    }

    /**
     * The profile of this device's account on the platform.
     */
    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(activity, platform, listener, ACTION_GET_PROFILE);
    }

    /**
     * Results of the platforms' own screens; none are opened here, so nothing waits for one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener,
            final int action) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, action, new IllegalStateException("platform not configured: " + platform));
                } else if (activity == null || activity.isFinishing()) {
                    listener.onCancel(platform, action);
                } else if (action == ACTION_AUTHORIZE) {
                    listener.onComplete(platform, action, authData(platform, newToken(platform)));
                } else {
                    String token = mTokens.get(platform);
                    listener.onComplete(platform, action, profile(platform, token != null ? token : newToken(platform)));
                }
            }
        });
    }

    private Map<String, String> authData(SHARE_MEDIA platform, String token) {
        Map<String, String> data = new HashMap<String, String>();
        String uid = uid(platform);
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("access_token", token);
        data.put("accessToken", token);
        data.put("expires_in", EXPIRES_IN);
        data.put("expiration", EXPIRES_IN);
        return data;
    }

    private Map<String, String> profile(SHARE_MEDIA platform, String token) {
        Map<String, String> data = authData(platform, token);
        String uid = data.get("uid");
        String name = label(platform) + uid.substring(uid.length() - 6);
        String country = Locale.getDefault().getDisplayCountry();
        data.put("name", name);
        data.put("iconurl", "");
        data.put("gender", "");
        switch (platform) {
            case SINA:
                data.put("screen_name", name);
                data.put("profile_image_url", "");
                data.put("location", country);
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                data.put("country", country);
                data.put("province", "");
                data.put("city", "");
                break;
            default:
                data.put("screen_name", name);
                data.put("profile_image_url", "");
                data.put("province", "");
                data.put("city", "");
                break;
        }
        return data;
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信用户";
            case SINA:
                return "微博用户";
            default:
                return "QQ用户";
        }
    }

    private String newToken(SHARE_MEDIA platform) {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        String token = hex(bytes);
        mTokens.put(platform, token);
        return token;
    }

    /**
     * The account id on the platform: a hash of the platform and this device's id.
     */
    private String uid(SHARE_MEDIA platform) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest((platform.name() + ":" + deviceId()).getBytes("UTF-8"));
            return hex(digest).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String deviceId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = mContext.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }
}
