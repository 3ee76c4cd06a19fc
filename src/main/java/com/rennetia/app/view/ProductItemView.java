/*
 * Home-screen row showing two product previews side by side, each with a cover, name, add button,
 * progress bar, and multiple and limit texts, all held in public fields. The constructor inflates
 * the layout into this view and then runs ViewUtils.inject, which fills every annotated field.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;

public class ProductItemView extends LinearLayout {
	@ViewInject(R.id.layoutRow)
	public LinearLayout layoutLeft;
	@ViewInject(R.id.layoutRow_product)
	public LinearLayout layoutRight;
	@ViewInject(R.id.imgCover_product)
	public ImageView imgCoverLeft;
	@ViewInject(R.id.tvDesc_product)
	public TextView tvNameLeft;
	@ViewInject(R.id.btnStatus1_product)
	public Button btnAddLeft;
	@ViewInject(R.id.tvDesc2_product)
	public TextView tvProgressLeft;
	@ViewInject(R.id.progressBar1)
	public ProgressBar progressLeft;
	@ViewInject(R.id.tvDesc3)
	public TextView tvMultipleLeft;
	@ViewInject(R.id.tvDesc4)
	public TextView tvLimitLeft;
	@ViewInject(R.id.imgCover_product_2)
	public ImageView imgCoverRight;
	@ViewInject(R.id.tvDesc_product_2)
	public TextView tvNameRight;
	@ViewInject(R.id.btnStatus2_product)
	public Button btnAddRight;
	@ViewInject(R.id.tv_tag_type_member)
	public TextView tvProgressRight;
	@ViewInject(R.id.progressBar2)
	public ProgressBar progressRight;
	@ViewInject(R.id.tvDesc3_2)
	public TextView tvMultipleRight;
	@ViewInject(R.id.tvDesc4_2)
	public TextView tvLimitRight;

	/**
	 * No AttributeSet constructor exists, so the row is built in code only.
	 */
	public ProductItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {

		View.inflate(context, R.layout.block_home_product_preview, this);

        // Must follow the inflate: injection looks the ids up among this view's children, which
        // exist only afterwards.
        ViewUtils.inject(this);
	}
}
