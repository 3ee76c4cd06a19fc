package com.priledor.photoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rennetia.app.R;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;

/**
 * Full-screen preview of the photos in a ViewPager. The selector at the top right marks the
 * current photo; on dismiss the marks (setDeleteFlags) are reported to the registry with code 3,
 * and the marked photos are removed.
 */
public class PhotoPreview extends PopupWindow {

    final Context context;

    /** the popup's content view (layout_photo_preview) */
    final View container;

    /** page index -> marked */
    HashMap<Integer, Boolean> checkedStates;

    int currentPosition;

    // Image sources read by ImagePagerAdapter, first non-empty one wins; with all of them
    // empty the pager shows PhotoAlbumConfig.bitmaps.
    JSONArray jsonImages;
    String[] urls;
    List<Object> items;
    String url;

    /** the photo sits below the 50dp top bar */
    boolean topMarginEnabled = true;

    public PhotoPreview (Activity activity, int position) {
        // The last argument makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_photo_preview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = activity;
        this.container = getContentView();
        this.currentPosition = position;
        // a background lets the back key close the popup
        setBackgroundDrawable(new ColorDrawable(0xff000000));

        ViewPager pager = (ViewPager) container.findViewById(R.id.vp_photo_preview);
        pager.setAdapter(new ImagePagerAdapter(this));
        // The page is set before the listener is attached, so onPageSelected does not run for the
        // opening page.
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                container.findViewById(R.id.iv_selector).setBackgroundResource(
                        checkedStates.get(position) ? R.drawable.ic_selected : R.drawable.ic_unselected);
            }
        });

        container.findViewById(R.id.iv_selector).setOnClickListener(new ToggleClickListener(this));
        container.findViewById(R.id.iv_photo_preview_close).setOnClickListener(new CloseClickListener(this));
        // This runs on every dismiss, whether by the close button or the back key.
        setOnDismissListener(new DismissReportListener(this));
    }

    public void setDeleteFlags(HashMap<Integer, Boolean> flags) {
        // The map is kept as given, not copied, so marks made in the preview show up in the
        // caller's map.
        this.checkedStates = flags;
    }

    public void show(View anchor) {
        // Centred in the anchor's window; the anchor only supplies the window.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

}
