/*
 * Key listener for the update dialog on the start screen: it consumes the first back press so the
 * dialog stays open, and lets every other key pass on.
 */
package com.rennetia.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 开屏页版本更新过程中back键无作用
 */
class StartUpBackKeyListener implements DialogInterface.OnKeyListener{
    final StartUpActivity activity;

    /**
     * this.activity = StartUpActivity.this
     * @param activity StartUpActivity.this
     */
    StartUpBackKeyListener(StartUpActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first press, with repeat count 0, is consumed; the repeats of a held back key
        // return false and get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
