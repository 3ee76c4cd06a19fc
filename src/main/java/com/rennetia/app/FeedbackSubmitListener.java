/*
 * Submit handler for the feedback screen: it reads the typed text, turns down blank input with a
 * hint toast, and otherwise sends the text to the save-feedback API, with the activity as the
 * target for the response.
 */
package com.rennetia.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

/**
 * 提交反馈内容
 */
class FeedbackSubmitListener implements View.OnClickListener{
    final UserFeedBackActivity activity;
    
    /**
     * this.activity = UserFeedBackActivity.this
     * @param activity UserFeedBackActivity.this
     */
    FeedbackSubmitListener(UserFeedBackActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        EditText editText = (EditText)activity.findViewById(R.id.activity_user_feedback_edit_content);
        // Trimming first makes input that holds only spaces or newlines count as empty.
        String content = editText.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            AppUtils.showToastById(R.string.user_feed_back_hint);
        }
        else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("content", content);
            // The progress dialog is shown before the request starts, so it covers the whole call.
            activity.showProgressDialog(100);
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveFeedBack, params, activity);
        }
    }
}
