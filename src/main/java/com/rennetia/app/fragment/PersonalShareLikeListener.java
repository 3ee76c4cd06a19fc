/*
 * Sends a save-like request for a share order in the personal center, with the vote type and the
 * id of the order at the tapped position as string values.
 */
package com.rennetia.app.fragment;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.OnLikeClickListener;

import java.util.HashMap;

class PersonalShareLikeListener implements OnLikeClickListener {

	final FragmentPersonalCenter fragment;

	PersonalShareLikeListener(FragmentPersonalCenter fr) {
		fragment = fr;
	}

	@Override
	public void onLikeClick(int type, int position) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("likeShare", String.valueOf(type));
		data.put("shareOrderId", String.valueOf(fragment.shareOrder.getItems().get(position).getId()));
		// The fragment is passed as the request's callback.
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveLikeShare, data, fragment);
	}
}
