/*
 * Shows another user's profile: a header filled from a user-info request and three tabbed
 * FragmentPersonalCenter pages for the same user id. onCreate reads the id from the launching
 * intent and starts the request with this activity as the callback. It then builds the three
 * fragments and the tab bar, and displays the second page through switchFragment. onTaskFinished
 * fills the header when the reply arrives. If the id is missing or empty, only a toast is shown
 * and no request, tabs or fragments are set up.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.TabBarView;
import com.rennetia.app.adapter.CheckableListAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.fragment.FragmentPersonalCenter;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.activity_personal_center)
public class PersonalCenterActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    @ViewInject(R.id.tab_bar)
    private TabBarView tabBar;
    FragmentPersonalCenter firstTabFragment;
    FragmentPersonalCenter secondTabFragment;
    FragmentPersonalCenter thirdTabFragment;
    /**
     * Fragment now visible in fragment_layout; null until the first switchFragment call, and that
     * decides whether later calls hide something first.
     */
    private BaseFragment currentFragment;
    private String userId="";

    /**
     * Keeps every added page alive and toggles visibility instead of replacing pages, so each tab
     * keeps its own state; a null argument does nothing.
     */
    void switchFragment(BaseFragment fragment) {
        transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            // First call only: nothing is shown yet, so there is nothing to hide.
            if (currentFragment == null) {
                transaction.add(R.id.fragment_layout, fragment, fragment.getTag());
            } else if (fragment.isAdded()) {
                transaction.hide(currentFragment).show(fragment);
            } else {
                transaction.hide(currentFragment).add(R.id.fragment_layout, fragment, fragment.getTag());
            }
            currentFragment = fragment;
            // Commits even if the activity's state was already saved, in which case this switch is
            // not part of the saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Callback for requests started with this activity as listener; an Error result becomes a
     * toast, and a user-info reply without an "item" object leaves the header unchanged.
     */
    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean canceled) {
        dismissProgressDialog();
        if (result instanceof Error) {
            AppUtils.showToast(((Error) result).getMessage());
        } else {
            switch (taskType) {
                case TaskOrMethod_GetUserInfo:
                    if(((JSONObject) result).has("item")){
                        TextView userName=(TextView)findViewById(R.id.user_name);
                        userName.setText(((JSONObject) result).optJSONObject("item").optString("nickName"));
                        TextView idTxt=(TextView)findViewById(R.id.id_txt);
                        // For example, an id of 42 in the reply is shown as "ID:42".
                        idTxt.setText("ID:"+((JSONObject) result).optJSONObject("item").optString("id"));
                        ImageLoader.getInstance().displayImage(((JSONObject) result).optJSONObject("item").optString("image"), (ImageView)findViewById(R.id.user_icon), BaseApplication.roundedDisplayOptions);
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
        setTitleRes(R.string.personal_center);
        setContentBackgroundColor(getResources().getColor(R.color.bg));
        setTitleColor(Color.WHITE);
        fragmentManager = getSupportFragmentManager();
        try {
            Intent data = getIntent();
            // getStringExtra gives null when the extra is absent; TextUtils.isEmpty below treats
            // null and "" alike.
            userId=data.getStringExtra("user_id");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(userId) ) {
            AppUtils.showToastById(R.string.errornouserid);
        }else{
            HashMap<String, Object> params=new HashMap<String,Object>();
            params.put("toUserId", userId);
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserInfo, params, this);
            // The first argument is 0, 1 or 2 for the three pages; all three share the same user
            // id.
            firstTabFragment = new FragmentPersonalCenter(0,userId);
            secondTabFragment = new FragmentPersonalCenter(1,userId);
            thirdTabFragment = new FragmentPersonalCenter(2,userId);
            String[] tabItems=getResources().getStringArray(R.array.personal_center_tabnames);
            tabBar.setAdapter(new CheckableListAdapter(this, tabItems));
            // The middle tab is shown first
            tabBar.setSelectedItem(1);
            tabBar.setOnItemSelectedListener(new PersonalCenterTabListener(this));
            switchFragment(secondTabFragment);
        }
    }
    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);

    }
}
