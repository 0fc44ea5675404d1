/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the settings given at registration: comment box, sign-in and toolbar colours. */
package com.sohu.cyan.android.sdk.api;

/**
 * Settings of the comment SDK.
 */
public class Config {

    public CommentConfig comment = new CommentConfig();
    public LoginConfig login = new LoginConfig();
    public UiConfig ui = new UiConfig();

    /** The comment box. */
    public static class CommentConfig {
        /** Token that anonymous comments must carry. */
        public String anonymous_token;
        public boolean useFace;
        public boolean uploadFiles;
        public boolean showScore;
    }

    /** Sign-in: the platforms offered and the app's own sign-in screen. */
    public static class LoginConfig {
        public boolean QQ;
        public boolean SINA;
        public boolean SOHU;
        public boolean SSOLogin;
        public Class<?> loginActivityClass;
    }

    /** Colours of the comment toolbar. */
    public static class UiConfig {
        public int toolbar_btn = 0xFF3F7FBF;
        public int toolbar_bg = 0xFFF5F5F5;
        public int toolbar_border = 0xFFDDDDDD;
    }
}
