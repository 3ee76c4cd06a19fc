/*
 * Shares the web page to WeChat chat or WeChat moments through the Umeng ShareAction, or closes
 * the share dialog, depending on the tapped item. It first picks an image, then fills in a missing
 * share URL on the activity, and then builds the share. The activity is set as the callback that
 * receives the share result.
 */
package com.rennetia.app;

import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.rennetia.app.view.OnItemSelectedListener;

class WebViewShareListener implements OnItemSelectedListener {
	final WebViewActivity activity;

	WebViewShareListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final int itemId) {
		UMImage image;

		if (!TextUtils.isEmpty(this.activity.shareImage)) {
			if (this.activity.shareImage.startsWith("http://") || this.activity.shareImage.startsWith("https://")) {
				image = new UMImage(this.activity, this.activity.shareImage);
			}
			else {
				// A share image that is not a URL holds a drawable resource id
				int imageId = Integer.parseInt(this.activity.shareImage);
				// Integer.parseInt throws NumberFormatException unless the string is a plain
				// integer.
				image = new UMImage(this.activity, imageId);
			}
		}
		else {
			image = new UMImage(this.activity, R.drawable.app_logo);
		}

		// A missing share URL is built once and stored on the activity, so later taps reuse it.
		// With params id 5 and goodsid 9, the URL ends in ?id=5&goodsId=9; without both keys, or
		// with no params at all, it is the general page.
		if (TextUtils.isEmpty(this.activity.shareUrl)) {
			if (this.activity.params != null && this.activity.params.size() > 0) {

				if (this.activity.params.containsKey("id") && this.activity.params.containsKey("goodsid")) {
					String id = this.activity.params.get("id");
					String goodsId = this.activity.params.get("goodsid");

					this.activity.shareUrl = "https://www.shop.example/weixin/me/share_details.html?id=" + id
							+ "&goodsId=" + goodsId;
				}
				else {
					this.activity.shareUrl = "https://www.shop.example/weixin/";
				}
			}
			else {
				this.activity.shareUrl = "https://www.shop.example/weixin/";
			}
		}
		switch (itemId) {
			case R.id.share_item_weixin_big:
				// The title falls back to shareContent when shareTitle is empty; the moments case
				// below applies the same rule.
				new ShareAction(this.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this.activity)
						.withTitle(TextUtils.isEmpty(this.activity.shareTitle) ?
								this.activity.shareContent : this.activity.shareTitle)
						.withText(this.activity.shareContent).withTargetUrl(this.activity.shareUrl).withMedia(image)
						.share();
				break;
			case R.id.share_item_friend_circle_big:
				new ShareAction(this.activity).withTitle(TextUtils.isEmpty(this.activity.shareTitle) ?
						this.activity.shareContent : this.activity.shareTitle).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(this.activity).withText(this.activity.shareContent)
						.withTargetUrl(this.activity.shareUrl).withMedia(image).share();
				break;
			// Only the cancel item dismisses the dialog here, and any other item id does nothing.
			case R.id.share_item_cancel_big:
				this.activity.shareDialog.dismiss();
				break;
		}
	}

}
