/*
 * Shows collection records under three tabs, each a FragmentRefreshListView built with its own
 * string argument. initTabs fills the tab bar from a string array, selects the first tab, installs
 * a listener that receives this activity, and opens the all tab. switchFragment then keeps one
 * visible fragment in the tab_layout container, hiding the previous one rather than removing it,
 * so each fragment stays added after its first use.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.util.TabBarView;
import com.rennetia.app.adapter.CheckableListAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.fragment.FragmentRefreshListView;

@ContentView(R.layout.tabs)
public class GoodsCollectionRecordActivity extends BaseActivity {

    @ViewInject(R.id.tab_bar)
    private TabBarView tabBar;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    BaseFragment allFragment;
    BaseFragment ongoingFragment;
    BaseFragment announcedFragment;
    /**
     * Fragment now on screen; it is null until the first switch, which is what tells
     * switchFragment to add without hiding anything.
     */
    private BaseFragment currentFragment;

    private void initTabs() {
        String[] titles = getResources().getStringArray(R.array.collection_record_tab_name);
        fragmentManager = getSupportFragmentManager();
        allFragment = new FragmentRefreshListView("all");
        ongoingFragment = new FragmentRefreshListView("1,2");
        announcedFragment = new FragmentRefreshListView("3,4");
        tabBar.setAdapter(new CheckableListAdapter(this, titles));
        // Tab 0 is selected to match allFragment, which is opened at the end of this method.
        tabBar.setSelectedItem(0);
        tabBar.setOnItemSelectedListener(new GoodsCollectionTabListener(this));
        switchFragment(allFragment);
    }

    /**
     * Needs fragmentManager, which initTabs sets before its first call; a null target changes
     * nothing. Example: from all, switching to ongoing hides all and adds ongoing; switching back
     * hides ongoing and only shows all, since it is already added.
     */
    void switchFragment(BaseFragment target) {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (target != null) {
            if (currentFragment == null)
                fragmentTransaction.add(R.id.tab_layout, target, target.getTag());
            else if (target.isAdded())
                fragmentTransaction.hide(currentFragment).show(target);
            else
                fragmentTransaction.hide(currentFragment).add(R.id.tab_layout, target, target.getTag());
            currentFragment = target;
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the change may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitleRes(R.string.goods_collection_record);
        setContentBackgroundColor(getResources().getColor(R.color.bg_color));
        setTitleColor(Color.WHITE);
        initTabs();
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }

}
