/*
 * Shows the goods bought in a finished payment, read from the JSON array that PaymentOrderActivity
 * passes as the "goods_info" extra. onCreate parses that array, and showGoodsList writes a summary
 * label with the entry count and total quantity. It also builds an HTML list that it loads into a
 * WebView with PaymentResultWebViewClient. Entries above 500 get a localaccess link. onResume and
 * onDestroy manage the WebView's lifecycle, and onClick sends the user home or to
 * GoodsCollectionRecordActivity.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.util.AppUtils;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_payment_order_result)
public class PaymentOrderResultActivity extends BaseActivity {

	@ViewInject(R.id.activity_payment_goods_web_view)
	private WebView webView;
	
	/**
	 * Filled in onCreate; when parsing throws a JSONException, showGoodsList is never called.
	 */
	private JSONArray goodsArray;
	
	
	
	/**
	 * 显示本次购买的商品列表
	 */
	private void showGoodsList() {
		// A null or empty goodsArray shows no list.
		if ((goodsArray != null) && (goodsArray.length() != 0)) {
			// Total of every entry's "number" field; example: entries of 3 and 600 give 603.
			int count = 0;
			for (int i = 0; i < goodsArray.length(); i++) {
				count += Integer.parseInt(goodsArray.optJSONObject(i).optString("number"));
			}
			
			TextView labelView = (TextView) findViewById(R.id.activity_payment_order_result_goods_label);
			String tipString = getResources().getString(R.string.payment_confirm_goods_label);
			// The entry count goes into the label string's placeholder wrapped in a red font tag,
			// and the total quantity is appended after it; Html.fromHtml then renders both.
			tipString = String.format(tipString, "<font color=\"#FD2841\">"+goodsArray.length()+"</font>");
			StringBuilder builder = new StringBuilder(tipString);
			builder.append("<font color=\"#FD2841\">");
			builder.append(count);
			builder.append("</font>");
			builder.append(getResources().getString(R.string.payment_result_number_of_person));
			labelView.setText(Html.fromHtml(builder.toString()));
			webView = (WebView) findViewById(R.id.activity_payment_goods_web_view);
			webView.setWebViewClient(new PaymentResultWebViewClient(this));
			StringBuilder detailBuilder = new StringBuilder("");
			
			showProgressDialog(100);
			
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject ctJsonObject = goodsArray.optJSONObject(i);
				detailBuilder.append("<div style=\"width:100%;\"><span style=\"color:#2dbcff ;\">");
				// Server text is HTML-encoded so that it cannot change the page markup.
				detailBuilder.append(TextUtils.htmlEncode(ctJsonObject.optString("goodsName")));
				detailBuilder.append("</span>");
				detailBuilder.append("<span style=\"float: right;\"><font color=\"#FD2841\">");
				detailBuilder.append(TextUtils.htmlEncode(ctJsonObject.optString("number")));
				detailBuilder.append("</font>");
				detailBuilder.append(getString(R.string.global_person_unit_string));
				detailBuilder.append("</span></div>");
				detailBuilder.append("<div>");
				detailBuilder.append(getString(R.string.shopping_total_period_string));
				detailBuilder.append(TextUtils.htmlEncode(ctJsonObject.optString("periodsNumber")));
				detailBuilder.append("</div>");
				
				detailBuilder.append("<div>");
				detailBuilder.append(getString(R.string.common_phone_numbers_string));
				detailBuilder.append(TextUtils.htmlEncode(ctJsonObject.optString("numbers")));
				detailBuilder.append("</div>");
				
				// Only entries whose quantity is above 500 get the detail link.
				if (Integer.parseInt(ctJsonObject.optString("number")) > 500) {
					detailBuilder.append("<div style=\"width:100%;text-align:center;\"><a href=\"localaccess://openNumberDetails?id=");
					detailBuilder.append(encodeQueryValue(ctJsonObject.optString("id")));
					detailBuilder.append("&title=");
					detailBuilder.append(encodeQueryValue(ctJsonObject.optString("goodsName")));
					detailBuilder.append("&issue=");
					detailBuilder.append(encodeQueryValue(ctJsonObject.optString("periodsNumber")));
					detailBuilder.append("&count=");
					detailBuilder.append(encodeQueryValue(ctJsonObject.optString("number")));
					detailBuilder.append("\" style=\"text-decoration:none;color:#b02923;\">");
					detailBuilder.append(getString(R.string.payment_result_check_string));
					detailBuilder.append("</a></div>");
				}
				detailBuilder.append("<hr>");
			}
			// The page is loaded from a string with an about:blank base URL and an empty history
			// URL.
			webView.loadDataWithBaseURL("about:blank", detailBuilder.toString(), "text/html", "UTF-8","");
		}
	}
	
	private String encodeQueryValue(String value) {
		// Uri.encode makes the value fit a query string, then htmlEncode makes it fit the href
		// attribute; example: "a b" becomes "a%20b".
		return TextUtils.htmlEncode(Uri.encode(value));
	}
	
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// Looks up a public no-argument WebView method by name, and any lookup or call
				// failure is silently ignored.
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (Exception e) {
			}
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_payment_result_order:
			// The home event is posted before finish so that listeners can switch to the home
			// screen as this one closes.
			EventBus.getDefault().post(new Event(EventType.EventType_JumpToHome));
			finish();
			break;
		case R.id.activity_payment_result_lottery:
			startActivity(new Intent(this, GoodsCollectionRecordActivity.class));
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		setTitleRes(R.string.title_complete_payment_string);
		setContentBackgroundColor(getResources().getColor(R.color.common_bg_color));
		setTitleColor(Color.WHITE);
		
		try {
			goodsArray = new JSONArray(getIntent().getStringExtra("goods_info"));
			showGoodsList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// WebView.onResume is public only from API 11, so older versions reach it by
			// reflection.
			if (AppUtils.getSdkVersion() < 11) {
				invokeWebViewMethod("onResume");
			} else {
				webView.onResume();
			}
		}
	}
	
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The view is detached from contentLayout before destroy is called.
			webView.setVisibility(View.GONE);
			if (contentLayout != null) {
				contentLayout.removeView(webView);
			}
			
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
