/*
 * Shows a WebView that loads a fixed map page with JavaScript turned on, and registers an object
 * under the name "Android" so page scripts can call into Java. onCreate stores the WebView in
 * mapWv, and the exposed methods use it to run JavaScript functions in the page.
 */
package com.belvovio.kegongchang.ui.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;

public class WebActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mapWv = (WebView) findViewById(R.id.mapWv);
        setWebView(mapWv);
    }

    @JavascriptInterface
    private void setWebView(WebView webView) {
        String url = "http://webmap.example/test/index.html#";
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        //获取焦点
        webView.setFocusable(true);

        webView.addJavascriptInterface(getHtmlObject(), "Android");
    }

    /**
     * 以 "Android" 为名供页面 JavaScript 调用的对象
     */
    private Object getHtmlObject() {
        // Only methods marked @JavascriptInterface can be called from the page. For example,
        // HtmlcallJava2("x") returns "Html call Java : x", and the JavacallHtml methods run page
        // functions through javascript: URLs on mapWv.
        Object insertObj = new Object() {
            @JavascriptInterface
            public String HtmlcallJava() {
                return "Html call Java";

            }

            @JavascriptInterface
            public String HtmlcallJava2(String param) {

                return "Html call Java : " + param;

            }

            /**
             * 调用JavaScript中的方法
             * 需要在允许JavaScript的前提下
             */
            @JavascriptInterface
            public void JavacallHtml() {
                //不带参数
                mapWv.loadUrl("javascript:showFromHtml()");
            }

            @JavascriptInterface
            public void JavacallHtml2() {
                //带参数
                mapWv.loadUrl("javascript:showFromHtml2('demo-user blog')");
            }

            @JavascriptInterface
            public void getPageByHouseMap(String result) {
            }

        };
        return insertObj;

    }

    /**
     * Assigned in onCreate before setWebView runs; the bridge methods that call into the page
     * depend on it.
     */
    WebView mapWv;

}
