/*
 * Robolectric tests drive the profile screen reached from the Mine tab's avatar: setting the
 * avatar from the camera or album through the system crop, and changing the nickname, password,
 * phone and addresses. Each test logs in a fresh user through profile(). It then uses the shared
 * form helpers checks and submit to try invalid input and then valid input, and waits for the
 * result toast. Server state is read back through field, which requests the user info before
 * reading a stored field. Results of activities started for result are fed back by hand with
 * receiveResult. Pictures is a content provider registered under "media" whose query always
 * answers with one row, so the album picker sees a single picture.
 */
package com.rennetia.app;

import static com.rennetia.app.AccountTest.awaitToast;
import static com.rennetia.app.AccountTest.checks;
import static com.rennetia.app.AccountTest.startedForResult;
import static com.rennetia.app.AccountTest.submit;
import static com.rennetia.app.AccountTest.toast;
import static com.rennetia.app.MineTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.priledor.photoalbum.PhotoAlbumActivity;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.takepictures.Camera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 56, 57 and 59–62: my profile, avatar, nickname, password, phone and addresses. */
public class ProfileAddressTest extends AppHost {

    /** A new user, logged in, on the profile screen opened from the Mine tab's avatar. */
    static PersonalDataSetActivity profile(String nickName) throws Exception {
        // Every user made here has password 123456, which the password and phone tests rely on
        // later.
        login(newUser(nickName, "123456"), "123456");
        MineTest.mine().findViewById(R.id.iv_avatar).performClick();
        return follow(PersonalDataSetActivity.class);
    }

    /** The user's profile as the server has it now (the app stores it). */
    static String field(String name) {
        // The reply is not used. The request is made so that the stored field reflects the server
        // now, rather than what was stored at login.
        call(TaskType.TaskOrMethod_GetUserInfo, null);
        return ApiManager.getInstance().getUserInfoField(name);
    }

    /** Job 56: the profile shows the user's id, nickname and phone. */
    @Test
    public void viewMyProfile() throws Exception {
        PersonalDataSetActivity profile = profile("资料");
        // An 11-character phone field shows the profile has finished loading before the other
        // fields are compared.
        await(() -> text(profile, R.id.phone_num_txt).length() == 11);
        assertEquals(ApiManager.getInstance().getUserInfoField("id"), text(profile, R.id.account_id_txt));
        assertEquals("资料", text(profile, R.id.nickname_txt));
        assertEquals(ApiManager.getInstance().getUserInfoField("phone"), text(profile, R.id.phone_num_txt));
    }

