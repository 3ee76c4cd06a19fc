/*
 * Stand-in for Umeng social's UMImage (not served by any registry; share is not rebuilt here):
 * the share image, by URL or drawable id. Keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
