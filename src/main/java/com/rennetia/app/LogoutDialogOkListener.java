package com.rennetia.app;

import android.content.DialogInterface;

/**
 * 退出登录事件确定触发清除缓存
 * @see LogoutConfirmClickListener#onClick
 */
class LogoutDialogOkListener implements DialogInterface.OnClickListener{
    final LogoutConfirmClickListener parent;
    
    /**
     * this.parent = LogoutConfirmClickListener.this
     * @param parent LogoutConfirmClickListener.this
     */
    LogoutDialogOkListener(LogoutConfirmClickListener parent){
        this.parent = parent;
    }
    
    /**
     * Despite the class doc, the confirm action calls the activity's clearCache.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.clearCache();
    }
}
