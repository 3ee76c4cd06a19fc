/*
 * Stand-in for Umeng social's WXCallbackActivity (not served by any registry; WeChat sign-in and
 * share are not rebuilt here): there is no WeChat reply to handle, so it finishes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
