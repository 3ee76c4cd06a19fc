/*
 * Stand-in for the pay SDK's MainApplication (not served by any registry; payment is not rebuilt
 * here): only the trade-type constant the app hands to PayRequest.setTradeType.
 */
package com.minevio.pay;

public class MainApplication {

	public static final String s = "pay.weixin.app";
}
