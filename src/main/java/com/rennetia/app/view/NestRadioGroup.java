/*
 * Horizontal LinearLayout that gives radio-group behaviour to compound buttons, which may sit
 * inside nested child layouts. It tracks a single checkedId, -1 when none, shared with two
 * handlers: GroupCheckedChangeHandler unchecks the previous button on each user change, and
 * HierarchyChangeHandler attaches that handler to new children. The checking flag is raised around
 * every programmatic uncheck so the handler's reaction to it is suppressed. Each new checked id
 * goes through setCheckedId, which notifies the CheckedListener.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class NestRadioGroup extends LinearLayout {
	public NestRadioGroup(Context context) {
		super(context);
		init();
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	int checkedId = -1;

	// notified when the checked id changes
	private CheckedListener onCheckedListener;
	 CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private HierarchyChangeHandler hierarchyListener;

	// set while checked states are being updated, prevents recursion
	boolean checking = false;

	private void init() {
		checkedId = -1;
		setOrientation(HORIZONTAL);
		checkedChangeListener = new GroupCheckedChangeHandler(this);
		hierarchyListener = new HierarchyChangeHandler(this);
		// Installed through super because this class's own setter only stores an outer delegate.
		super.setOnHierarchyChangeListener(hierarchyListener);

	}


	final void setCheckedStateById(int id, boolean checked) {
		// findViewById searches the whole subtree, so buttons nested in child layouts are found.
		View checkedView = findViewById(id);
		if (checkedView != null && checkedView instanceof CompoundButton) {
			((CompoundButton) checkedView).setChecked(checked);
		}
	}


	/**
	 * Depth-first search that returns the first CompoundButton in v or its descendants, or null
	 * when there is none; later buttons in the same child are not considered.
	 */
	static CompoundButton findCompoundButton(View v) {
		CompoundButton cb = null;
		if (v instanceof CompoundButton) {
			cb = (CompoundButton) v;
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				cb = findCompoundButton(vg.getChildAt(i));
				if (cb != null) {
					return cb;
				}
			}
		}
		return cb;
	}

	final void setCheckedId(int id) {
		checkedId = id;
		if (onCheckedListener != null) {
			onCheckedListener.onChecked(this, checkedId);
		}
	}

	/**
	 * <p>
	 * This set of layout parameters defaults the width and the height of the
	 * children to {@link #WRAP_CONTENT} when they are not specified in the XML
	 * file. Otherwise, this class use the value read from the XML file.
	 * </p>
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}


	/**
	 * Returns -1 when no button is checked.
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();


		// Re-applies a selection recorded while children were added during inflation, checking the
		// button without recursion and then notifying the listener.
		int checkedId = this.checkedId;
		if (checkedId != -1) {
			checking = true;
			setCheckedStateById(checkedId, true);
			checking = false;
			setCheckedId(checkedId);
		}
	}


	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}


	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}


	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	/**
	 * Creates layout parameters from the given attributes; width and height
	 * default to WRAP_CONTENT when they are missing.
	 */
	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}


	public void setOnCheckedChangeListener(CheckedListener listener) {
		onCheckedListener = listener;
	}


	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Runs before super.addView, so a child that arrives already checked takes over the
		// selection: with button 1 checked, adding checked button 2 quietly unchecks 1 and sets
		// checkedId to 2.
		if (child instanceof CompoundButton) {
			final CompoundButton button = (CompoundButton) child;
			if (button.isChecked()) {
				// Without the flag, unchecking the old button would let its handler reset the
				// selection to -1.
				checking = true;
				if (checkedId != -1) {
					setCheckedStateById(checkedId, false);
				}
				checking = false;
				setCheckedId(button.getId());
			}
		} else {
			final CompoundButton button = findCompoundButton(child);
			if (button != null && button.isChecked()) {
				checking = true;
				if (checkedId != -1) {
					setCheckedStateById(checkedId, false);
				}
				checking = false;
				setCheckedId(button.getId());
			}
		}
		super.addView(child, index, params);
	}


	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// The internal handler stays installed; the given listener only receives events forwarded
		// from it.
		hierarchyListener.delegate = listener;
	}



}
