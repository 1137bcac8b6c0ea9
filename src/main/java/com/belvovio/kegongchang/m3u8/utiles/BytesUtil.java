package com.belvovio.kegongchang.m3u8.utiles;

import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the AES-128 key of a playlist (given as hex) as raw bytes, the key file the player
 * fetches through the local server.
 */
public class BytesUtil {

    public static void toSaveHexString(String hex, String filePath) throws Exception {
        byte[] bytes = Hex.decodeHex(hex.toCharArray());
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
