package com.belvovio.kegongchang.m3u8.utiles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the parts of a decrypted playlist the proxy rewrites: the IV and URI attributes of its
 * #EXT-X-KEY line and the segment URIs.
 */
public class M3U8ParserUtiles {
    private static final String KEY_TAG = "#EXT-X-KEY";
    private static final String IV_ATTR = "IV=0x";
    private static final String URI_ATTR = "URI=";

    /**
     * @return the hex digits after "IV=0x" in the #EXT-X-KEY line, "" when there is none. The
     * stream is read to its end and closed.
     */
    public static String getM3u8IVKey(InputStream inputStream) throws IOException {
        String line = readKeyLine(inputStream);
        int start = line.indexOf(IV_ATTR);
        if (start < 0) {
            return "";
        }
        start += IV_ATTR.length();
        int end = start;
        while (end < line.length() && Character.digit(line.charAt(end), 16) >= 0) {
            end++;
        }
        return line.substring(start, end);
    }

    /**
     * @return the URI attribute value of the #EXT-X-KEY line exactly as written (quotes kept),
     * "" when there is none. The stream is read to its end and closed.
     */
    public static String getM3u8Key(InputStream inputStream) throws IOException {
        String line = readKeyLine(inputStream);
        int start = line.indexOf(URI_ATTR);
        if (start < 0) {
            return "";
        }
        start += URI_ATTR.length();
        int end;
        if (start < line.length() && line.charAt(start) == '"') {
            end = line.indexOf('"', start + 1) + 1;
            if (end == 0) {
                end = line.length();
            }
        } else {
            end = line.indexOf(',', start);
            if (end < 0) {
                end = line.length();
            }
        }
        return line.substring(start, end);
    }

    /**
     * @return the segment URIs (every line that is neither empty nor a tag), in playlist order,
     * as a list the caller may change
     */
    public static List<String> parseUrl(String playlist) {
        List<String> urls = new ArrayList<String>();
        for (String line : playlist.split("\r?\n")) {
            String url = line.trim();
            if (url.length() > 0 && !url.startsWith("#")) {
                urls.add(url);
            }
        }
        return urls;
    }

    private static String readKeyLine(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        try {
            String keyLine = "";
            String line;
            while ((line = reader.readLine()) != null) {
                if (keyLine.length() == 0 && line.trim().startsWith(KEY_TAG)) {
                    keyLine = line.trim();
                }
            }
            return keyLine;
        } finally {
            reader.close();
        }
    }
}
