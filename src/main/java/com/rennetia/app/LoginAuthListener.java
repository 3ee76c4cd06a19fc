/*
 * Receives the outcome of third-party authorization on the login screen. Cancel and error each
 * show their own toast. On success it asks the share API for the WEIXIN user profile, with the
 * activity as the listener for that result.
 */
package com.rennetia.app;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rennetia.app.util.AppUtils;

import java.util.Map;

/**
 * 第三方登录判断
 *
 */
class LoginAuthListener implements UMAuthListener{
    final UserLoginActivity activity;
    
    /**
     * this.activity = UserLoginActivity.this
     * @param activity UserLoginActivity.this
     */
    LoginAuthListener(UserLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel(SHARE_MEDIA arg0, int arg1) {
        AppUtils.showToastById(R.string.user_login_wechat_auth_cancel);
    }
    
    @Override
    public void onComplete(SHARE_MEDIA arg0, int arg1,
                           Map<String, String> arg2) {
        // Fetching the profile is a second step after authorization, and the platform here is
        // always WEIXIN, whatever arg0 reports.
        activity.shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, activity);
    }
    
    @Override
    public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
        AppUtils.showToastById(R.string.user_login_wechat_auth_error);
    }
}
