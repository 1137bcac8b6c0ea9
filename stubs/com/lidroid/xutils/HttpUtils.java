/*
 * Stand-in for xUtils 2's HttpUtils (an outside library that can't be had here): real HTTP over
 * java.net.HttpURLConnection on a small background pool. send returns the response text,
 * download writes the response to a file (resuming a partial file with a Range request when asked).
 * Each instance keeps its own cookies, so the session cookie set by a login on one instance is sent
 * with that instance's later requests. Callbacks reach the main thread through HttpHandler.
 * No response cache is kept.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int MAX_REDIRECTS = 5;
    private static final long LOADING_RATE_MS = 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpUtils #" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private volatile int connTimeout;
    private volatile int soTimeout;
    private volatile long currentHttpCacheExpiry;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /** Recorded only: this stand-in keeps no response cache, so every request goes to the server. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
                                   final RequestParams params, RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(handler, method, url, params, null, false, false);
            }
        });
        return handler;
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        return download(url, target, autoResume, false, callback);
    }

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<File>(callback);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(handler, HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume, autoRename);
            }
        });
        return handler;
    }

    /** Runs one request on a pool thread; target null means the body is returned as text. */
    @SuppressWarnings("unchecked")
    private <T> void execute(HttpHandler<T> handler, HttpRequest.HttpMethod method, String url,
                             RequestParams params, File target, boolean autoResume, boolean autoRename) {
        if (handler.isCancelled()) {
            return;
        }
        handler.notifyStart();
        HttpURLConnection conn = null;
        try {
            byte[] body = null;
            String contentType = null;
            if (method == HttpRequest.HttpMethod.POST) {
                body = params != null ? params.getBodyBytes() : new byte[0];
                contentType = params != null ? params.getContentType() : "application/x-www-form-urlencoded";
            }
            long resumeFrom = (target != null && autoResume && target.isFile()) ? target.length() : 0;

            URL requestUrl = new URL(encodeIllegalChars(url));
            int status;
            int redirects = 0;
            while (true) {
                // Each request goes out on its own HttpURLConnection in this stub, with redirects
                // followed by hand up to five times and cookies kept in a per-instance
                // CookieManager, whereas xUtils 2's HttpUtils sends requests through an Apache
                // DefaultHttpClient that it builds per instance.
                conn = (HttpURLConnection) requestUrl.openConnection();
                handler.setConnection(conn);
                conn.setConnectTimeout(connTimeout);
                conn.setReadTimeout(soTimeout);
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestMethod(method.name());
                URI cookieUri = cookieUri(requestUrl);
                // One Cookie header holding all cookies, as RFC 6265 asks.
                for (Map.Entry<String, List<String>> header
                        : cookieManager.get(cookieUri, new HashMap<String, List<String>>()).entrySet()) {
                    if (!header.getValue().isEmpty()) {
                        conn.setRequestProperty(header.getKey(), join(header.getValue()));
                    }
                }
                if (resumeFrom > 0) {
                    conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    conn.setFixedLengthStreamingMode(body.length);
                    writeBody(handler, conn, body);
                }
                status = conn.getResponseCode();
                cookieManager.put(cookieUri, conn.getHeaderFields());
                String location = conn.getHeaderField("Location");
                if (isRedirect(status) && location != null && redirects < MAX_REDIRECTS) {
                    redirects++;
                    conn.disconnect();
                    requestUrl = new URL(requestUrl, encodeIllegalChars(location));
                    if (status != 307 && status != 308) {
                        method = HttpRequest.HttpMethod.GET;
                        body = null;
                    }
                    continue;
                }
                break;
            }

            if (status >= 300) {
                String reason = conn.getResponseMessage();
                if (reason == null) {
                    reason = "HTTP " + status;
                }
                InputStream errorStream = conn.getErrorStream();
                String text = errorStream != null ? readText(handler, conn, errorStream, false) : "";
                if (!handler.isCancelled()) {
                    handler.notifyFailure(new HttpException(status, reason), text.length() > 0 ? text : reason);
                }
                return;
            }

            if (target == null) {
                String text = readText(handler, conn, conn.getInputStream(), true);
                if (!handler.isCancelled()) {
                    handler.notifySuccess(new ResponseInfo<T>((T) text));
                }
                return;
            }

            File file = writeFile(handler, conn, target, status == 206 && resumeFrom > 0 ? resumeFrom : 0);
            if (file == null) {
                return;
            }
            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (name != null) {
                    File renamed = new File(file.getParentFile(), name);
                    if (!renamed.exists() && file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            handler.notifySuccess(new ResponseInfo<T>((T) file));
        } catch (Exception e) {
            if (!handler.isCancelled()) {
                HttpException error = new HttpException(e);
                handler.notifyFailure(error, error.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private <T> void writeBody(HttpHandler<T> handler, HttpURLConnection conn, byte[] body) throws IOException {
        OutputStream out = conn.getOutputStream();
        try {
            long lastReport = 0;
            int written = 0;
            while (written < body.length && !handler.isCancelled()) {
                int n = Math.min(8192, body.length - written);
                out.write(body, written, n);
                written += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= LOADING_RATE_MS || written == body.length) {
                    lastReport = now;
                    handler.notifyLoading(body.length, written, true);
                }
            }
        } finally {
            out.close();
        }
    }

    private <T> String readText(HttpHandler<T> handler, HttpURLConnection conn, InputStream in,
                                boolean reportLoading) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long total = conn.getContentLength();
        try {
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n;
            while (!handler.isCancelled() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                long now = System.currentTimeMillis();
                if (reportLoading && now - lastReport >= LOADING_RATE_MS) {
                    lastReport = now;
                    handler.notifyLoading(total, out.size(), false);
                }
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), charsetOf(conn.getContentType()));
    }

    /** Writes the response to target, appending when resumeFrom > 0; null when cancelled. */
    private <T> File writeFile(HttpHandler<T> handler, HttpURLConnection conn, File target, long resumeFrom)
            throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long length = conn.getContentLength();
        long total = length >= 0 ? resumeFrom + length : -1;
        long current = resumeFrom;
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(target, resumeFrom > 0);
        try {
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (handler.isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= LOADING_RATE_MS) {
                    lastReport = now;
                    handler.notifyLoading(total, current, false);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (handler.isCancelled()) {
            return null;
        }
        handler.notifyLoading(total >= 0 ? total : current, current, false);
        return target;
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private static boolean isRedirect(int status) {
        return status == 301 || status == 302 || status == 303 || status == 307 || status == 308;
    }

    private static URI cookieUri(URL url) throws Exception {
        return new URI(url.getProtocol(), null, url.getHost(), url.getPort(),
                url.getPath().length() > 0 ? url.getPath() : "/", null, null);
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    String name = part.substring("charset=".length()).replace("\"", "").trim();
                    try {
                        return Charset.forName(name);
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        for (String part : contentDisposition.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("filename=")) {
                String name = part.substring("filename=".length()).replace("\"", "").trim();
                name = new File(name).getName();
                return name.length() > 0 ? name : null;
            }
        }
        return null;
    }

    /**
     * The app builds URLs without encoding them. Only characters that may not stand in a URL at
     * all (controls, spaces, non-ASCII and a few symbols) are percent-encoded as UTF-8; everything
     * else, including '%', '&', '=' and '?', is sent as given.
     */
    static String encodeIllegalChars(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        Charset utf8 = Charset.forName("UTF-8");
        int i = 0;
        while (i < url.length()) {
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp <= 0x20 || cp >= 0x7f || "\"<>\\^`{|}".indexOf(cp) >= 0) {
                for (byte b : url.substring(i, i + len).getBytes(utf8)) {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
                }
            } else {
                sb.append((char) cp);
            }
            i += len;
        }
        return sb.toString();
    }
}
