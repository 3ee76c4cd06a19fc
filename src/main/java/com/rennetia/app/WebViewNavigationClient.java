/*
 * Page-loading hooks for WebViewActivity: it cancels pages with SSL errors, turns localaccess
 * links into native screens, and when loading ends it closes the progress dialog and shows the
 * page title.
 */
package com.rennetia.app;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rennetia.app.util.AppUtils;

import java.util.Map;

/**
 * 网页加载及本地页面跳转处理
 *
 */
class WebViewNavigationClient extends WebViewClient{
    final WebViewActivity activity;
    
    /**
     * this.activity = WebViewActivity.this
     * @param activity WebViewActivity.this
     */
    WebViewNavigationClient(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling means any page with a certificate error fails to load instead of going on.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match uses contains, so the scheme text may appear anywhere in the URL. Query keys
        // are read in lower case, such as periodsnumber and goodsid, and a missing key puts null
        // in the extra.
        if(url.contains("localaccess://GoodsDetails?")){
            Map<String, String> query = AppUtils.parseQuery(url);
            Intent intent = new Intent(activity, GoodsDetailsActivity.class);
            intent.putExtra("periodsNumber", query.get("periodsnumber"));
            intent.putExtra("goods_id", query.get("goodsid"));
            activity.startActivity(intent);
            // Returning true stops the WebView from loading the link itself.
            return true;
        }
        else if(url.contains("localaccess://PersonalCenter?")){
            Map<String, String> query = AppUtils.parseQuery(url);
            Intent intent = new Intent(activity, PersonalCenterActivity.class);
            intent.putExtra("user_id",query.get("userid"));
            activity.startActivity(intent);
            return true;
        }
        else{
            // Other URLs get the default handling, which loads them in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgressDialog();
        // If the caller passed a title extra, the header keeps it; otherwise the document title is
        // shown, which WebViewChromeClient.onReceivedTitle may already have set.
        if(!activity.getIntent().hasExtra("title")){
            ((TextView)activity.findViewById(R.id.activity_back_title)).setText(view.getTitle());
        }
    }
}
