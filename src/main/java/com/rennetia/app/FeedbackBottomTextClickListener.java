package com.rennetia.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * 底部文字为客服电话：点击打开拨号界面并填入其中的号码
 */
class FeedbackBottomTextClickListener implements View.OnClickListener{
    final UserFeedBackActivity activity;
    
    /**
     * this.activity = UserFeedBackActivity.this
     * @param activity UserFeedBackActivity.this
     */
    FeedbackBottomTextClickListener(UserFeedBackActivity activity){
        this.activity = activity;
    }
    
    /**
     * Only the digits of the text are dialled, e.g. "客服热线：400-800-1234" gives tel:4008001234.
     */
    @Override
    public void onClick(View view) {
        // Every character but digits is dropped. Text with no digits opens the dialer with no
        // number.
        String number = ((TextView) view).getText().toString().replaceAll("[^0-9]", "");
        // ACTION_DIAL only fills in the dialer and places no call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
