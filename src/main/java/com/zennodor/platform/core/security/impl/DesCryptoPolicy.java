/*
 * Encrypts and decrypts strings with DES, using a key given as hexadecimal text. Both directions
 * turn the hex key into a SecretKey through generateKey, then run a Cipher built from the bare
 * algorithm name. Ciphertext travels as hex text, and plaintext is UTF-8 on both sides. Any
 * exception is logged and turned into a null result.
 */
package com.zennodor.platform.core.security.impl;

import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密
 */
public class DesCryptoPolicy implements CryptoPolicy {
	/** 加解密算法 */
	private static final String CIPHER_ALGORITHM = "DES";

	/**
	 * 生成密钥Key对象
	 * 
	 * @param hexKey
	 *            密钥16进制正文
	 * @return 密钥对象
	 * @throws InvalidKeyException
	 *             密钥转换异常
	 * @throws NoSuchAlgorithmException
	 *             请求的算法不存在异常
	 * @throws InvalidKeySpecException
	 *             密钥转换异常
	 */
	private SecretKey generateKey(String hexKey) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		// 密钥字节数组
		byte[] input = StringUtils.hexString2Bytes(hexKey);

		// 创建一个DESKeySpec对象
		DESKeySpec desKey = new DESKeySpec(input);

		// 创建一个密匙工厂
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(CIPHER_ALGORITHM);

		// 将DESKeySpec对象转换成SecretKey对象
		SecretKey secretKey = keyFactory.generateSecret(desKey);

		// DESKeySpec uses only the first 8 bytes of the decoded key, so the hex text needs at
		// least 16 digits; fewer bytes make its constructor throw InvalidKeyException.
		return secretKey;
	}

	@Override
	public String encrypt(String data, String key) {
		// Failures from any step land in the catch below, including a malformed key, an unknown
		// algorithm or a bad charset.
		try {
			// 生成密钥Key对象
			Key desKey = generateKey(key);

			// 创建密码器
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

			SecureRandom random = new SecureRandom();

			// 用密钥初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, desKey, random);

			// 现在，获取数据并加密
			byte[] results = cipher.doFinal(data.getBytes("UTF-8"));

			// 格式化为16进制正文, 解密时原样还原字节
			data = StringUtils.bytes2HexString(results);
		} catch (Exception e) {
			L.e(e);
			// Callers get null rather than an exception when encryption fails.
			data = null;
		}

		return data;
	}

	@Override
	public String decrypt(String data, String key) {
		// Expects the hex text that encrypt produced and the same hex key; a wrong key normally
		// fails in doFinal, and then the result is null.
		try {

			// 生成密钥Key对象
			Key desKey = generateKey(key);

			// 创建密码器
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

			// 用密钥初始化Cipher对象
			cipher.init(Cipher.DECRYPT_MODE, desKey);

			// 现在，获取数据并解密
			byte[] results = cipher.doFinal(StringUtils.hexString2Bytes(data));

			// 格式化
			data = new String(results, "UTF-8");

		} catch (Exception e) {
			L.e(e);
			data = null;
		}

		return data;
	}

	@Override
	public CryptoTypes getType() {
		return CryptoTypes.DES;
	}

}
