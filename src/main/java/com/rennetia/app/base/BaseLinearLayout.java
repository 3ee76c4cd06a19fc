/*
 * Base layout whose subclass builds its content in createContentView, called from this
 * constructor. Subclass fields are not yet initialized at that point, and the returned view is not
 * added here.
 */
package com.rennetia.app.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context) {
		super(context);
		ViewUtils.inject(createContentView(context));
	}

	public abstract View createContentView(Context context);
}
