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

/**
 * Home product preview with two item slots. Its fields are bound by id from
 * `block_home_product_preview`.
 */
public class ProductItemView extends LinearLayout {
	@ViewInject(R.id.layoutRow)
	public LinearLayout layoutHeader;
	@ViewInject(R.id.layoutRow_product)
	public LinearLayout layoutBody;
	@ViewInject(R.id.imgCover_product)
	public ImageView imgAvatar;
	@ViewInject(R.id.tvDesc_product)
	public TextView tvHeadline;
	@ViewInject(R.id.btnStatus1_product)
	public Button btnPrimary;
	@ViewInject(R.id.tvDesc2_product)
	public TextView tvSubline;
	@ViewInject(R.id.progressBar1)
	public ProgressBar progressLoading;
	@ViewInject(R.id.tvDesc3)
	public TextView tvStatusOne;
	@ViewInject(R.id.tvDesc4)
	public TextView tvStatusTwo;
	@ViewInject(R.id.imgCover_product_2)
	public ImageView imgThumb;
	@ViewInject(R.id.tvDesc_product_2)
	public TextView tvCaption;
	@ViewInject(R.id.btnStatus2_product)
	public Button btnSecondary;
	@ViewInject(R.id.tv_tag_type_member)
	public TextView tvBadge;
	@ViewInject(R.id.progressBar2)
	public ProgressBar progressSecondary;
	@ViewInject(R.id.tvDesc3_2)
	public TextView tvMeta;
	@ViewInject(R.id.tvDesc4_2)
	public TextView tvMetaTwo;

	public ProductItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {

		View.inflate(context, R.layout.block_home_product_preview, this);

        // Injection must follow inflation, so the annotated ids are already in the hierarchy.
        ViewUtils.inject(this);
	}
}
