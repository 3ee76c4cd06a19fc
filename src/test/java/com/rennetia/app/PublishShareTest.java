/*
 * Drives the share-order publishing screen through its own taps under Robolectric, then checks the
 * result on the app's server through call. shoot adds one camera photo by tapping the grid's last
 * cell, which is the add cell. publish fills in the text and taps the publish button. Both tests
 * build the screen from an intent and use these helpers on it. Photos are also counted in the
 * static PhotoAlbumConfig lists, which the helpers and the album step read or write, so those
 * lists must match the grid whenever shoot runs.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.priledor.photoalbum.PhotoAlbumConfig;
import com.rennetia.app.entity.WinningRecordEntity;
import com.rennetia.app.entity.WinningRecordEntity.WinningRecordItemEntity;
import com.rennetia.net.TaskType;
import com.takepictures.Camera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 69: publishing a share order with photos, and its checks. */
// native graphics can't decode files on Java 17 without opening java.io
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PublishShareTest extends AppHost {

    /**
     * Waits until the grid has laid out a child at this index, because getChildAt returns null
     * until then; the position is used directly as the child index.
     */
    static View cell(GridView grid, int position) {
        await(() -> grid.getChildCount() > position);
        return grid.getChildAt(position);
    }

    /** Taps the add cell, takes a photo with the camera and waits until the grid shows it. */
    static void shoot(PublishShareOrderActivity publish) {
        GridView grid = publish.findViewById(R.id.winning_photos_grid);
        // The adapter counts the photos plus the trailing add cell: with no photo the count is 1
        // and the add cell sits at position 0, and with two photos the count is 3 and the add cell
        // is at 2.
        int photos = grid.getAdapter().getCount() - 1;
        grid.performItemClick(cell(grid, photos), photos, photos);
        // The tap opens a dialog of photo sources, and its take item starts the Camera screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_item_take).performClick();
        WinningTest.back(follow(Camera.class), publish);
        // Done once the shot is in the static bitmaps list, which must hold exactly one entry for
        // each photo already in the grid.
        await(() -> PhotoAlbumConfig.bitmaps.size() == photos + 1);
    }

    static void publish(PublishShareOrderActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.txt_content)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();
    }

    @Test
    public void publishShareOrderWithPhotos() throws Exception {
        WinningRecordDetailsActivity details = WinningTest.details(WinningTest.winnings(), "坚果礼盒");
        Button share = details.findViewById(R.id.btn_go_to_share);
        await(share::isShown);
        assertEquals("立即晒单", share.getText().toString());
        share.performClick();
        // Under Robolectric the share tap only records the started intent, so the publish screen
        // is built from that intent to carry the record extras set by the details screen.
        ActivityController<PublishShareOrderActivity> screen = Robolectric.buildActivity(PublishShareOrderActivity.class, RecordsTest.next()).setup();
        try {
            PublishShareOrderActivity publish = screen.get();
            GridView grid = publish.findViewById(R.id.winning_photos_grid);
            shoot(publish);
            shoot(publish);
            // Two photos plus the add cell.
            assertEquals(3, grid.getAdapter().getCount());

            // Tapping photo 0 opens a preview popup; unticking it there and closing the preview
            // removes it, leaving one photo and the add cell.
            grid.performItemClick(cell(grid, 0), 0, 0);
            PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            preview.getContentView().findViewById(R.id.iv_selector).performClick();
            preview.getContentView().findViewById(R.id.iv_photo_preview_close).performClick();
            await(() -> grid.getAdapter().getCount() == 2);

            publish(publish, "坚果很新鲜");
            // The screen finishes itself once the server accepts the order.
            await(publish::isFinishing);
            assertEquals("晒单发布成功", ShadowToast.getTextOfLatestToast());
            WinningTest.back(publish, details);
            // Back on the details screen, the share button changes its text once the order exists.
            await(() -> share.getText().toString().equals("已晒单"));

            HashMap<String, Object> params = new HashMap<>();
            // The order is looked up on the server by the period number of the record that opened
            // the details screen.
            params.put("periodsNumber", ((WinningRecordItemEntity) details.getIntent().getSerializableExtra("winning_record_entity")).getPeriodsNumber());
            JSONObject order = ((JSONObject) call(TaskType.TaskOrMethod_GetDetailsShareOrder, params)).getJSONObject("items");
            assertEquals("坚果很新鲜", order.getString("content"));
            JSONArray images = order.getJSONArray("images");
            // Only the photo still in the grid was uploaded, and it was stored as a .jpg file.
            assertEquals(1, images.length());
            assertTrue(images.getJSONObject(0).getString("path").endsWith(".jpg"));
        } finally {
            // Torn down even when an assertion fails, so the screen does not outlive the test.
            screen.pause().stop().destroy();
        }
    }

    /** Empty text and no photo are refused; at most nine photos; a failed upload offers a retry. */
    @Test
    public void publishChecksPhotoLimitAndRetry() throws Exception {
        // This test builds its publish screen directly from one of this user's winning records,
        // read from the first page of 20.
        login("13800000001", "123456");
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        WinningRecordEntity wins = new Gson().fromJson(call(TaskType.TaskOrMethod_GetWinnerRecord, params).toString(), WinningRecordEntity.class);
        Bundle extras = new Bundle();
        // If the name appears more than once, the last match is kept; if it never appears, the
        // extras stay empty.
        for (WinningRecordItemEntity w : wins.getItems()) {
            if (w.getItem().getName().equals("无线蓝牙耳机")) extras.putSerializable("winning_record_entity", w);
        }
        // the prize is shared already, so the server refuses the final save
        ActivityController<PublishShareOrderActivity> screen = Robolectric.buildActivity(PublishShareOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishShareOrderActivity.class).putExtras(extras)).setup();
        try {
            PublishShareOrderActivity publish = screen.get();
            // Text is checked before photos: with empty text the content message shows, and only
            // once text is filled does the missing-photo message follow.
            publish(publish, "");
            assertEquals("请填写晒单内容", ShadowToast.getTextOfLatestToast());
            publish(publish, "耳机不错");
            assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());

            // first a photo from the album whose file name has no extension, then camera shots
            GridView grid = publish.findViewById(R.id.winning_photos_grid);
            grid.performItemClick(cell(grid, 0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.pd_item_album).performClick();
            // The album result is faked: an empty file named photo, with no extension, is added to
            // the static paths and ids, and RESULT_OK is then delivered to the activity the album
            // tap started.
            java.io.File plain = new java.io.File(publish.getCacheDir(), "photo");
            plain.createNewFile();
            PhotoAlbumConfig.paths.add(plain.getPath());
            PhotoAlbumConfig.ids.add("1");
            shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent());
            // One loaded album photo plus the add cell gives a grid count of 2.
            await(() -> PhotoAlbumConfig.loadedCount == 1 && grid.getAdapter().getCount() == 2);
            for (int i = 0; i < 8; i++) shoot(publish);
            // Nine photos give a count of 9, not 10, so the add cell is gone at the limit.
            assertEquals(9, grid.getAdapter().getCount());

            ConnectivityManager net = (ConnectivityManager) publish.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = net.getActiveNetworkInfo();
            // With no active network the upload fails and the retry dialog appears; the saved
            // network info is restored before retrying.
            shadowOf(net).setActiveNetworkInfo(null);
            publish.findViewById(R.id.btn_publish).performClick();
            // A one-slot array lets the polling lambda hand the dialog out.
            AlertDialog[] retry = new AlertDialog[1];
            await(() -> (retry[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && retry[0].isShowing()
                    && "上传失败，请稍后重试".equals(shadowOf(retry[0]).getMessage().toString()));
            shadowOf(net).setActiveNetworkInfo(online);
            // The retry uploads again, and the server then refuses the save because the prize
            // already has a share order.
            retry[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> "该期商品已晒单".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            screen.pause().stop().destroy();
        }
        // the closed screen no longer receives the photo preview's results
        org.junit.Assert.assertNull(org.robolectric.util.ReflectionHelpers.getField(com.rennetia.net.HandlerRegistry.getInstance(), "handler"));
    }
}
