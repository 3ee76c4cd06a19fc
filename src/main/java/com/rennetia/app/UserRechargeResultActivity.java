/*
 * Shows the recharge-result screen with the same background color and title as the recharge
 * screen, and gives its close view a RechargeResultCloseListener built with this activity.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.rennetia.app.base.BaseActivity;

@ContentView(R.layout.activity_user_recharge_result)
public class UserRechargeResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		setContentBackgroundColor(getResources().getColor(R.color.color_db5f5f));
		setTitleRes(R.string.user_recharge);
		setTitleColor(Color.WHITE);
		
		findViewById(R.id.tv_recharge_result_close).setOnClickListener(new RechargeResultCloseListener(this));
	}

}
