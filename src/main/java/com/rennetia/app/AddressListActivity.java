/*
 * Shows the addresses returned by the GetUserAddress request in a pull-to-refresh list, with a
 * title-bar button that opens AddressListManageActivity. onCreate injects the views, picks the
 * title from the from_source extra, attaches an AddressAdapter and starts a list refresh. onResume
 * asks ApiManager for the list with this activity as callback, and onTaskFinished parses the reply
 * with Gson into AddressEntity and passes its items to the adapter. Each callback first dismisses
 * the progress dialog and ends the list's refresh state; an Error result is shown as a toast
 * instead.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.adapter.AddressAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.AddressEntity;
import com.rennetia.app.util.AppUtils;

@ContentView(R.layout.activity_address_list)
public class AddressListActivity extends BaseActivity {

	@ViewInject(R.id.recycler_view) private PullToRefreshListView listView;
	@ViewInject(R.id.tv_right) private TextView rightButton;
	private AddressAdapter adapter;

	/**
	 * Stays empty unless the launching intent has a from_source extra; onCreate uses its emptiness
	 * to choose between two titles.
	 */
	String fromSource = "";

	/**
	 * Last parsed response, replaced on each successful GetUserAddress callback.
	 */
	AddressEntity addressEntity;
	/**
	 * Asynchronous: the result comes back later through onTaskFinished, since this activity is
	 * passed as the callback.
	 */
	final void loadAddressList() {
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserAddress, null, this);
	}

	@Override 
	public void onTaskFinished(TaskType taskType, Object object, boolean finished) {
		dismissProgressDialog();
		// Runs before the error check so the pull-to-refresh indicator stops whether the request
		// failed or succeeded.
		listView.completeAll();
		if (object instanceof Error) {
			AppUtils.showToast(((Error) object).getMessage());
			return;
		}

		com.google.gson.Gson gson = new com.google.gson.Gson();
		switch (taskType) {
			case TaskOrMethod_GetUserAddress:
				// The result's string form is read as JSON; if its items list is null the adapter
				// keeps showing its previous rows.
				addressEntity = gson.fromJson(object.toString(), AddressEntity.class);
				if (addressEntity.getItems() != null) {
					adapter.setItems(addressEntity.getItems());
				}
				break;
		}
	}

	@OnClick(value={R.id.tv_right})
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_right:
			Intent intent = new Intent(AddressListActivity.this, AddressListManageActivity.class);
			startActivity(intent);
			break;


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, so it must run before rightButton and listView are touched
		// below.
		ViewUtils.inject(this);
		setContentBackgroundColor(getResources().getColor(R.color.sub_color_light_gray));
		setTitleColor(Color.WHITE);
		rightButton.setText(R.string.manage);
		rightButton.setTextSize(14f);
		rightButton.setTextColor(Color.WHITE);
		rightButton.setVisibility(View.VISIBLE);

		try {
			fromSource = getIntent().getStringExtra("from_source");
		} catch (Exception e) {
		}

		// getStringExtra gives null when the extra is absent, which TextUtils.isEmpty treats like
		// an empty string, so the address_list title is used.
		if (TextUtils.isEmpty(fromSource))
		{
			setTitleRes(R.string.address_list);
		}
		else {
			setTitleRes(R.string.my_address_list);
		}

		listView.setOnRefreshListener(new AddressListRefreshListener(this));
		adapter = new AddressAdapter(this);
		listView.setAdapter(adapter);
		listView.refresh();
		listView.setOnItemClickListener(new AddressItemClickListener(this));
	}

	@Override
	public void onEventMainThread(Event e) {
		super.onEventMainThread(e);
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the list is requested again after coming back
		// from AddressListManageActivity.
		loadAddressList();
		super.onResume();

	}
}
