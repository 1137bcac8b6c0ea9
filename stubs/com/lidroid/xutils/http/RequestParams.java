/*
 * Stand-in for xUtils 2's RequestParams (an outside library that can't be had here): the body
 * parameters of a POST. HttpUtils sends them as a form (application/x-www-form-urlencoded) or,
 * when a file is among them, as multipart/form-data.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Unlike xUtils 2's RequestParams, this stub keeps only body parameters, with no query-string
 * parameters or headers. It hands HttpUtils a finished byte array and content type instead of an
 * entity.
 */
public class RequestParams {

    private final String charset;
    private final List<String> names = new ArrayList<String>();
    // Each value is a String or a FilePart.
    private final List<Object> values = new ArrayList<Object>();
    private final String boundary = "----xUtilsBoundary" + UUID.randomUUID().toString().replace("-", "");

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        names.add(name);
        values.add(new FilePart(file, mimeType));
    }

    /** The Content-Type header of the body. Used by HttpUtils. */
    public String getContentType() {
        if (hasFile()) {
            return "multipart/form-data; boundary=" + boundary;
        }
        return "application/x-www-form-urlencoded; charset=" + charset;
    }

    /** The encoded body. Used by HttpUtils. */
    public byte[] getBodyBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (hasFile()) {
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(i);
                StringBuilder head = new StringBuilder();
                head.append("--").append(boundary).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
                if (value instanceof FilePart) {
                    FilePart part = (FilePart) value;
                    head.append("; filename=\"").append(part.file.getName()).append("\"\r\n");
                    head.append("Content-Type: ").append(part.mimeType).append("\r\n\r\n");
                    out.write(head.toString().getBytes(charset));
                    copyFile(part.file, out);
                } else {
                    head.append("\r\n\r\n");
                    out.write(head.toString().getBytes(charset));
                    if (value != null) {
                        out.write(((String) value).getBytes(charset));
                    }
                }
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(charset));
        } else {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(names.get(i), charset));
                if (values.get(i) != null) {
                    form.append('=').append(URLEncoder.encode((String) values.get(i), charset));
                }
            }
            out.write(form.toString().getBytes(charset));
        }
        return out.toByteArray();
    }

    private boolean hasFile() {
        for (Object value : values) {
            if (value instanceof FilePart) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the whole file into the in-memory body, whereas xUtils 2 streams a file part while the
     * request is written, so here an upload is held in memory all at once.
     */
    private static void copyFile(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private static class FilePart {
        final File file;
        final String mimeType;

        FilePart(File file, String mimeType) {
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
