/*
 * Supplies ViewPager pages for a PhotoPreview, each an inflated layout holding a PhotoView. A page
 * is filled from the first non-empty source among the owner's jsonImages, urls, items and url,
 * then the static PhotoAlbumConfig.bitmaps list. getCount checks url before urls and items. Every
 * page gets a PhotoTapListener, so tapping a photo dismisses the owner. When topMarginEnabled is
 * set, the photo is pushed down by a fixed margin.
 */
package com.priledor.photoview;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rennetia.net.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priledor.photoalbum.PhotoAlbumConfig;
import com.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;
import com.rennetia.app.R;

class ImagePagerAdapter extends PagerAdapter {

    final PhotoPreview owner;

    ImagePagerAdapter (PhotoPreview owner) {
        this.owner = owner;
    }

    public View createPage (ViewGroup container, int position) {
        // The page is inflated with no parent and attached at full size further down, so its own
        // root layout params are not used.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_photo, null);
        PhotoView photo = (PhotoView) layout.findViewById(R.id.photo);
        if (owner.jsonImages != null && owner.jsonImages.length() > 0) {
            // optJSONObject yields null for an entry that is not an object, and that page is then
            // left blank.
            JSONObject data = owner.jsonImages.optJSONObject(position);  // 需注意  该数据必须为一个 JSONObject
            if (data != null) {
                ImageLoader.getInstance().displayImage(data.optString("path"), photo, ImageLoaderHolder.displayOptions);
            }
        } else if (owner.urls != null && owner.urls.length > 0) {
            ImageLoader.getInstance().displayImage(owner.urls[position], photo, ImageLoaderHolder.displayOptions);
        } else if (owner.items != null && owner.items.size() > 0) {
            // An item list may mix entry types. An ArrayList entry has its first element cast to
            // Bitmap; a String entry is either a web URL or a local path.
            if (owner.items.get(position) instanceof ArrayList) {
                photo.setImageBitmap((Bitmap) ((ArrayList) owner.items.get(position)).get(0));
            } else if (owner.items.get(position) instanceof String) {
                if (((String) owner.items.get(position)).startsWith("http://") || ((String) owner.items.get(position)).startsWith("https://")) {
                    ImageLoader.getInstance().displayImage((String) owner.items.get(position), photo, ImageLoaderHolder.displayOptions);
                } else {  // 本地图片加载
                    try {
                        photo.setImageBitmap(PhotoAlbumConfig.loadBitmap((String) owner.items.get(position), false));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (owner.url != null && owner.url.length() > 0) {
            ImageLoader.getInstance().displayImage(owner.url, photo, ImageLoaderHolder.displayOptions);
        } else if (PhotoAlbumConfig.bitmaps != null && PhotoAlbumConfig.bitmaps.size() > 0) {
            photo.setImageBitmap(PhotoAlbumConfig.bitmaps.get(position));
        }

        // Whenever url is non-empty, its load is issued last, after whichever source filled the
        // page above.
        if (owner.url != null && owner.url.length() > 0) {
            ImageLoader.getInstance().displayImage(owner.url, photo, ImageLoaderHolder.displayOptions);
        }

        // The view must be added to the container before the top-margin step, because that step
        // casts the photo's layout params to FrameLayout.LayoutParams.
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        photo.setOnViewTapListener(new PhotoTapListener(this));

        // 这里判断是否需要对图片顶部距离做计算
        if (owner.topMarginEnabled) {
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) photo.getLayoutParams();
            // This adds a 50 dp top margin, converted to pixels for the owner's context.
            lps.topMargin = AppUtils.dipToPx(owner.context, 50.0F);
            photo.setLayoutParams(lps);
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the page layout that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // 判断图片数据集来源
        if (owner.jsonImages != null && owner.jsonImages.length() > 0) {
            // This is the length of the JSON array, which becomes the page count even if url or
            // urls is also set.
            return owner.jsonImages.length();
        } else if (owner.url != null && owner.url.length() > 0) {
            return 1;
        } else if (owner.urls != null && owner.urls.length > 0) {
            return owner.urls.length;
        } else if (owner.items != null && owner.items.size() > 0) {
            return owner.items.size();
        } else if (PhotoAlbumConfig.bitmaps != null && PhotoAlbumConfig.bitmaps.size() > 0) {
            return PhotoAlbumConfig.bitmaps.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself serves as the page key, and isViewFromObject matches it by
        // identity.
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
