/*
 * Stand-in for Umeng social's UMShareAPI (not served by any registry; WeChat sign-in is not
 * rebuilt here). It talks to no one: there is no WeChat client and no one is signed in, so
 * doOauthVerify and getPlatformInfo answer the listener's onError at once, and deleteOauth
 * answers onComplete (there is no sign-in to remove).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * Ignores the result here, while Umeng passes it on to the pending WeChat sign-in or share.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, 0, new IllegalStateException("WeChat sign-in is not available"));
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, 2, new IllegalStateException("WeChat sign-in is not available"));
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onComplete(platform, 1, new HashMap<String, String>());
	}
}
