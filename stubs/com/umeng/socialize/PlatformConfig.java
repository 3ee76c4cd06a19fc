/*
 * Stand-in for Umeng social's PlatformConfig (not served by any registry; WeChat sign-in and
 * share are not rebuilt here). Keeps nothing.
 */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}
}
