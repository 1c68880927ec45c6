package com.weldelin.mystudypark.Payment;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

	/**
	 * Encrypts plainText with a Base64-encoded X.509 RSA public key.
	 *
	 * @return the Base64-encoded cipher text, or null if encryption fails
	 */
	public static String encrypt(String plainText, String key) {
		String encryptedText = null;
		try {

			byte[] der = Base64.decode(key, Base64.DEFAULT);
			X509EncodedKeySpec spec = new X509EncodedKeySpec(der);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = factory.generatePublic(spec);

			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);

			byte[] cipherData = rsa.doFinal(plainText.getBytes("UTF-8"));
			encryptedText = Base64.encodeToString(cipherData, Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedText;
	}
}
