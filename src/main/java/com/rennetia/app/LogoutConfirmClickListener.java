/*
 * Shows a confirmation dialog before logging out. Only the dialog's confirm choice goes on to
 * LogoutDialogOkListener, which carries out the logout.
 */
package com.rennetia.app;

import android.app.AlertDialog;
import android.view.View;

/**
 * 退出登录事件
 *
 */
class LogoutConfirmClickListener implements View.OnClickListener{
    final SystemSettingActivity activity;
    
    /**
     * this.activity = SystemSettingActivity.this
     * @param activity SystemSettingActivity.this
     */
    LogoutConfirmClickListener(SystemSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
      
        /* 弹出退出登录提示确定框 */
        new AlertDialog.Builder(activity)
            .setTitle(R.string.system_setting_logout)
            .setMessage(R.string.system_setting_logout_confirm)
            .setPositiveButton(R.string.all_cancel, null)
            .setNegativeButton(R.string.all_confirm, new LogoutDialogOkListener(this))
            .create().show();
    }
}
