package com.belvovio.kegongchang.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the question titles the exam server sends: DES/ECB/PKCS5Padding, cipher text in
 * Base64, UTF-8 plain text. The server must encrypt with the same key.
 */
public class DesUtil {

    private static final String KEY_ALGORITHM = "DES";
    private static final String CIPHER_ALGORITHM = "DES/ECB/PKCS5Padding";
    //DES密码key(8位)
    private static final String KEY = "DES_KEY8";

    public static String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM));
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
