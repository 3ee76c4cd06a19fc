/*
 * Static helpers built around the application context held by BaseApplication. Config lookup and
 * request signing read from PrefsStore, the UI helpers show toasts, convert units and size a
 * ListView, and the string helpers parse URL queries and widen characters. Signatures come from
 * HashUtil.hash over concatenated fields. A failure there yields null or leaves the item unsigned
 * rather than throwing.
 */
package com.rennetia.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.rennetia.net.PrefsStore;
import com.util.HashUtil;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	public static Context getAppContext() {
		return BaseApplication.appContext;
	}

	/**
	 * 获取配置信息
	 */
	public static String getConfigValue(Context context, String key) {
		String value = null;
		String configs = PrefsStore.getConfigs(context);

		try {
			JSONObject json = new JSONObject(configs);
			// optString returns the empty string for a missing key. The result is null only when
			// the stored configs do not parse as JSON.
			value = json.optString(key);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return value;
	}

	public static void showToastById(int resId) {
		Context context = getAppContext();
		Resources resources = context.getResources();
		showToast(resources.getString(resId));
	}

	/**
	 * 按所有item测量出的高度之和（加分隔线）设置listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int itemCount = listAdapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its own natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 100px with a 2px divider give 300 + 2*2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public static void showToast(String message) {
		Context appContext = AppUtils.getAppContext();
		Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 加签名
	 */
	public static void signGoodsEntities(List<HomeGoodsItemEntity> goods) {

		for (HomeGoodsItemEntity item : goods) {
			try {
				// The goods object is joined in by its toString. An exception leaves this item's
				// sign unchanged.
				String sign = HashUtil.hash(item.getGoods().getName()
						+ item.getPeriodsNumber() + item.getGoods()
						+ item.getCurrentNumber());
				item.setSign(sign);
			} catch (Exception e) {
			}
		}
	}

	// dp to px
	public static int dpToPx(int dp) {
		// The result is truncated: at density 1.5, 3dp gives 4.5, which becomes 4.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getAppContext().getResources().getDisplayMetrics()));
	}

	public static void logDebug(String msg) {
		if (BaseApplication.debugMode) {
			Log.d("YYXZTag:::::::::", msg);
		}
	}

	@SuppressLint("DefaultLocale")
	private static String extractQuery(String href) {
		// Lowercases the whole href, so the map's keys and values come back lowercase. The query
		// is the text between the first and second '?'.
		String href1 = href.trim().toLowerCase();
		String hrefsplit[] = href1.split("[?]");
		return href1.length() > 1 && hrefsplit.length > 1
				&& hrefsplit[1] != null ? hrefsplit[1] : null;
	}

	public static Map<String, String> parseQuery(String href) {
		String qryStr, queryParams[];
		Map<String, String> query = new HashMap<String, String>();

		if ((qryStr = extractQuery(href)) != null) {
			queryParams = qryStr.split("[&]");
			for (String param : queryParams) {
				// Only the first two pieces are used, so a=b=c maps a to b. Because split drops
				// trailing empties, both k= and a bare k map k to the empty string.
				String kv[] = param.split("[=]");
				if (kv.length > 1) {
					query.put(kv[0], kv[1]);
				} else if (!"".equals(kv[0])) {
					query.put(kv[0], "");
				}
			}
		}

		return query;
	}

	public static String signParams(String paramsStr) {
		String sign = null;
		try {
			String token = PrefsStore.getToken(AppUtils.getAppContext());
			// Hashes the parameters, then a fixed constant, then the stored token. Any exception
			// leaves the result null.
			sign = HashUtil.hash(paramsStr + "YOUR_SIGN_SECRET" + token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	public static String toFullWidth(String input) {
		char sbc[] = input.toCharArray();

		for (int i = 0; i < sbc.length; i++) {
			// A space becomes U+3000. Other chars below 127 shift by 65248, so 'A' (65) becomes
			// 65313, while chars from 127 up are left unchanged.
			if (sbc[i] == ' ') {
				sbc[i] = (char) 0x3000;
			} else if (sbc[i] < 127) {
				sbc[i] += 65248;
			}
		}

		return new String(sbc);
	}
}
