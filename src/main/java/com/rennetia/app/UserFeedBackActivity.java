/*
 * Shows the feedback form and styles its submit button. When the request finishes, it either
 * toasts the returned error or, for TaskOrMethod_SaveFeedBack, toasts success and closes the
 * screen. Results for any other task type are ignored.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.util.AppUtils;

@ContentView(R.layout.act_user_feedback)
public class UserFeedBackActivity extends BaseActivity {
	/**
	 * Filled in by ViewUtils.inject, so any code that touches it must run after the inject call in
	 * onCreate.
	 */
	@ViewInject(R.id.act_feedback_btn_submit)
	private TextView submitButton;
	
	private void bindListeners() {
		//提交反馈
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitleRes(R.string.title_feedback);
		setContentBackgroundColor(getResources().getColor(R.color.wine));
		setTitleColor(Color.WHITE);
		
		submitButton.setText(R.string.act_feedback_btn_submit);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(14);
		// A view keeps only one click listener, so this placeholder is replaced when bindListeners
		// sets FeedbackSubmitListener two lines later. The later call is the one that takes
		// effect.
		submitButton.setOnClickListener(new UserFeedBackNoOpClickListener(this));
		TextView txt = (TextView) findViewById(R.id.act_feedback_botton_text);
		txt.setOnClickListener(new FeedbackBottomTextClickListener(this));
		bindListeners();
		
	}
	
	@Override
    public void onTaskFinished(TaskType taskType, Object result, boolean noMoreData) {
        // The progress dialog is dismissed for every result, errors included.
        dismissProgressDialog();
        if (result instanceof Error) {
            AppUtils.showToast(((Error) result).getMessage());
        } else {
            switch (taskType) {
                case TaskOrMethod_SaveFeedBack:
                    AppUtils.showToastById(R.string.info_feed_back_success);
                    finish();
                    break;
            }
        }
    }

}
