/*
 * Checks phone, password and verification code formats with precompiled regular expressions; null
 * input always gives false.
 */
package com.dalbevia.pubg.utils;

import java.util.regex.Pattern;

/**
 * Class Notes: 输入格式校验
 */
public class Validation {

    /** 11位手机号 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6-12位数字和字母的组合 */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
    /** 短信验证码 4-6位数字 */
    private static final Pattern CAPTCHA = Pattern.compile("^\\d{4,6}$");

    public static boolean isPhoneNum(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isPassword(String text) {
        // Unlike the other checks, this one does not trim, so spaces fail. The lookaheads reject
        // all digits or all letters: abc123 passes, 123456 fails.
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isCaptcha(String text) {
        return text != null && CAPTCHA.matcher(text.trim()).matches();
    }
}
