/*
 * Every business call becomes one asynchronous POST. A subclass's setHttpUrl writes the shared url
 * field. One of the three send methods then picks the HttpUtils instance and an optional form
 * body. The xUtils callback either reports a transport failure or passes the body text to
 * dispatchResult. Because url is instance state, setHttpUrl has to run before the send call on the
 * same object.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Base of the business classes: a subclass builds {@link #url} in setHttpUrl, then sends it by
 * POST to the exam server (YTK, MyApplication.examHttp) or to the main server (YL005,
 * MyApplication.http). The JSON answer is parsed into the result class and handed to the
 * listener according to its "code" (1 or "1" = success).
 */
public abstract class BaseBiz {

    private static final String TAG = "BaseBiz";

    protected String url;

    /**
     * Implementations read the arguments by position, so an array shorter than one expects throws
     * ArrayIndexOutOfBoundsException.
     */
    protected abstract void setHttpUrl(String... StrParams);

    /**
     * POST {@link #url} to the exam server.
     */
    protected <T> void sendPostHttpRequest2YTK(Class<? extends T> cls, OnHttpResultListener<T> listener) {
        sendPostHttpRequest(MyApplication.examHttp, null, cls, listener);
    }

    /**
     * POST {@link #url} with a form body to the exam server.
     */
    protected <T> void sendPostHttpRequest2YTK(RequestParams params, Class<? extends T> cls,
                                               OnHttpResultListener<T> listener) {
        sendPostHttpRequest(MyApplication.examHttp, params, cls, listener);
    }

    /**
     * POST {@link #url} to the main (YL005) server.
     */
    protected <T> void sendPostHttpRequest2YL005(Class<? extends T> cls, OnHttpResultListener<T> listener) {
        sendPostHttpRequest(MyApplication.http, null, cls, listener);
    }

    private <T> void sendPostHttpRequest(HttpUtils httpUtils, RequestParams params,
                                         final Class<? extends T> cls,
                                         final OnHttpResultListener<T> listener) {
        // The url is copied now, so this call logs and requests its own address even if a later
        // call on the same object rewrites url before this answer arrives.
        final String requestUrl = url;
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JLog.d(TAG, requestUrl + " -> " + responseInfo.result);
                dispatchResult(responseInfo.result, cls, listener);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                JLog.e(TAG, requestUrl + " failed: " + msg);
                listener.onHttpRequestFailed(error, msg);
            }
        };
        // With null params the POST goes out through the overload that takes no RequestParams, so
        // it has no form body.
        if (params == null) {
            httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, callBack);
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, callBack);
        }
    }

    private <T> void dispatchResult(String result, Class<? extends T> cls, OnHttpResultListener<T> listener) {
        JsonObject json;
        T model;
        try {
            // Malformed text and a body that does not fit cls both end here as JsonParseException
            // (JsonSyntaxException is a subclass), reported with code 0.
            JsonElement element = JsonParser.parseString(result);
            // A valid JSON array or primitive has no code to read, so it is reported like a parse
            // error.
            if (!element.isJsonObject()) {
                listener.onHttpRequestBizFailed(0, "解析数据错误");
                return;
            }
            json = element.getAsJsonObject();
            // The model is parsed before code is checked, so an error answer whose fields do not
            // fit cls reports the parse error instead of the server's msg.
            model = new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            JLog.e(TAG, "parse error: " + e.getMessage());
            listener.onHttpRequestBizFailed(0, "解析数据错误");
            return;
        }
        // {"code":1} and {"code":"1"} both give "1". {"code":"3","msg":"m"} gives
        // onHttpRequestBizFailed(3, "m"). A missing code gives "", which NumberUtils.toInt turns
        // into 0.
        String code = getString(json, "code");
        if ("1".equals(code)) {
            listener.onHttpRequestBizSuccess(model);
        } else {
            listener.onHttpRequestBizFailed(NumberUtils.toInt(code), getString(json, "msg"));
        }
    }

    /**
     * A missing or JSON-null member gives "". A primitive gives its string form, and an object or
     * array gives its JSON text.
     */
    private static String getString(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
