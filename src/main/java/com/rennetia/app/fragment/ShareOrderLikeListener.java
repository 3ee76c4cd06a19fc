package com.rennetia.app.fragment;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.OnLikeClickListener;

import java.util.HashMap;

/**
 * Sends the like state for a share order when a vote button is clicked; type becomes the
 * "likeShare" value and position indexes fragment.shareOrder.
 */
class ShareOrderLikeListener implements OnLikeClickListener {

	final FragmentShareOrder fragment;

	ShareOrderLikeListener(FragmentShareOrder fr) {
		fragment = fr;
	}

	@Override
	public void onLikeClick(int type, int position) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("likeShare", String.valueOf(type));
		// Position must be a valid index into the loaded items, or get throws.
		data.put("shareOrderId", String.valueOf(fragment.shareOrder.getItems().get(position).getId()));
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveLikeShare, data, fragment);
	}
}
