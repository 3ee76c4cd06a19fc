/*
 * Download list row whose content comes from aw_view_download_item. createContentView inflates
 * that layout into this view and returns this view, since View.inflate with a root returns the
 * root. The public fields are annotated for xUtils injection by id, so the layout must keep those
 * ids for the fields to be filled.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseLinearLayout;

/**
 * @desc : 下载视图
 * 
 */
public class DownloadItemView extends BaseLinearLayout {

	@ViewInject(R.id.iv_icon)
	public ImageView icon;

	@ViewInject(R.id.tv_summary)
	public TextView summary;

	@ViewInject(R.id.tv_status)
	public TextView status;

	@ViewInject(R.id.tv_title)
	public TextView title;

	@ViewInject(R.id.progressBar)
	public ProgressBar progressBar;

	@ViewInject(R.id.tv_subtitle)
	public TextView subtitle;

	@ViewInject(R.id.tv_price)
	public TextView price;

	@ViewInject(R.id.tv_action)
	public Button actionButton;

	public DownloadItemView(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context) {
		return View.inflate(context, R.layout.aw_view_download_item, this);
	}

}
