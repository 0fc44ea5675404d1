/*
 * Static string helpers: null-tolerant checks, building a k=v&k=v string, extracting one top-level
 * value from JSON text by scanning characters, and MD5 with hex conversion. getJsonRawValue drives
 * skipWhitespace and skipValue, which return positions into the same string. skipValue returns -1
 * on malformed input and calls itself for strings inside objects and arrays. md5Summary passes its
 * digest to bytes2HexString.
 */
package com.zennodor.platform.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具类
 */
public final class StringUtils {
	/** 16进制字符 */
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private StringUtils() {
	}

	/**
	 * 是否为null或空串
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 比较两个字符串是否相同，两者都为null时也相同
	 */
	public static boolean isEqual(String one, String another) {
		// Two nulls give true, while null compared with "" gives false.
		return one == null ? another == null : one.equals(another);
	}

	/**
	 * 把参数拼接成 "k=v&k=v" 形式
	 * 
	 * @param params
	 *            参数
	 * @param sort
	 *            是否按键名升序排列，否则按Map的迭代顺序
	 * @param encode
	 *            是否对值进行URL编码(UTF-8)
	 * @return 拼接后的字符串，值为null时按空串拼接
	 */
	public static String createLinkString(Map<String, String> params, boolean sort, boolean encode) {
		// Only values are URL-encoded, never keys, and params must not be null. For example, {b="x
		// y", a=null} sorted and encoded gives "a=&b=x+y".
		List<String> keys = new ArrayList<String>(params.keySet());
		if (sort) {
			Collections.sort(keys);
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);
			if (value == null) {
				value = "";
			}
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					L.e(e);
				}
			}

			if (i > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(value);
		}
		return sb.toString();
	}

	/**
	 * 取JSON对象中某个顶层键的原始值文本，即该值在json中的原文：
	 * 对象/数组含括号，字符串含引号与转义符，数字/布尔/null照原样
	 * 例：{"a":1,"output":{"b":"x"}} 取 output 得 {"b":"x"}
	 * 
	 * @param json
	 *            JSON对象文本
	 * @param key
	 *            键名
	 * @return 原始值文本，json不是对象或没有该键时返回null
	 */
	public static String getJsonRawValue(String json, String key) {
		if (json == null || key == null) {
			return null;
		}

		int pos = skipWhitespace(json, 0);
		if (pos >= json.length() || json.charAt(pos) != '{') {
			return null;
		}
		pos = skipWhitespace(json, pos + 1);

		// Only top-level pairs are scanned, and an object or array value is skipped whole, so
		// nested keys never match. When a key repeats, the first match wins, and an empty object
		// {} returns null without entering the loop.
		while (pos < json.length() && json.charAt(pos) == '"') {
			// 键名
			int keyEnd = skipValue(json, pos);
			if (keyEnd < 0) {
				return null;
			}
			// The name keeps any escape sequences as written, because it is cut between the quotes
			// without unescaping.
			String name = json.substring(pos + 1, keyEnd - 1);
			pos = skipWhitespace(json, keyEnd);
			if (pos >= json.length() || json.charAt(pos) != ':') {
				return null;
			}
			// 值
			int valueStart = skipWhitespace(json, pos + 1);
			int valueEnd = skipValue(json, valueStart);
			if (valueEnd < 0) {
				return null;
			}
			if (name.equals(key)) {
				return json.substring(valueStart, valueEnd);
			}
			// Anything other than a comma after a value, such as the closing brace, ends the scan
			// with null.
			pos = skipWhitespace(json, valueEnd);
			if (pos < json.length() && json.charAt(pos) == ',') {
				pos = skipWhitespace(json, pos + 1);
			} else {
				break;
			}
		}
		return null;
	}

	/**
	 * 跳过空白字符
	 */
	private static int skipWhitespace(String json, int pos) {
		while (pos < json.length() && Character.isWhitespace(json.charAt(pos))) {
			pos++;
		}
		return pos;
	}

	/**
	 * 跳过从pos开始的一个JSON值
	 * 
	 * @return 值结束后的位置，格式错误时返回-1
	 */
	private static int skipValue(String json, int pos) {
		if (pos >= json.length()) {
			return -1;
		}

		char c = json.charAt(pos);
		if (c == '"') {
			// 字符串
			for (int i = pos + 1; i < json.length(); i++) {
				char ch = json.charAt(i);
				// A backslash skips the next character, so an escaped quote does not end the
				// string.
				if (ch == '\\') {
					i++;
				} else if (ch == '"') {
					return i + 1;
				}
			}
			return -1;
		} else if (c == '{' || c == '[') {
			// 对象或数组，跳过其中的字符串并计算括号层数
			int depth = 0;
			// The opening bracket at pos raises depth to 1, and the value ends at the bracket that
			// brings it back to 0. Quoted text is skipped, so brackets inside strings are not
			// counted.
			for (int i = pos; i < json.length(); i++) {
				char ch = json.charAt(i);
				if (ch == '"') {
					int end = skipValue(json, i);
					if (end < 0) {
						return -1;
					}
					// The index is set to end - 1 because the loop's i++ then lands on the first
					// character after the string.
					i = end - 1;
				} else if (ch == '{' || ch == '[') {
					depth++;
				} else if (ch == '}' || ch == ']') {
					depth--;
					if (depth == 0) {
						return i + 1;
					}
				}
			}
			return -1;
		} else {
			// 数字、布尔、null
			int i = pos;
			while (i < json.length()) {
				char ch = json.charAt(i);
				if (ch == ',' || ch == '}' || ch == ']' || Character.isWhitespace(ch)) {
					break;
				}
				i++;
			}
			// An empty literal, as in {"a":} or {"a":,}, gives -1.
			return i > pos ? i : -1;
		}
	}

	/**
	 * 计算MD5摘要
	 * 
	 * @param str
	 *            原文(按UTF-8取字节)
	 * @return 小写16进制摘要，原文为null时返回null
	 */
	public static String md5Summary(String str) {
		if (str == null) {
			return null;
		}

		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Either caught exception leaves result null, so null is returned even for non-null
			// input.
			result = bytes2HexString(digest.digest(str.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			L.e(e);
		} catch (UnsupportedEncodingException e) {
			L.e(e);
		}
		return result;
	}

	/**
	 * 字节数组转小写16进制字符串
	 */
	public static String bytes2HexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask is needed because >> keeps the sign: byte 0xff is -1, -1 >> 4 is still -1,
			// and & 0x0f then gives 15, so the output is "ff".
			chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	/**
	 * 16进制字符串(大小写均可)转字节数组
	 */
	public static byte[] hexString2Bytes(String hex) {
		if (hex == null) {
			return null;
		}

		// An odd length drops the last character; for example, "abc" yields one byte, 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			// For example, "1A" gives high 1 and low 10, and (1 << 4) | 10 = 26.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
