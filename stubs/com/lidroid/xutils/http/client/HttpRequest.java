/*
 * Stand-in for xUtils 2's HttpRequest (an outside library that can't be had here): only the
 * request method enum that callers pass to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
