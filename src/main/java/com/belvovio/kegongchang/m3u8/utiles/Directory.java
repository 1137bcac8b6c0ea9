package com.belvovio.kegongchang.m3u8.utiles;

import com.belvovio.kegongchang.MyApplication;

import java.io.File;

/**
 * Folders of the m3u8 proxy. M3U8_PATH holds the decrypted online playlist and its key file and
 * ends with a separator, so callers append the file name directly.
 */
public class Directory {
    public static final String M3U8_PATH = MyApplication.getContextObject().getCacheDir().getAbsolutePath()
            + File.separator + "m3u8" + File.separator;
}
