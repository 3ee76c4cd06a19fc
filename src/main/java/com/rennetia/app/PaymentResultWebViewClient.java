/*
 * WebView client for the payment result page. It dismisses the activity's progress dialog once a
 * page loads, cancels loading on SSL certificate errors, and turns every link navigation into a
 * launch of the participation-number screen. The link's query parameters title, issue, count and
 * id are copied into the intent, with title URL-decoded as UTF-8.
 */
package com.rennetia.app;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennetia.app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Description: 前往参与订单
 */
class PaymentResultWebViewClient extends WebViewClient {
    final PaymentOrderResultActivity activity;

    PaymentResultWebViewClient(PaymentOrderResultActivity activity) {
        this.activity = activity;
    }

    /**
     * webview访问错误
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * 页面完成加载
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.dismissProgressDialog();
    }

    /**
     * ssl请求
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时停止加载
        handler.cancel();
    }

    /**
     * 解析url参数并打开参与号码页面
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent(activity, GoodsDetailsNumberActivity.class);
        // The parameters come from the URL being navigated to, not from the page currently shown.
        Map<String, String> map = AppUtils.parseQuery(url);
        try {
            intent.putExtra("title", URLDecoder.decode(map.get("title"), "utf-8"));
            intent.putExtra("issue", map.get("issue"));
            intent.putExtra("count", map.get("count"));
            intent.putExtra("id", map.get("id"));
            activity.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            // If decoding fails, the screen is not started, but the navigation is still consumed.
            e.printStackTrace();
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}
