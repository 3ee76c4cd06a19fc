/*
 * WeChat callback activity that closes itself instead of crashing when the SDK's onCreate throws.
 */
package com.rennetia.app.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 处理微信回调回来的返回状态信息
 */
public class WXEntryActivity extends WXCallbackActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		try {
			super.onCreate(bundle);
		} catch (Exception ex) {
			finish();
		}
	}
}
