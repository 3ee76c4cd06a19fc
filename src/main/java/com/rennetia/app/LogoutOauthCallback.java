/*
 * Logs the user out and then removes the WEIXIN authorization through the share API. The
 * activity's logout runs first, so an exception during revocation cannot stop it, and any
 * exception from deleteOauth is swallowed.
 */
package com.rennetia.app;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rennetia.app.base.OnCompleteListener;

/**
 * 取消微信认证回调事件
 *
 */
class LogoutOauthCallback implements OnCompleteListener{
    final SystemSettingActivity activity;
    
    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     */
    LogoutOauthCallback(SystemSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onComplete() {
        activity.logout();
                              // 在此处关闭友盟第三方登录授权
        try {
            activity.shareApi.deleteOauth(activity, SHARE_MEDIA.WEIXIN, activity);
        } catch (Exception e) {}
    }
}
