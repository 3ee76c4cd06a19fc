/*
 * Binds recharge records into StatsView rows, reused when passed in, showing the pay type name,
 * creation time, status text and color, and the amount. Pay type names are loaded once in the
 * constructor, while status names are read again on each bind.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.RechargeRecordEntity.RechargeRecordItemEntity;
import com.rennetia.app.view.StatsView;

/**
 * 充值记录Adapter
 * 
 */
public class RechargeRecordAdapter extends
		BaseListAdapter<RechargeRecordItemEntity> {
	/**
	 * Read from R.array.text_pay_style; getView only uses indexes 0 to 3.
	 */
	private String[] payTypeNames;

	public RechargeRecordAdapter(Context context) {
		super(context);
		payTypeNames = context.getResources().getStringArray(R.array.text_pay_style);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RechargeRecordItemEntity entity = getItem(position);

		if (convertView == null) {
			convertView = new StatsView(context);
		}

		StatsView holder = (StatsView) convertView;
		
		// Pay types 3 to 6 map to names 0 to 3; other types clear the first text.
		if(entity.getPayType() == 3){
			holder.firstText.setText(payTypeNames[0]);
		}else if(entity.getPayType() == 4){
			holder.firstText.setText(payTypeNames[1]);
		}else if(entity.getPayType() == 5){
			holder.firstText.setText(payTypeNames[2]);
		}else if(entity.getPayType() == 6){
			holder.firstText.setText(payTypeNames[3]);
		}else{
			holder.firstText.setText("");
		}
		
		// The money is passed as the format argument of the text_current_money string.
		holder.secondText.setText(AppUtils.formatDateTime(entity.getCreateDate()));
		holder.fourthText.setText(context.getString(R.string.text_current_money, entity.getMoney()));
		
		// Status 1 uses index 0 and status 4 uses index 2; status 3 and every other value use
		// index 1.
		String[] paymentStatus = context.getResources().getStringArray(R.array.text_recharge_record_status);
		
		if(entity.getStatus() == 1){
			// setFlags replaces all paint flags, so anti-aliasing is turned back on in the next
			// line. The other branches set the flags to 0, which clears a strike-through left on a
			// recycled row.
			holder.fourthText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			holder.fourthText.getPaint().setAntiAlias(true);
			holder.thirdText.setText(paymentStatus[0]);
			holder.thirdText.setTextColor(Color.parseColor("#FD2841"));
		}else if(entity.getStatus() == 3){
			holder.fourthText.getPaint().setFlags(0);
			holder.thirdText.setText(paymentStatus[1]);
			holder.thirdText.setTextColor(Color.parseColor("#999999"));
		}else if(entity.getStatus() == 4){
			holder.fourthText.getPaint().setFlags(0);
			holder.thirdText.setText(paymentStatus[2]);
			holder.thirdText.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.fourthText.getPaint().setFlags(0);
			holder.thirdText.setText(paymentStatus[1]);
			holder.thirdText.setTextColor(Color.parseColor("#999999"));
		}
		
		return convertView;
	}

}
