/*
 * Holds the static state shared by the album screen and its callers, and decodes local images at
 * reduced size. The picker fills albumItems and the selection lists; in multi-select mode the
 * choice is appended to paths and ids. loadBitmap reads the image bounds first and picks a
 * power-of-two sample size. It then decodes, and for camera shots it rotates by the EXIF
 * orientation. decodeBitmap wraps it to return null instead of throwing.
 */
package com.priledor.photoalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择的共享状态（静态），以及图片解码。
 *
 * 单选（maxCount 为 1，头像）：选中的图片只放进 selectedPaths。
 * 多选（发布晒单）：选中的图片同时追加到 paths（网格解码显示并上传）和 ids。
 */
public class PhotoAlbumConfig {

	/** 解码后图片的最长边（像素） */
	private static final int MAX_SIDE = 1000;

	/** 已解码的图片，与 paths、ids 一一对应 */
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/** 待显示、上传的图片路径（相册所选与拍照所得） */
	public static List<String> paths = new ArrayList<String>();
	/** 图片在媒体库中的 id，与 paths 一一对应 */
	public static List<String> ids = new ArrayList<String>();
	/** 相册中列出的全部图片路径 */
	public static List<String> albumItems = new ArrayList<String>();
	/** 本次在相册中勾选的图片路径，按勾选顺序 */
	public static List<String> selectedPaths = new ArrayList<String>();
	/** 本次勾选的图片在 albumItems 中的位置 */
	public static List<Integer> selectedPositions = new ArrayList<Integer>();
	/** 本次勾选的图片 id，与 selectedPaths 一一对应 */
	public static List<String> selectedIds = new ArrayList<String>();

	/** paths 中已解码进 bitmaps 的数目 */
	public static int loadedCount = 0;
	/** 最多可选图片数 */
	public static int maxCount = 9;
	/** 最大图片下标（发布晒单设为 8，即 9 张） */
	public static int maxIndex = 8;
	/** 本次勾选的数目 */
	public static int selectedCount = 0;

	/**
	 * 读取本地图片，按比例缩小到最长边不超过 1000 像素；拍照的图片按 EXIF 方向转正。
	 */
	public static Bitmap loadBitmap(String path, boolean isCameraShot) throws IOException {
		// A missing path or a directory is reported as FileNotFoundException before any decoding.
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the width and height, no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample until the longest side divided by it is at most 1000. For 4000x3000
		// the steps are 4000, 2000, 1000, so inSampleSize ends at 4 and the result is about
		// 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A file that can't be decoded yields null here and becomes an IOException.
		if (bitmap == null) {
			throw new IOException("不能解码图片：" + path);
		}
		if (isCameraShot) {
			int degrees;
			// Only camera shots read EXIF. Any orientation other than the three rotations, flips
			// included, leaves the image as decoded.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				default:
					degrees = 0;
					break;
			}
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				// A 90 or 270 degree turn swaps width and height; the true flag filters while
				// rotating.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
		return bitmap;
	}

	/**
	 * 同 loadBitmap，但读不出时返回 null，不抛出异常。
	 */
	public static Bitmap decodeBitmap(String path, boolean isCameraShot) {
		try {
			// FileNotFoundException and ExifInterface read errors are IOExceptions too, so these
			// failures end as null here.
			return loadBitmap(path, isCameraShot);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
