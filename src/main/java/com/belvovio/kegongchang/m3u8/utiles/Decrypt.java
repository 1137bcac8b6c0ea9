package com.belvovio.kegongchang.m3u8.utiles;

/**
 * Reads the answer of core_downM3u8: "&lt;key part&gt;,&lt;playlist part&gt;", both hex.
 * The key part is the playlist's own AES key, encrypted with M3U8_KEY; the playlist part is the
 * m3u8 text encrypted with that playlist key (both AES/ECB/PKCS5Padding, see {@link AES}).
 * desString returns the playlist key and keeps the playlist part for getDecodeM3u8File.
 */
public class Decrypt {
    /**
     * AES key (16 bytes) of the key part. Placeholder: the server must use the same value.
     */
    private static final String M3U8_KEY = "M3U8_KEY_16BYTES";
    private static final String SEPARATOR = ",";

    /**
     * Encrypted playlist of the last answer given to desString.
     */
    private static String decodeM3u8File;

    /**
     * Splits the server answer, keeps its playlist part and returns the decrypted playlist key.
     */
    public static String desString(String serverText) throws Exception {
        String text = serverText.trim();
        int split = text.indexOf(SEPARATOR);
        String key = AES.Decrypt(text.substring(0, split), M3U8_KEY);
        decodeM3u8File = text.substring(split + SEPARATOR.length()).trim();
        return key;
    }

    /**
     * @return the encrypted playlist (hex) of the last answer read by desString
     */
    public static String getDecodeM3u8File() {
        return decodeM3u8File;
    }
}
