/*
 * Pass-through crypto policy: encrypt and decrypt return the input string unchanged and ignore the
 * key, and the type reports DEFAULT.
 */
package com.zennodor.platform.core.security.impl;

import com.zennodor.platform.core.security.CryptoPolicy;

/**
 * 缺省策略：不加密，原样返回
 */
public class DefaultCryptoPolicy implements CryptoPolicy {

	@Override
	public String encrypt(String data, String key) {
		return data;
	}

	@Override
	public String decrypt(String data, String key) {
		return data;
	}

	@Override
	public CryptoTypes getType() {
		return CryptoTypes.DEFAULT;
	}

}
