/*
 * Lets the current user view and edit their own profile. Stored fields from ApiManager and
 * PrefsStore are shown at once and refreshed whenever the screen resumes while logged in. A new
 * avatar goes from the action sheet through an album pick or camera shot to the system crop
 * activity, then to a Base64 JPEG upload. A successful upload starts a user-info fetch whose reply
 * redraws the fields. Nickname, phone and password edits open PersonalInfoSetActivity. The shared
 * static PhotoAlbumConfig selection is limited to one picture here and reset when the screen is
 * destroyed.
 */
package com.rennetia.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priledor.ActionSheetDialog;
import com.priledor.photoalbum.PhotoAlbumConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.PrefsStore;
import com.rennetia.net.TaskType;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.activity_personal_data_set)
public class PersonalDataSetActivity extends BaseActivity {
    /**
     * Created on the first avatar tap and reused afterwards.
     */
    ActionSheetDialog dialog;
    /**
     * Read when a TAKE_PHOTO result arrives; it is not assigned in this class, so it must be set
     * before that result comes back.
     */
    String photoPath;
    /**
     * Request codes that onActivityResult uses to tell the album, camera and crop results apart.
     */
    static final int TAKE_PHOTO = 10011;
    final int REQUEST_IMAGE_ALBUM = 10010;
    private final int REQUEST_CROP_IMAGE = 10014;

    private void showPhotoSelector() {
        if (dialog == null) {
            dialog = new ActionSheetDialog(this);
            dialog.setOnItemClickListener(new PhotoSelectListener(this));
        }
        dialog.show();
    }
    /**
     * Asks the system crop activity for a square 1:1 cut scaled to 180 by 180. With return-data
     * set, the crop activity returns the bitmap itself in the result extras rather than as a file.
     * The reply arrives under REQUEST_CROP_IMAGE.
     */
    public void openCropper(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }
    /**
     * Turns the returned crop bitmap into a JPEG at quality 100, Base64-encodes it and uploads it;
     * a result without extras is ignored.
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (null != extras) {
            // "data" is the extra that return-data in openCropper asks the crop activity to fill.
            Bitmap bitmap = (Bitmap) (extras.getParcelable("data"));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] data2 = stream.toByteArray();
            try {
                HashMap<String, Object> params=new HashMap<String,Object>();
                params.put("imgStr", Base64.encodeToString(data2, Base64.DEFAULT));
                params.put("resourceType", "30");
                // Dismissed in onTaskFinished when the upload finishes, or in the catch below if
                // starting it throws.
                showProgressDialog(100);
                ApiManager.getInstance().execute(TaskType.TaskOrMethod_UploadPhoto, params, this);
            } catch (Exception e) {
                dismissProgressDialog();
            }
        }

    }
    /**
     * Fills the id, nickname, phone and avatar from PrefsStore and ApiManager's user-info fields;
     * any exception is only printed, leaving the views as they were.
     */
    private void showUserInfo() {
        try {
            TextView idTxt=(TextView)findViewById(R.id.account_id_txt);
            idTxt.setText(PrefsStore.getUserId(PersonalDataSetActivity.this));
            TextView userNameTxt=(TextView)findViewById(R.id.nickname_txt);
            userNameTxt.setText(ApiManager.getInstance().getUserInfoField("nickName"));
            TextView phoneTxt=(TextView)findViewById(R.id.phone_num_txt);
            phoneTxt.setText(ApiManager.getInstance().getUserInfoField("phone"));
            ImageLoader.getInstance().displayImage(ApiManager.getInstance().getUserInfoField("image"), (ImageView)findViewById(R.id.avatar_icon), BaseApplication.roundedDisplayOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An upload counts as a success only when its "result" field is 1; any other value skips both
     * the toast and the refresh.
     */
    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean canceled) {
        dismissProgressDialog();
        if (result instanceof Error) {
            AppUtils.showToast(((Error) result).getMessage());
        } else {
            switch (taskType) {
                case TaskOrMethod_UploadPhoto:
                    if(((JSONObject)result).optInt("result")==1){
                        AppUtils.showToastById(R.string.text_operation_success);
                        // The reply to this fetch comes back to the GetUserInfo case below, which
                        // redraws the fields and the new avatar.
                        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserInfo, null, this);
                    }
                    break;
                case TaskOrMethod_GetUserInfo:
                    showUserInfo();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Any non-OK result, such as a cancelled pick, camera shot or crop, shows the same toast and
     * stops here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            AppUtils.showToastById(R.string.errorhappercontinueselect);
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE_ALBUM:
                try {
                    // Only the first selected path is used, since onCreate limits the album to one
                    // picture; an empty list throws and is silently ignored.
                    Uri imageCapturUri = Uri.fromFile(new File(PhotoAlbumConfig.selectedPaths.get(0)));
                    openCropper(imageCapturUri);

                } catch (Exception e) {
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            case TAKE_PHOTO: {

                // The camera result's intent is not used; the picture is read from photoPath
                // instead.
                File file = new File(photoPath);
                if (null != file) {
                    openCropper(Uri.fromFile(file));

                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * One handler for the five profile buttons; the three edit buttons open the same
     * PersonalInfoSetActivity, and the "type" extra tells it which field to edit.
     */
    @OnClick({R.id.address_btn, R.id.change_icon_btn, R.id.change_nickname_btn, R.id.change_phone_btn, R.id.change_password_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_btn: {
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.change_icon_btn: {
                showPhotoSelector();
                break;
            }
            case R.id.change_nickname_btn:{
                Intent intent = new Intent(this, PersonalInfoSetActivity.class);
                intent.putExtra("type", "name");
                startActivity(intent);
                break;
            }
            case R.id.change_phone_btn:{
                Intent intent = new Intent(this, PersonalInfoSetActivity.class);
                intent.putExtra("type", "phone");
                startActivity(intent);
                break;
            }
            case R.id.change_password_btn:{
                Intent intent = new Intent(this, PersonalInfoSetActivity.class);
                intent.putExtra("type", "password");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitleRes(R.string.personal_data_set);
        setContentBackgroundColor(getResources().getColor(R.color.bg));
        setTitleColor(Color.WHITE);
        // Restricts the shared album picker to one picture, the one onActivityResult passes to the
        // cropper.
        PhotoAlbumConfig.maxCount=1;
        // Shows stored values at once; the fetch started in onResume updates them when its reply
        // arrives.
        showUserInfo();
    }

    /**
     * PhotoAlbumConfig is static and shared, so its selection lists, count and limit are reset
     * here and the next screen using the picker starts empty. Each list that is not empty is
     * cleared and then replaced with a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (PhotoAlbumConfig.selectedPaths.size() != 0) {
            PhotoAlbumConfig.selectedPaths.clear();
            PhotoAlbumConfig.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumConfig.selectedPositions.size() != 0) {
            PhotoAlbumConfig.selectedPositions.clear();
            PhotoAlbumConfig.selectedPositions = new ArrayList<>();
        }
        if (PhotoAlbumConfig.selectedIds.size() != 0) {
            PhotoAlbumConfig.selectedIds.clear();
            PhotoAlbumConfig.selectedIds = new ArrayList<>();
        }
        PhotoAlbumConfig.selectedCount = 0;
        PhotoAlbumConfig.maxCount = 1;
    }
    /**
     * Runs on first start and on each return from the edit screens, so changes made there are
     * fetched and shown.
     */
    @Override
    protected void onResume() {
        if(ApiManager.getInstance().isLoggedIn()){
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserInfo, null, this);
        }
        super.onResume();
    }
}
