/*
 * Opens the personal center of the user who posted a share order when their avatar is tapped.
 */
package com.rennetia.app.fragment;

import android.content.Intent;

import com.rennetia.app.PersonalCenterActivity;
import com.rennetia.app.base.OnAvatarClickListener;

class ShareOrderUserClickListener implements OnAvatarClickListener {

	ShareOrderUserClickListener(FragmentShareOrder owner) {
		this.owner = owner;
	}
	final FragmentShareOrder owner;

	@Override
	public void onAvatarClick(int position) {
		Intent intent = new Intent(owner.getActivity(),PersonalCenterActivity.class);
		// The position indexes shareOrder's items directly; the user id is passed as a string,
		// along with the nickname and image.
		intent.putExtra("user_id", String.valueOf(owner.shareOrder.getItems().get(position).getAppUser().getId()));
		intent.putExtra("user_nickname", owner.shareOrder.getItems().get(position).getAppUser().getNickName());
		intent.putExtra("user_image", owner.shareOrder.getItems().get(position).getAppUser().getImage());
		owner.startActivity(intent);
	}
}
