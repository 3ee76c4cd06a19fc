/*
 * Browser chrome callbacks for WebViewActivity: it asks the user before granting geolocation to a
 * page, ignores progress updates, and copies the page title into the header when the caller gave
 * no title.
 */
package com.rennetia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加入定位权限
 *
 */
class WebViewChromeClient extends WebChromeClient{
    final WebViewActivity activity;
    
    /**
     * this.activity = WebViewActivity.this
     * @param activity WebViewActivity.this
     */
    WebViewChromeClient(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // The prompt shows only the origin. OK grants access, while Cancel and dismissing the
        // dialog both deny it. The last argument, false, means the choice is not kept, so the page
        // asks again the next time.
        new AlertDialog.Builder(activity)
            .setMessage(origin)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            })
            .create().show();
    }

    /**
     * Progress is ignored here; the progress dialog is closed in
     * WebViewNavigationClient.onPageFinished.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        
    }
    
    /**
     * The page title replaces the header text as soon as it arrives, unless the caller passed a
     * title extra.
     */
    @Override
    public void onReceivedTitle(WebView view, String title){
        super.onReceivedTitle(view, title);
        if(!activity.getIntent().hasExtra("title")){
            activity.setTitleText(title);
        }
    }
}
