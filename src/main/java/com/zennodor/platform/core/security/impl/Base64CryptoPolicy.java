/*
 * Encodes and decodes strings as Base64 text under CryptoPolicy; both directions ignore the key
 * argument.
 */
package com.zennodor.platform.core.security.impl;

import android.util.Base64;

import com.zennodor.platform.core.security.CryptoPolicy;

/**
 * Base64加解密策略
 */
public class Base64CryptoPolicy implements CryptoPolicy {

	@Override
	public String encrypt(String data, String key) {
		// Bytes come from the platform default charset, and Base64.DEFAULT adds line breaks to the
		// output.
		return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
	}

	@Override
	public String decrypt(String data, String key) {
		return new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
	}

	@Override
	public CryptoTypes getType() {
		return CryptoTypes.BASE64;
	}

}