    /** Job 57: a camera shot, cropped by the system crop screen, is uploaded as the avatar (a real JPEG). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        PersonalDataSetActivity profile = profile("头像");
        profile.findViewById(R.id.change_icon_btn).performClick();
        // Choosing the camera starts the Camera activity for result. It is built from that intent,
        // and only its result code is passed back.
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_item_take).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(profile);
        assertEquals(Camera.class.getName(), camera.intent.getComponent().getClassName());
        Activity device = Robolectric.buildActivity(Camera.class, camera.intent).setup().get();
        shadowOf(profile).receiveResult(camera.intent, shadowOf(device).getResultCode(), null);

        ShadowActivity.IntentForResult crop = startedForResult(profile);
        // The app then asks the system crop action to work on the file the camera wrote, the path
        // in extra_output_file.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(camera.intent.getStringExtra("extra_output_file"), crop.intent.getData().getPath());
        // The system crop screen returns the picture scaled to outputX x outputY in "data".
        byte[] shot = java.nio.file.Files.readAllBytes(new File(crop.intent.getData().getPath()).toPath());
        // Decoding real pixels from the file needs the native graphics mode set on this test. The
        // decoded shot is scaled to 180 x 180 and returned as the crop result.
        Bitmap picture = BitmapFactory.decodeByteArray(shot, 0, shot.length);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, 180, 180, true)));
        awaitToast("操作成功");
        // A .jpg suffix on the server's image field shows that the upload was stored.
        assertTrue(field("image").endsWith(".jpg"));
    }

    /** A media store with one picture, for the album picker. */
    public static class Pictures extends ContentProvider {
        /**
         * Robolectric creates the provider itself, so the path is static and must be set before
         * the provider is registered.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns come from the caller's projection, and each row fills exactly two of
            // them: id "1" and the path. MatrixCursor rejects a row whose length differs from the
            // column count, so a caller must ask for exactly two columns, id first.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"1", path});
            return cursor;
        }

        public String getType(Uri uri) {
            // The provider has no MIME type, and its insert, delete and update calls change
            // nothing.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Job 57: a picture chosen in the album goes to the crop screen; a cancelled crop changes nothing. */
    @Test
    public void avatarFromAlbumThenCropCancelled() throws Exception {
        PersonalDataSetActivity profile = profile("相册");
        File picture = new File(profile.getFilesDir(), "album.jpg");
        // A 40 x 40 blue JPEG is written to the app's files so the crop intent's path can be
        // compared with it.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Pictures.path = picture.getAbsolutePath();
        // Registering under the authority "media" is what makes the picker's queries reach
        // Pictures.
        Robolectric.buildContentProvider(Pictures.class).create("media");

        profile.findViewById(R.id.change_icon_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_item_album).performClick();
        ShadowActivity.IntentForResult album = startedForResult(profile);
        PhotoAlbumActivity picker = Robolectric.buildActivity(PhotoAlbumActivity.class, album.intent).setup().get();
        // The picker's views are reached by position: the content root's first child holds the
        // grid at index 0 and the confirm view at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        root.getChildAt(1).performClick();
        // Only the picker's result code is passed back, with no data intent.
        shadowOf(profile).receiveResult(album.intent, shadowOf(picker).getResultCode(), null);

        ShadowActivity.IntentForResult crop = startedForResult(profile);
        assertEquals(picture.getAbsolutePath(), crop.intent.getData().getPath());
        // A cancelled crop uploads nothing; the screen only toasts.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals("操作已取消，请重新选择", toast());
    }

    /** Job 59: an empty nickname is refused; a new one is saved. */
    @Test
    public void changeNickname() throws Exception {
        PersonalDataSetActivity profile = profile("旧名");
        profile.findViewById(R.id.change_nickname_btn).performClick();
        PersonalInfoSetActivity set = follow(PersonalInfoSetActivity.class);
        assertEquals("旧名", text(set, R.id.et_nick_name));
        // Clearing empties the nickname and hides the clear icon.
        set.findViewById(R.id.iv_icon_clear_nick_name).performClick();
        assertEquals(View.INVISIBLE, set.findViewById(R.id.iv_icon_clear_nick_name).getVisibility());
        // A whitespace-only nickname counts as empty.
        checks(set, R.id.tv_right_action, new int[] {R.id.et_nick_name}, new String[][] {{"  ", "昵称不能为空"}});
        submit(set, R.id.tv_right_action, new int[] {R.id.et_nick_name}, "新名");
        awaitToast("修改成功");
        assertTrue(set.isFinishing());
        assertEquals("新名", field("nickName"));
    }

    /** Job 60: its checks in order, the clear icons, a wrong old password; then the changed password logs in. */
    @Test
    public void changePasswordThenLogIn() throws Exception {
        PersonalDataSetActivity profile = profile("改密");
        String phone = ApiManager.getInstance().getUserInfoField("phone");
        profile.findViewById(R.id.change_password_btn).performClick();
        PersonalInfoSetActivity set = follow(PersonalInfoSetActivity.class);
        int[] fields = {R.id.et_first_input, R.id.et_second_input, R.id.et_third_input};
        // Each row holds the three field values followed by the expected toast. The rows show the
        // checks run in order: old password, new password, length under 6, repeat entry, then
        // match.
        checks(set, R.id.tv_right_action, fields, new String[][] {{"", "", "", "请输入原密码"}, {"1", "", "", "请输入新密码"},
            {"1", "12345", "", "密码不能少于6位"}, {"1", "123456", "", "请再次输入新密码"}, {"1", "123456", "123457", "两次输入的密码不一致"}});
        // The test reaches the activity's clearThirdInputButton and thirdInput fields directly.
        assertEquals(View.VISIBLE, set.clearThirdInputButton.getVisibility());
        set.clearThirdInputButton.performClick();
        assertEquals("", set.thirdInput.getText().toString());
        assertEquals(View.INVISIBLE, set.clearThirdInputButton.getVisibility());
        submit(set, R.id.tv_right_action, fields, "999999", "654321", "654321");
        // The local checks pass, so the wrong old password is only caught by the server's reply.
        awaitToast("原密码错误");

        submit(set, R.id.tv_right_action, fields, "123456", "654321", "654321");
        awaitToast("修改成功");
        // The login succeeding with the new password is the proof that it changed.
        login(phone, "654321");
    }

