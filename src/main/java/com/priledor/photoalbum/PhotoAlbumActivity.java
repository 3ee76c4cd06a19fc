/*
 * Lets the user tick images from the device's media store in a three-column grid and hands the
 * choice back through the static lists of PhotoAlbumConfig. onCreate resets the selection lists
 * and queries the images newest first. It then builds the grid and the done button. Each tap in
 * onItemClick updates three parallel selection lists and redraws the grid and the button's count.
 * The done button returns RESULT_OK only when something is ticked, and in multi-select mode also
 * appends the ticks to paths and ids. maxCount and paths are read once in onCreate, so changing
 * them later does not move the limit.
 */
package com.priledor.photoalbum;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择：列出媒体库中的图片，最多勾选 PhotoAlbumConfig.maxCount 张（多选时减去已选的 paths），
 * 点“完成”后以 RESULT_OK 返回，选中的图片见 PhotoAlbumConfig 的说明。
 */
public class PhotoAlbumActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** 相册中图片的 id，与 PhotoAlbumConfig.albumItems 一一对应 */
	private final List<String> itemIds = new ArrayList<String>();

	/** 单选：选中的图片只放进 selectedPaths */
	private boolean single;

	/** 本次最多可勾选的数目 */
	private int limit;

	/**
	 * Side of each square cell in pixels: a third of the screen width, e.g. 1080 / 3 = 360.
	 */
	private int cellSize;

	private AlbumAdapter adapter;

	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		single = PhotoAlbumConfig.maxCount == 1;
		// A maxCount of 1 means single mode with a limit of 1. Otherwise the limit is what is left
		// beside the photos already in paths: maxCount 9 with 3 paths gives 6, and with 9 or more
		// paths the limit is 0 or less, so every tick is refused.
		limit = single ? 1 : PhotoAlbumConfig.maxCount - PhotoAlbumConfig.paths.size();
		// Fresh lists every time the screen opens, set before the adapter exists, since getView
		// reads selectedPositions.
		PhotoAlbumConfig.selectedPaths = new ArrayList<String>();
		PhotoAlbumConfig.selectedPositions = new ArrayList<Integer>();
		PhotoAlbumConfig.selectedIds = new ArrayList<String>();
		PhotoAlbumConfig.selectedCount = 0;
		// Fills albumItems before the adapter is attached, because the adapter's count comes from
		// it.
		loadImages();

		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		okButton = new Button(this);
		okButton.setOnClickListener(this);
		// okButton has to exist before this call sets its label.
		updateOkButton();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the grid take all the height the button leaves.
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * 从媒体库读出全部图片，新的在前
	 */
	private void loadImages() {
		// albumItems is replaced on each load while itemIds is only appended to. Both get one
		// entry per cursor row, so one position indexes both.
		PhotoAlbumConfig.albumItems = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// With a null cursor both lists stay empty and the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is _ID and column 1 is DATA, following the order of the projection
				// above.
				itemIds.add(cursor.getString(0));
				PhotoAlbumConfig.albumItems.add(cursor.getString(1));
			}
			cursor.close();
		}
	}

	private void updateOkButton() {
		// Shows the ticked count over the limit, e.g. (2/6).
		okButton.setText("完成(" + PhotoAlbumConfig.selectedCount + "/" + limit + ")");
	}

	/**
	 * 勾选或取消勾选一张图片
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A grid position found in selectedPositions is already ticked; index is that entry's
		// place in the list.
		int index = PhotoAlbumConfig.selectedPositions.indexOf(position);
		if (index >= 0) {
			// index is an int, so remove(int) drops by place, not by value, which keeps the three
			// selection lists aligned. For example, ticks at 4 then 7 give [4, 7], and tapping 4
			// removes entry 0 of all three lists, leaving [7].
			PhotoAlbumConfig.selectedPositions.remove(index);
			PhotoAlbumConfig.selectedPaths.remove(index);
			PhotoAlbumConfig.selectedIds.remove(index);
		} else if (PhotoAlbumConfig.selectedPositions.size() >= limit) {
			Toast.makeText(this, "最多只能选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			PhotoAlbumConfig.selectedPositions.add(position);
			PhotoAlbumConfig.selectedPaths.add(PhotoAlbumConfig.albumItems.get(position));
			PhotoAlbumConfig.selectedIds.add(itemIds.get(position));
		}
		// Keeps selectedCount equal to the list size after every change.
		PhotoAlbumConfig.selectedCount = PhotoAlbumConfig.selectedPositions.size();
		adapter.notifyDataSetChanged();
		updateOkButton();
	}

	/**
	 * 完成：有勾选时以 RESULT_OK 返回；多选时把勾选的图片追加到 paths 和 ids
	 */
	@Override
	public void onClick(View v) {
		// With nothing ticked the activity finishes without setting a result.
		if (PhotoAlbumConfig.selectedCount > 0) {
			if (!single) {
				// Appended after the photos already in paths, in tick order. Single mode leaves
				// the choice only in selectedPaths.
				PhotoAlbumConfig.paths.addAll(PhotoAlbumConfig.selectedPaths);
				PhotoAlbumConfig.ids.addAll(PhotoAlbumConfig.selectedIds);
			}
			setResult(RESULT_OK);
		}
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PhotoAlbumConfig.albumItems.size();
		}

		@Override
		public Object getItem(int position) {
			return PhotoAlbumConfig.albumItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep the layout built below, with the image as child 0 and the check
			// box as child 1, which the lines after the if rely on.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(PhotoAlbumActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				ImageView image = new ImageView(PhotoAlbumActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				CheckBox check = new CheckBox(PhotoAlbumActivity.this);
				// Not clickable or focusable, so a tap on the box reaches the grid's item click
				// listener.
				check.setClickable(false);
				check.setFocusable(false);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			ImageLoader.getInstance().displayImage("file://" + PhotoAlbumConfig.albumItems.get(position), (ImageView) cell.getChildAt(0));
			((CheckBox) cell.getChildAt(1)).setChecked(PhotoAlbumConfig.selectedPositions.contains(position));
			return cell;
		}
	}
}
