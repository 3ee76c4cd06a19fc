/*
 * Stand-in for Umeng push's UMessage (not served by any registry; push is not rebuilt here):
 * the fields of a push message that the app reads.
 */
package com.umeng.message.entity;

public class UMessage {

	public String url;

	public int builder_id;

	public String title;

	public String text;

	public String ticker;
}
