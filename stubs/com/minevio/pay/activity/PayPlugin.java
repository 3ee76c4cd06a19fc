/*
 * Stand-in for the pay SDK's PayPlugin (not served by any registry; payment is not rebuilt here).
 * It charges nothing: started for a result with the request as extra "request", it finishes at
 * once with RESULT_OK and the extra "resultCode" = "fail", so the caller sees the order as unpaid.
 */
package com.minevio.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minevio.pay.model.PayRequest;

public class PayPlugin extends Activity {

	public static void a(Activity activity, PayRequest request) {
		activity.startActivityForResult(new Intent(activity, PayPlugin.class).putExtra("request", request), 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("resultCode", "fail"));
		finish();
	}
}
