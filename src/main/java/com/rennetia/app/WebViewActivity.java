/*
 * Shows a page in a WebView, loading either a URL from the intent (file URLs are limited to
 * bundled assets) or raw HTML, and offers a share sheet. onCreate reads the share extras,
 * configures the WebView and then loads the content, so both helpers rely on the extras already
 * being read. The back key and the back button step through WebView history before finishing. When
 * the share SDK reports success for a logged-in user, the share is reported through ApiManager,
 * and onTaskFinished then reloads the page and shows a toast.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.util.AppUtils;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.OnCompleteListener;
import com.rennetia.app.view.ActionSheet;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements
        UMShareListener,OnCompleteListener{

    /**
     * Raw HTML from the "content" extra, loaded only when no loadable URL was given.
     */
    private String content = "";
    /**
     * Only the value "shareOrder" keeps the mineRight view visible after loadContent runs.
     */
    private String requestType = "";

    @ViewInject(R.id.webView)
    private WebView webView;

    ActionSheet shareDialog;
    String shareContent = "";
    String shareImage = "";
    String shareUrl = "";
    /**
     * Filled from the part of the URL after "appurl="; it stays an empty map when the URL has no
     * such part.
     */
    Map<String, String> params = new HashMap<String, String>();
    String shareTitle = "";
    //分享出去的商品id
    private String shareGoodId;

    // 通过反射调用WebView的无参方法（用于旧版本系统）
    private void callWebView(String methodName) {
        if (webView != null) {
            try {
                // getMethod only finds public methods, so a name that cannot be found there throws
                // and is ignored, leaving the WebView unchanged.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (Exception e) {
            }
        }
    }

    private void initWebView() {
        // JavaScript, DOM storage and file-URL access are enabled here so that asset pages and
        // scripted pages can run.
        WebSettings s = webView.getSettings();
        s.setUseWideViewPort(false);
        s.setSupportZoom(true);// 可以缩放
        s.setBuiltInZoomControls(false);// 不显示放大缩小的按钮
        s.setJavaScriptEnabled(true);// 可用JS
        s.setDomStorageEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setAllowFileAccessFromFileURLs(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setJavaScriptEnabled(true);
        
        if (AppUtils.getSdkVersion() >= 16) {//android4.1以上才有，可以访问assets里面的文件
            s.setAllowUniversalAccessFromFileURLs(true);
        }
        
        try {
            if (AppUtils.getSdkVersion() >= 11) {
                // Software rendering is requested on API 11 and above; the try keeps a failure
                // here from stopping setup, so the clients below are still installed.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new WebViewNavigationClient(this));
    }

    private void loadContent() {
        // The progress dialog shown here is dismissed below when there is nothing to load, and in
        // onTaskFinished.
        showProgressDialog(100);
        String title = null;
        String url = null;
        try {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            content = getIntent().getStringExtra("content");
        } catch (Exception e) {
        }
        
        if (!TextUtils.isEmpty(title))
            setTitleText(title);
        else
            setTitleRes(R.string.app_name);

        // A URL is loaded in preference to content. If the URL is rejected by isLoadableUrl, the
        // code falls through to the content branch.
        if (!TextUtils.isEmpty(url) && isLoadableUrl(url)) {
            try {
                String str = url.split("appurl=")[1];
                params = com.rennetia.app.util.AppUtils.parseQuery(str);
            } catch (Exception e) {
            }
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content))
            webView.loadDataWithBaseURL("about:blank", content, "text/html",
                    "UTF-8", "");
        else
            dismissProgressDialog();
        
        // This overrides the VISIBLE state set in onCreate, hiding mineRight for every other
        // request type.
        if(!TextUtils.isEmpty(requestType) && "shareOrder".equals(requestType)){
            findViewById(R.id.mineRight).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.mineRight).setVisibility(View.GONE);
        }
    }

    // 本地文件只允许加载assets里面的页面
    private static boolean isLoadableUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        // URLs with any non-file scheme, or with no scheme at all, are accepted unchanged.
        if (scheme == null || !"file".equalsIgnoreCase(scheme)) {
            return true;
        }
        String path = uri.getPath();
        return path != null && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    private void showShareDialog() {
        // The sheet is created once on first use and reused on later taps.
        if (shareDialog == null) {
            shareDialog = new ActionSheet(this);
            shareDialog
                    .setOnItemSelectedListener(new WebViewShareListener(this));
        }
        shareDialog.show();
    }

    @Override
    public void onBackClick(View v) {
        // The back button first walks the page history and only closes the activity when the
        // WebView has no page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void onShareClick(View v) {
        showShareDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setContentBackgroundColor(getResources().getColor(R.color.app_bg_color));
        setTitleColor(Color.WHITE);
        // Made visible at first; loadContent then settles the final visibility from requestType.
        findViewById(R.id.mineRight).setVisibility(View.VISIBLE);
        try {
            requestType = getIntent().getStringExtra("request_type");
            shareContent = getIntent().getStringExtra("share_content");
            shareTitle = getIntent().getStringExtra("share_title");
            shareImage = getIntent().getStringExtra("share_image");
            shareGoodId = getIntent().getStringExtra("share_goodid");
            // Rewrites the plain-http, port-80 prefix of the image address to its https form, and
            // leaves any other address as it is.
            if (shareImage != null && shareImage.startsWith("http://www.shop.example:80/api")) {
                shareImage = shareImage.replace("http://www.shop.example:80/api",
                        "https://www.shop.example/api");
            }
            shareUrl = getIntent().getStringExtra("share_url");
        } catch (Exception e) {
        }
        initWebView();
        loadContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share SDK so that it can deliver the onResult, onCancel or
        // onError callbacks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            if (AppUtils.getSdkVersion() < 11) {
                callWebView("onResume");
            } else {
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            if (AppUtils.getSdkVersion() < 11) {
                // On old systems the timers are paused directly. When the activity is finishing,
                // the page is also blanked and the layout is replaced before the reflective pause.
                webView.pauseTimers();
                if (isFinishing()) {
                    webView.loadUrl("about:blank");
                    setContentView(new FrameLayout(this));
                }
                callWebView("onPause");
            } else {
                webView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            // The WebView is detached from its parent before destroy() so that it is no longer in
            // the view tree when it is destroyed.
            if (contentLayout != null)
                contentLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, using the same history-first rule as
        // onBackClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean error) {
        dismissProgressDialog();
        // An Error result is shown as a toast and ends handling, so the page is not reloaded.
        if (result instanceof Error) {
            com.rennetia.app.util.AppUtils.showToast(((Error) result).getMessage());
            return;
        }
        switch (taskType) {
            case TaskOrMethod_WeChatShare:
                // Runs after the share report sent from onResult succeeds; the page is reloaded so
                // that it shows the updated state.
                webView.reload();
                com.rennetia.app.util.AppUtils.showToastById(R.string.share_success);
                break;

            default:
                break;
        }
    }



    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onComplete() {
    }


    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only logged-in users have the share reported; the success toast then comes from
        // onTaskFinished instead of from here.
        if(ApiManager.getInstance().isLoggedIn()){
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("type", "3");
            if(!TextUtils.isEmpty(shareGoodId)){
                // resourceId is left out of the request when no goods id was passed in the intent.
                paramsMap.put("resourceId", shareGoodId);
            }
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_WeChatShare,
                    paramsMap, this);
        }else{
            com.rennetia.app.util.AppUtils.showToastById(R.string.share_success);
        }
    }
}