    /** Job 61: with a code for the new phone, the phone is changed, and it logs in. */
    @Test
    public void changePhoneThenLogIn() throws Exception {
        PersonalDataSetActivity profile = profile("换号");
        profile.findViewById(R.id.change_phone_btn).performClick();
        PersonalInfoSetActivity set = follow(PersonalInfoSetActivity.class);
        String phone = AccountTest.phone();
        submit(set, R.id.submit, new int[] {R.id.et_bond_number}, phone);
        // The submit button turning disabled shows the code request for the new phone went out.
        await(() -> !set.submitButton.isEnabled());
        submit(set, R.id.tv_right_action, new int[] {R.id.et_code}, sms(phone));
        awaitToast("修改成功");
        assertEquals(phone, field("phone"));
        // The password is still the 123456 set by profile().
        login(phone, "123456");
    }

    /** Job 62: add an address (after its checks), edit it, delete it. */
    @Test
    public void manageAddresses() throws Exception {
        PersonalDataSetActivity profile = profile("地址");
        profile.findViewById(R.id.address_btn).performClick();
        // The list is built from the started intent under a controller, so pause and resume can
        // reload it later.
        ActivityController<AddressListActivity> listing =
            Robolectric.buildActivity(AddressListActivity.class, MineTest.started()).setup();
        AddressListActivity addresses = listing.get();
        ListView list = addresses.findViewById(R.id.recycler_view);
        // addressEntity stays null until the first load answers.
        await(() -> addresses.addressEntity != null);
        assertEquals(0, addresses.addressEntity.getItems().size());

        addresses.findViewById(R.id.tv_right).performClick();
        AddressListManageActivity add = follow(AddressListManageActivity.class);
        checks(add, R.id.action_text, new int[] {R.id.inputName, R.id.inputPhone, R.id.inputAddress}, new String[][] {
            {"", "", "", "请输入收货人姓名"}, {"韩梅梅", "1380000", "", "请输入正确的手机号"}, {"韩梅梅", "13800000009", "", "请输入详细地址"}});
        // This marks the new address as the default, which shows up as mark 1 below.
        add.findViewById(R.id.inputDefault).performClick();
        // Only the address field is filled here; the name and phone left by the last check row are
        // expected to stay.
        submit(add, R.id.action_text, new int[] {R.id.inputAddress}, "北京市海淀区1号");
        awaitToast("保存成功");
        assertTrue(add.isFinishing());

        listing.pause().resume();
        // With one address saved, the adapter reports 2 rows and the address is clicked at
        // position 1, while addressEntity holds it at index 0.
        await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        AddressListManageActivity edit = follow(AddressListManageActivity.class);
        assertEquals("韩梅梅", text(edit, R.id.inputName));
        submit(edit, R.id.action_text, new int[] {R.id.inputAddress}, "上海市浦东新区2号");
        awaitToast("保存成功");
        listing.pause().resume();
        await(() -> "上海市浦东新区2号".equals(addresses.addressEntity.getItems().get(0).getAddress()));
        // Editing the address keeps the default mark set when it was added.
        assertEquals(1, addresses.addressEntity.getItems().get(0).getMark());

        list.performItemClick(null, 1, 0);
        AddressListManageActivity delete = follow(AddressListManageActivity.class);
        // Delete is reached through the same edit screen, opened on the same row.
        delete.findViewById(R.id.deleteButton).performClick();
        awaitToast("删除成功");
        listing.pause().resume();
        await(() -> addresses.addressEntity.getItems().isEmpty());
    }
}
