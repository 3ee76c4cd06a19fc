/*
 * Confirm handler of the logout dialog: it reaches the settings activity through the listener that
 * built the dialog and runs LogoutOauthCallback straight away.
 */
package com.rennetia.app;

import android.content.DialogInterface;

/**
 * 退出登录事件确定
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
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // onComplete is called directly rather than as a callback, so the logout runs inside the
        // click.
        new LogoutOauthCallback(parent.activity).onComplete();
    }
}
