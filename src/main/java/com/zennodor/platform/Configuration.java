/*
 * Holds the platform's fixed settings as constants and groups them into config objects on one
 * shared instance. These cover the network client, request encryption, a variant that skips
 * encryption but signs the same way, password hashing, and three social login platforms. The
 * instance also carries runtime state: the app context and a weakly held listener for caller type
 * changes. The constructor is private, so getDefault(), which creates the instance on its first
 * call, is the only way to get one.
 */
package com.zennodor.platform;

import android.content.Context;

import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.config.SocialPlatformConfig;
import com.zennodor.platform.core.listener.CallerTypeChangedListener;
import com.zennodor.platform.core.net.Client;
import com.zennodor.platform.core.net.ClientConfig;
import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.security.PwdCryptoConfig;

import java.lang.ref.WeakReference;

/**
 * 平台配置
 * 服务器地址、加密、密码加密、第三方平台、数据库与日志设置
 *
 */
public final class Configuration
{
    /** 服务器地址 */
    public static final String SERVER_URL = "http://platform.u9.example/";
    /** 服务器接口扩展名 */
    public static final String SERVER_API_SUFFIX = ".html";
    /** 表单数据键 */
    public static final String FORM_KEY = "param";

    /** 通讯加密类型 */
    public static final CryptoPolicy.CryptoTypes CRYPTO_TYPE = CryptoPolicy.CryptoTypes.DES;
    /** 通讯加密密钥（16进制，8字节） */
    public static final String CRYPTO_KEY = "5A3C9E1F7B2D4086";
    /** 签名前缀 */
    public static final String SIGNATURE_PREFIX = "u9ry";
    /** 签名后缀 */
    public static final String SIGNATURE_SUFFIX = "zn16";
    /** 签名字段名 */
    public static final String SIGNATURE_NAME = "signature";

    /** 密码加密类型 */
    public static final CryptoPolicy.CryptoTypes PWD_CRYPTO_TYPE = CryptoPolicy.CryptoTypes.MD5;
    /** 密码掩码（不短于密码最大长度12） */
    public static final String PWD_MASK = "r7Kp2xWq9LmZ4vTd";
    /** 密码加密密钥 */
    public static final String PWD_CRYPTO_KEY = "9D41C6E83B0F2A75";

    /** 数据库名 */
    public static final String DATABASE_NAME = "ruiyou.db";
    /** 日志标签 */
    public static final String LOG_TAG = "RyPlatform";
    /** 是否调试 */
    public static final boolean DEBUG = true;

    /**
     * 缺省配置
     */
    private static Configuration defaultConfig;

    /**
     * 获取缺省配置
     *
     * @return
     */
    public static Configuration getDefault()
    {
        // The outer check skips the lock once the instance exists.
        if (defaultConfig == null)
        {
            synchronized (Configuration.class)
            {
                // The inner check stops two threads that pass the outer check together from both
                // creating an instance.
                if (defaultConfig == null)
                {
                    // The constructor does not set the context, so setContext must be called
                    // before anything reads it.
                    defaultConfig = new Configuration();
                }
            }
        }
        return defaultConfig;
    }

    /** 上下文 */
    private Context context;
    /** 调用封装类型 */
    private Caller.CallerTypes callerType = Caller.CallerTypes.DEFAULT;
    /** 调用封装类型变化监听 */
    private WeakReference<CallerTypeChangedListener> callerTypeChangedListener;
    /** 客户端配置 */
    private ClientConfig clientConfig;
    /** 加密配置 */
    private CryptoConfig cryptoConfig;
    /** 不加密配置 */
    private CryptoConfig noneCryptoConfig;
    /** 密码加密配置 */
    private PwdCryptoConfig pwdCryptoConfig;
    /** QQ配置 */
    private SocialPlatformConfig qqConfig;
    /** 微信配置 */
    private SocialPlatformConfig wxConfig;
    /** 新浪微博配置 */
    private SocialPlatformConfig sinaConfig;

    private Configuration()
    {
        // The HTTP client config is built from the server address, the API extension and the form
        // key.
        clientConfig = new ClientConfig(Client.ClientTypes.HTTP, SERVER_URL, SERVER_API_SUFFIX, FORM_KEY);

        // The signature prefix and suffix go in the constructor; the signature field name is set
        // separately after it.
        cryptoConfig = new CryptoConfig(CRYPTO_TYPE, CRYPTO_KEY, SIGNATURE_PREFIX, SIGNATURE_SUFFIX);
        cryptoConfig.setSignatureName(SIGNATURE_NAME);

        // 不加密，签名规则相同
        noneCryptoConfig = new CryptoConfig(CryptoPolicy.CryptoTypes.DEFAULT, CRYPTO_KEY, SIGNATURE_PREFIX, SIGNATURE_SUFFIX);
        // Both crypto configs share the key and signature settings and differ only in the crypto
        // type.
        noneCryptoConfig.setSignatureName(SIGNATURE_NAME);

        // Password hashing has its own type, mask and key, separate from request encryption.
        pwdCryptoConfig = new PwdCryptoConfig(PWD_CRYPTO_TYPE, PWD_MASK, PWD_CRYPTO_KEY);

        qqConfig = new SocialPlatformConfig("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        wxConfig = new SocialPlatformConfig("YOUR_WEIXIN_APP_ID", null, "YOUR_WEIXIN_APP_SECRET");
        sinaConfig = new SocialPlatformConfig("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    public String getLogTag()
    {
        // Returns the constant, so every instance reports the same tag; the same holds for isDebug
        // and getDatabaseName.
        return LOG_TAG;
    }

    public boolean isDebug()
    {
        return DEBUG;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        // The stored context is handed to the user center during InitializeTask.run().
        this.context = context;
    }

    public Caller.CallerTypes getCallerType()
    {
        // Starts as DEFAULT, the only CallerTypes constant.
        return callerType;
    }

    /**
     * 设置调用封装类型变化监听（弱引用，仅保留最后一个）
     */
    public void setCallerTypeChangedListener(CallerTypeChangedListener listener)
    {
        // Even a null listener is wrapped, so readers must check get() for null either way.
        this.callerTypeChangedListener = new WeakReference<CallerTypeChangedListener>(listener);
    }

    public ClientConfig getClientConfig()
    {
        // These getters return the same shared objects on every call, so changes made through one
        // are seen by all users.
        return clientConfig;
    }

    public CryptoConfig getCryptoConfig()
    {
        return cryptoConfig;
    }

    public CryptoConfig getNoneCryptoConfig()
    {
        return noneCryptoConfig;
    }

    public PwdCryptoConfig getPwdCryptoConfig()
    {
        return pwdCryptoConfig;
    }

    public SocialPlatformConfig getQqConfig()
    {
        return qqConfig;
    }

    public SocialPlatformConfig getWxConfig()
    {
        return wxConfig;
    }

    public SocialPlatformConfig getSinaConfig()
    {
        return sinaConfig;
    }

    public String getDatabaseName()
    {
        return DATABASE_NAME;
    }
}
