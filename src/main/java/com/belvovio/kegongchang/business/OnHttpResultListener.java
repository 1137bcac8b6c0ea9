package com.belvovio.kegongchang.business;

import com.lidroid.xutils.exception.HttpException;

/**
 * Callbacks of one business request: a transport failure, a server answer whose code is not 1,
 * or the parsed result. They come on the main thread.
 */
public interface OnHttpResultListener<T> {

    /**
     * The request did not get an answer (network error or HTTP status).
     */
    void onHttpRequestFailed(HttpException error, String msg);

    /**
     * The server answered with a code other than 1; msg is the server's "msg".
     */
    void onHttpRequestBizFailed(int code, String msg);

    /**
     * The server answered with code 1; model is the answer parsed into the result class.
     */
    void onHttpRequestBizSuccess(T model);
}
