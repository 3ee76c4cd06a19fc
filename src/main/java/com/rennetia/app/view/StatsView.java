/*
 * Stats panel of four text fields bound to tv_txt1 through tv_txt4 in aw_view_stats, which
 * createContentView inflates into this view and returns; the caller sets their text.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseLinearLayout;

/**
 * @desc : 统计信息视图
 * 
 */
public class StatsView extends BaseLinearLayout {
	@ViewInject(R.id.tv_txt1)
	public TextView firstText;
	@ViewInject(R.id.tv_txt2)
	public TextView secondText;
	@ViewInject(R.id.tv_txt3)
	public TextView thirdText;
	@ViewInject(R.id.tv_txt4)
	public TextView fourthText;

	public StatsView(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context) {
		return View.inflate(context, R.layout.aw_view_stats, this);
	}

}
