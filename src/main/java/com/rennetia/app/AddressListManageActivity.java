/*
 * Form for entering a new address or editing an existing one passed in the intent extra
 * "address_entity". onCreate reads that extra; when it is present, fillForm fills the fields and
 * shows the delete button, and onCreate puts the item's id into the shared params map. The save
 * listener leads to saveAddress, which validates the fields, adds them to params and sends the
 * save request. onTaskFinished handles the save or delete reply by showing a toast when result is
 * "1" and then closing the screen.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.AddressEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.activity_address_list_manage)
public class AddressListManageActivity extends BaseActivity {
    @ViewInject(R.id.inputName)
    EditText nameInput;
    @ViewInject(R.id.inputPhone)
    EditText phoneInput;
    @ViewInject(R.id.inputAddress)
    EditText addressInput;
    @ViewInject(R.id.inputDefault)
    CheckBox defaultCheck;
    @ViewInject(R.id.action_text)
    private TextView submitText;

    private AddressEntity.AddressItemEntity addressItem;
    /**
     * Request body shared by onCreate and saveAddress; it holds "id" only in edit mode and must be
     * created before saveAddress runs.
     */
    HashMap<String, Object> params;


    @Override
    public void onTaskFinished(TaskType taskType, Object object, boolean successful) {
        dismissProgressDialog();

        if (object instanceof Error) {
            AppUtils.showToast(((Error) object).getMessage());
        } else {
            switch (taskType) {
                case TaskOrMethod_SaveUserAddress:
                    // Only a result of "1" shows the success toast; any other value still finishes
                    // the activity silently.
                    if ("1".equals(((JSONObject) object).optString("result"))) {
                        AppUtils.showToastById(R.string.save_successful);
                    }
                    finish();
                    break;
                case TaskOrMethod_DeleteUserAddress:
                    if ("1".equals(((JSONObject) object).optString("result"))) {
                        AppUtils.showToastById(R.string.item_deleted);
                    }
                    finish();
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

        setTitleRes(R.string.manage);

        setContentBackgroundColor(getResources().getColor(R.color.layout_bg));
        setTitleColor(Color.WHITE);

        // 设置提交按钮样式
        submitText.setText(R.string.save);
        submitText.setTextSize(14);
        submitText.setTextColor(Color.WHITE);
        submitText.setVisibility(View.VISIBLE);
        submitText.setOnClickListener(new AddressListManageSaveListener(this));

        // 获取传递进来的地址
        try {
            // Any exception, such as missing extras or a value of another type, is swallowed and
            // leaves addressItem null, so the form opens empty with no id.
            addressItem = (AddressEntity.AddressItemEntity) getIntent().getExtras().getSerializable("address_entity");
        } catch (Exception e) {
        }
        // Created before fillForm so the id can be stored. Values from an earlier save stay in the
        // map and are overwritten by the next save.
        params = new HashMap<String, Object>();
        // 如果有地址，那么就填入表单
        if (addressItem != null) {
            fillForm();
            // The id is turned into a string by concatenation, matching the string values
            // saveAddress puts in.
            params.put("id", addressItem.getId()+"");
        }

    }

    /**
     * Runs only when an address was passed in. It switches the title to edit and reveals the
     * delete button, which stays hidden for new addresses.
     */
    private void fillForm() {
        setTitleRes(R.string.edit);
        findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
        nameInput.setText(addressItem.getName());
        phoneInput.setText(addressItem.getPhone());
        addressInput.setText(addressItem.getAddress());
        // A mark of 1 checks the box; every other value leaves it unchecked.
        if (addressItem.getMark() == 1) {
            defaultCheck.setChecked(true);
        } else {
            defaultCheck.setChecked(false);
        }
        // 表单填入完成之后， 添加删除按钮的事件
        findViewById(R.id.deleteButton).setOnClickListener(new AddressListManageDeleteListener(this));
    }

    /**
     * Fields are checked in the order name, phone, address; the first failure shows its hint and
     * returns without sending anything.
     */
    final void saveAddress() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String address = addressInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToastById(R.string.user_hint_name);
            return;
        }
        // Phone validation uses com.util.AppUtils, not the imported app AppUtils.
        if (!com.util.AppUtils.isMobileNumber(phone)) {
            AppUtils.showToastById(R.string.user_hint_phone);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            AppUtils.showToastById(R.string.user_hint_address);
            return;
        }
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        // The checkbox is sent as "1" or "0", the same encoding fillForm reads back through
        // getMark.
        params.put("mark", defaultCheck.isChecked() ? "1" : "0");
        // The progress dialog shown here is dismissed at the start of onTaskFinished.
        showProgressDialog(200);
        com.util.AppUtils.hideKeyboard(this);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveUserAddress, params, this);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }
}
