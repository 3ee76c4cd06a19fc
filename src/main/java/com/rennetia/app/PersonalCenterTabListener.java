/*
 * Maps tab positions 0, 1 and 2 to the activity's first, second and third fragments and asks the
 * activity to switch to the chosen one.
 */
package com.rennetia.app;

import com.util.TabSelectCallback;

/**
 * Description: 个人中心选项卡监听
 */
class PersonalCenterTabListener implements TabSelectCallback {
    final PersonalCenterActivity activity;

    PersonalCenterTabListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        // Any other position matches no case and leaves the shown fragment unchanged.
        switch (position) {
            case 0:
                activity.switchFragment(activity.firstTabFragment);
                break;
            case 1:
                activity.switchFragment(activity.secondTabFragment);
                break;
            case 2:
                activity.switchFragment(activity.thirdTabFragment);
                break;
        }
    }
}
