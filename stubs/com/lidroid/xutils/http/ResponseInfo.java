/*
 * Stand-in for xUtils 2's ResponseInfo (an outside library that can't be had here): the result
 * of a finished request, the response text for send and the written file for download.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
