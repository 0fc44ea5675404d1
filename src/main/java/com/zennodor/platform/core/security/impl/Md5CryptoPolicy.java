/*
 * Produces an MD5 digest of the input through StringUtils.md5Summary and ignores the key; a digest
 * cannot be reversed, so decrypt returns its input unchanged.
 */
package com.zennodor.platform.core.security.impl;

import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.util.StringUtils;

/**
 * MD5加解密
 */
public class Md5CryptoPolicy implements CryptoPolicy {

	@Override
	public String encrypt(String data, String key) {
		return StringUtils.md5Summary(data);
	}

	@Override
	public String decrypt(String data, String key) {
		return data;
	}

	@Override
	public CryptoTypes getType() {
		return CryptoTypes.MD5;
	}

}
