package com.belvimex.hxticool.zk.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an order string with SHA1withRSA.
 */
public class RsaSigner {

	/**
	 * privateKey: PKCS8, Base64. Returns the signature in Base64, or null when the key can't be
	 * read or used.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("utf-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
