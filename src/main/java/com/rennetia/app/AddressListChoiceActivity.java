/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list for choosing one.
 * loadAddressList sends the address request with this activity as callback, and onTaskFinished
 * parses the reply into addressEntity and hands its items to the adapter. The same callback
 * relabels and rewires the action text depending on whether any addresses came back. Loading is
 * started from onResume, and onCreate also triggers a list refresh.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.adapter.AddressAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.AddressEntity;
import com.rennetia.app.util.AppUtils;

@ContentView(R.layout.activity_address_list_choice)
public class AddressListChoiceActivity extends BaseActivity {
    @ViewInject(R.id.action_text)
    private TextView actionText;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;

    /**
     * Last parsed address response; stays null until the first successful load finishes.
     */
    AddressEntity addressEntity;

    private AddressAdapter adapter;

    /**
     * Sends no parameters; the reply arrives later in onTaskFinished, because this activity is
     * passed as the callback.
     */
    final void loadAddressList() {
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserAddress, null, this);
    }

    @Override
    public void onTaskFinished(TaskType taskType, Object object, boolean successful) {
        // The dialog and the pull-to-refresh state are reset before branching, so both error and
        // success replies stop the spinners.
        dismissProgressDialog();
        listView.completeAll();
        // Failures arrive as an Error object instead of JSON; only its message is shown and the
        // list keeps its old items.
        if (object instanceof Error) {
            AppUtils.showToast(((Error) object).getMessage());
        } else {
            Gson gson = new Gson();
            switch (taskType) {
                case TaskOrMethod_GetUserAddress:
                    // The reply's toString is parsed as JSON, so the adapter may receive a null
                    // item list.
                    addressEntity = gson.fromJson(object.toString(), AddressEntity.class);
                    adapter.setItems(addressEntity.getItems());
                    // With one or more items the action text offers add_new_address; with a null
                    // or empty list it offers manage instead.
                    if (addressEntity.getItems() != null && addressEntity.getItems().size() > 0) {
                        actionText.setText(R.string.add_new_address);
                        actionText.setOnClickListener(new AddressListChoiceAddListener(this));
                    } else {
                        actionText.setText(R.string.manage);
                        actionText.setOnClickListener(new AddressListChoiceManageListener(this));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        setTitleRes(R.string.title_activity_address_list_choice);

        setContentBackgroundColor(getResources().getColor(R.color.layout_bg));
        setTitleColor(Color.WHITE);

        actionText.setTextSize(14);
        actionText.setTextColor(Color.WHITE);
        actionText.setVisibility(View.VISIBLE);

        listView.setOnRefreshListener(new AddressListChoiceRefreshListener(this));
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);
        listView.refresh();

        listView.setOnItemClickListener(new AddressListItemChoiceListener(this));
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }

    @Override
    protected void onResume() {
        // Reloads each time the activity comes to the foreground, before super.onResume runs.
        loadAddressList();

        super.onResume();
    }
}
