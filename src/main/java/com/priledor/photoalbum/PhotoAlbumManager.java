/*
 * Saves decoded images as JPEG files in a photoalbum folder on external storage, and clears that
 * folder together with the published images' state in PhotoAlbumConfig.
 */
package com.priledor.photoalbum;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 保存解码后的图片，以及清空发布时的图片状态。
 */
public class PhotoAlbumManager {

	private static File getSaveDir() {
		return new File(Environment.getExternalStorageDirectory(), "photoalbum");
	}

	/**
	 * 把图片以 JPEG 存为 name.JPEG。写不成时只打印异常，不抛出。
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		try {
			File dir = getSaveDir();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Quality 90; an existing file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除保存的图片，清空已选图片及其解码结果。
	 */
	public static void reset() {
		// listFiles gives null when the folder is missing, and then only the state below is
		// cleared.
		File[] files = getSaveDir().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		// New lists are assigned rather than cleared, so a reference taken before reset still sees
		// the old entries. maxCount and the album and selection lists are left as they are.
		PhotoAlbumConfig.bitmaps = new ArrayList<Bitmap>();
		PhotoAlbumConfig.paths = new ArrayList<String>();
		PhotoAlbumConfig.ids = new ArrayList<String>();
		PhotoAlbumConfig.loadedCount = 0;
	}
}
