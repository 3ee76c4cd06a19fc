/*
 * Binds shared-order posts into CommentItemView rows, reusing a passed-in row. Each bind fills the
 * avatar, nickname, time, goods name, period number and post text, shows up to three post images,
 * and sets the three reaction counts and which reaction box is checked. The current item and row
 * view are kept in the fields order and itemView so updateFavoriteView can read them, so it only
 * works after getView has set both. Avatar taps go to the avatar listener and like events go to
 * the like listener, each only when set.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.base.OnLikeClickListener;
import com.rennetia.app.base.OnAvatarClickListener;
import com.rennetia.app.entity.ShareOrderEntity.ShareOrderItemEntity;
import com.rennetia.app.view.CommentItemView;

/**
 * 晒图分享Adapter
 * 
 */
public class ShareOrderAdapter extends BaseListAdapter<ShareOrderItemEntity> {

	/**
	 * Set at the start of each getView and read by updateFavoriteView; it holds the last bound
	 * item, not any particular visible row.
	 */
	protected ShareOrderItemEntity order;
	protected CommentItemView itemView;
	OnAvatarClickListener itemClickListener;
	OnLikeClickListener likeListener;

	public ShareOrderAdapter(Context context) {
		super(context);
	}

	public void setLikeListener(OnLikeClickListener likeListener) {
		this.likeListener = likeListener;
	}

	public void setItemClickListener(
			OnAvatarClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		order = getItem(position);

		final View itemV;

		if (convertView == null) {
			itemV = new CommentItemView(context);
		} else {
			itemV = convertView;
		}

		itemView = (CommentItemView) itemV;
		ImageLoader.getInstance().displayImage(order.getAppUser().getImage(), itemView.avatar,
				BaseApplication.roundedDisplayOptions);
		itemView.nickname.setText(order.getAppUser().getNickName());
		itemView.time.setText(AppUtils.formatDateMinute(order.getCreateDate()));
		itemView.content.setText(order.getGoodsName());
		itemView.commentCount.setText(String.format(context.getResources()
				.getString(R.string.text_lottery_number), order
				.getPeriodsNumber()));

		// The position is captured on each bind, so a recycled row reports its current item.
		itemView.avatar.setOnClickListener(new ShareOrderClickListener(this, position));

		itemView.favoriteCount.setText(order.getContent());

		// One image fills the first slot, two fill the first two, and three or more fill all
		// three, with any image after the third not shown. Unused slots are INVISIBLE, so they
		// keep their spacing.
		if (order.getImages().size() > 0) {
			itemView.actionsLayout.setVisibility(View.VISIBLE);
			if (order.getImages().size() == 1) {
				itemView.zanIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(order.getImages().get(0).getPath(),
						itemView.zanIcon, BaseApplication.displayOptions);
				itemView.passbyIcon.setVisibility(View.INVISIBLE);
				itemView.steponIcon.setVisibility(View.INVISIBLE);
			} else if (order.getImages().size() == 2) {
				itemView.zanIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(order.getImages().get(0).getPath(),
						itemView.zanIcon, BaseApplication.displayOptions);
				itemView.passbyIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(order.getImages().get(1).getPath(),
						itemView.passbyIcon, BaseApplication.displayOptions);
				itemView.steponIcon.setVisibility(View.INVISIBLE);
			} else {
				itemView.zanIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(order.getImages().get(0).getPath(),
						itemView.zanIcon, BaseApplication.displayOptions);
				itemView.passbyIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(order.getImages().get(1).getPath(),
						itemView.passbyIcon, BaseApplication.displayOptions);
				itemView.steponIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(order.getImages().get(2).getPath(),
						itemView.steponIcon, BaseApplication.displayOptions);
			}
		} else {
			// With no images, the whole image area and each slot are GONE and take no space.
			itemView.actionsLayout.setVisibility(View.GONE);
			itemView.zanIcon.setVisibility(View.GONE);
			itemView.passbyIcon.setVisibility(View.GONE);
			itemView.steponIcon.setVisibility(View.GONE);
		}

		// When the count map is missing, all three boxes show 0 instead of counts left over from a
		// recycled row.
		if (order.getListMap() != null) {
			itemView.zanBox.setText(String.valueOf(order.getListMap()
					.getZanNum()));
			itemView.passbyBox.setText(String.valueOf(order.getListMap()
					.getPassbyNum()));
			itemView.steponBox.setText(String.valueOf(order.getListMap()
					.getSteponNum()));
		} else {
			itemView.zanBox.setText(String.valueOf(0));
			itemView.passbyBox.setText(String.valueOf(0));
			itemView.steponBox.setText(String.valueOf(0));
		}
		updateFavoriteView();

		itemView.setItem(order, position);

		// Like clicks are passed through to the adapter's like listener.
		itemView.setOnLikeClickListener(new ShareOrderRowLikeListener(this));

		return itemV;
	}

	/**
	 * 更新推荐信息
	 */
	private void updateFavoriteView() {

		// Statuses 1, 2 and 3 each check exactly one of the three boxes, and 0 clears all three.
		// Any other value leaves the boxes unchanged, which on a recycled row means the previous
		// item's choice.
		if (order.getFavoriteStatus() == 1) { // 赞推荐
			itemView.zanBox.setChecked(true);
			itemView.passbyBox.setChecked(false);
			itemView.steponBox.setChecked(false);
		} else if (order.getFavoriteStatus() == 2) { // 路过
			itemView.zanBox.setChecked(false);
			itemView.passbyBox.setChecked(true);
			itemView.steponBox.setChecked(false);
		} else if (order.getFavoriteStatus() == 3) { // 踩
			itemView.zanBox.setChecked(false);
			itemView.passbyBox.setChecked(false);
			itemView.steponBox.setChecked(true);
		} else if (order.getFavoriteStatus() == 0) { // 未选
			itemView.zanBox.setChecked(false);
			itemView.passbyBox.setChecked(false);
			itemView.steponBox.setChecked(false);
		}
	}

}
