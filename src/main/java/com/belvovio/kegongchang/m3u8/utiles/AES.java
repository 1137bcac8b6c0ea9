package com.belvovio.kegongchang.m3u8.utiles;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding decryption of hex text, the scheme the server uses for the m3u8 playlist
 * and its key (same scheme as utils/AESEncrypt).
 */
public class AES {
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * @param cipher hex cipher text
     * @param key    AES key text (16, 24 or 32 bytes in UTF-8)
     * @return the decrypted UTF-8 text
     */
    public static String Decrypt(String cipher, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), KEY_ALGORITHM);
        Cipher aes = Cipher.getInstance(CIPHER_ALGORITHM);
        aes.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] plain = aes.doFinal(Hex.decodeHex(cipher.trim().toCharArray()));
        return new String(plain, "UTF-8");
    }
}
