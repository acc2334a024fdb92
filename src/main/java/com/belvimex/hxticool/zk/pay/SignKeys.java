package com.belvimex.hxticool.zk.pay;

/**
 * The merchant's RSA private key (PKCS8, Base64) that signs orders. Not filled in.
 */
public class SignKeys {
	public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
}
