/*
 * Stand-in for Umeng social's ShareAction (not served by any registry; WeChat share is not
 * rebuilt here). It sends nothing: share() answers the callback's onError at once, as there is
 * no WeChat client to share to.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private SHARE_MEDIA platform;

	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Drops the title here, while Umeng's ShareAction keeps it for the share.
	 */
	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public void share() {
		if (callback != null) {
			callback.onError(platform, new IllegalStateException("WeChat share is not available"));
		}
	}
}
