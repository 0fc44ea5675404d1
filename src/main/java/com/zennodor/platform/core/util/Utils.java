package com.zennodor.platform.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {
	/** 手机号码验证正则表达式 */
	private static final String MOBILE_PATTERN = "^[1][3458][0-9]{9}$";

	/**
	 * 格式化当前时间
	 * 
	 * @param format
	 *            格式
	 * @return 当前时间
	 */
	public static String getNowDateTime(String format) {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 当前时间
	 */
	public static long now() {
		Date d = new Date();
		return d.getTime();
	}

	/**
	 * 检查密码是否符合规范(6-12位字母加数字组合)
	 * 
	 * @param password
	 *            密码
	 * @return 是否格式正确,true为成功
	 */
	public static boolean checkPassword(String password) {
		if (StringUtils.isNullOrEmpty(password)) {
			return false;
		}

		boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
		boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母

		if (password.length() < 6 || password.length() > 12) {
			return false;
		}

		for (char chart : password.toCharArray()) {
			if (Character.isDigit(chart)) {
				isDigit = true;
			} else if (Character.isLetter(chart)) {
				isLetter = true;
			}
		}

		if (isDigit && isLetter) {
			return true;
		}

		return false;
	}

	/**
	 * 检查手机号码是否合法
	 * 
	 * @param mobile
	 *            手机号码
	 * @return 是否合法
	 */
	public static boolean checkMobile(String mobile) {
		if (StringUtils.isNullOrEmpty(mobile)) {
			return false;
		}

		String newMobile = mobile.trim();
		Pattern pattern = Pattern.compile(MOBILE_PATTERN);
		Matcher matcher = pattern.matcher(newMobile);

		return matcher.matches();
	}

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return 存在状况
	 */
	public static boolean isSdCardExists() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 转化数字字符串
	 * 
	 * @param strNum
	 *            字符串数字
	 * @param def
	 *            出现异常时返回的值
	 * @return 字符串表示的整型数值
	 */
	public static long parseNumber(String strNum, long def) {
		long l = def;

		try {
			l = Long.valueOf(strNum);
		} catch (NumberFormatException e) {
			L.e(e);
		}

		return l;
	}

	/**
	 * 比较两个整型值的大小
	 * 
	 * @param one
	 *            值1
	 * @param another
	 *            值2
	 * @param ascend
	 *            排序方式(升/降)
	 * @return 比较结果
	 */
	public static final int compare(long one, long another, boolean ascend) {
		int result = 0;
		if ((one > another && ascend) || (one < another && !ascend)) {
			result = 1;
		} else if ((one > another && !ascend) || (one < another && ascend)) {
			result = -1;
		}

		return result;
	}

	/**
	 * 比较两个浮点型值的大小
	 * 
	 * @param one
	 *            值1
	 * @param another
	 *            值2
	 * @param ascend
	 *            排序方式(升/降)
	 * @param precision
	 *            精度
	 * @return 比较结果
	 */
	public static final int compare(double one, double another, boolean ascend, double precision) {
		int result = 0;
		if (((one - another) > precision && ascend) || ((one - another) < -precision && !ascend)) {
			result = 1;
		} else if (((one - another) > precision && !ascend) || ((one - another) < -precision && ascend)) {
			result = -1;
		}

		return result;
	}

	/**
	 * 是否联网
	 * 
	 * @param context
	 *            上下文信息
	 * @return 是否联网,true为联网
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			result = (info != null && info.isConnectedOrConnecting());
		}
		return result;
	}

	/**
	 * 合并Bundle和Map数据
	 * 
	 * @param src
	 *            源数据
	 * @param dest
	 *            目标数据
	 */
	public static void putAll(Bundle src, Map<String, String> dest) {
		if (src == null || dest == null) {
			return;
		}

		for (String key : src.keySet()) {
			dest.put(key, String.valueOf(src.get(key)));
		}
	}
}
