/*
 * Opens the registration agreement in WebViewActivity, passing a localized title and a page
 * bundled in the app's assets.
 */
package com.rennetia.app;

import android.content.Intent;
import android.view.View;

/**
 * 注册协议点击事件
 *
 */
class RegistAgreementClickListener implements View.OnClickListener{
    final UserRegistActivity activity;

    /**
     * this.activity = UserRegistActivity.this
     * @param activity UserRegistActivity.this
     */
    RegistAgreementClickListener(UserRegistActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Because a title extra is present, WebViewChromeClient and WebViewNavigationClient keep
        // this title rather than replacing it with the page's own title.
        intent.putExtra("title", activity.getResources().getString(R.string.user_regist_agreement));
        intent.putExtra("url", "file:///android_asset/agreement/me/index.html");
        activity.startActivity(intent);
    }
}
