/*
 * Reads and writes whole text files as UTF-8, so the text stays the same no matter what the
 * device's default charset is. Writing creates any missing parent folders first, and every stream
 * is closed in a finally block, even when a write or read fails.
 */
package com.belvovio.kegongchang.m3u8.utiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Text file helpers (UTF-8) for the m3u8 playlists.
 */
public class FileUtils {

    public static void writeFile(String path, String content) throws IOException {
        // Replaces any existing content of the file.
        writeFile(path, content, false);
    }

    /**
     * Writes the text, creating the parent folders.
     *
     * @param append true adds to the end of the file, false replaces it
     */
    public static void writeFile(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked; if the folder still does not exist, the
            // FileOutputStream below throws FileNotFoundException instead.
            file.getParentFile().mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
        try {
            writer.write(content);
        } finally {
            // Closing also flushes the writer's buffer; without it, the end of the text might
            // never reach the file.
            writer.close();
        }
    }

    public static String readFileContent(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only once the file has been fully read, so a multi-byte
            // character split across two 4096-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
