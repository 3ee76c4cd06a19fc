/*
 * Handles the choice made in the personal-data screen's photo menu. Take opens the camera screen,
 * writing to a new file whose path the activity keeps; album opens the photo album; cancel closes
 * the menu dialog. Both screens are started for a result.
 */
package com.rennetia.app;

import android.content.Intent;

import com.priledor.OnItemClickListener;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.rennetia.net.FileDirs;
import com.takepictures.Camera;

import java.io.File;

class PhotoSelectListener implements OnItemClickListener {
    final PersonalDataSetActivity activity;

    PhotoSelectListener(PersonalDataSetActivity paramPersonalDataSetActivity) {
        this.activity = paramPersonalDataSetActivity;
    }

    @Override
    public void onItemClick(int paramInt) {
        switch (paramInt) {
            default:
                // Any other id is ignored.
                return;
            case R.id.pd_item_take:
                File localFile = FileDirs.createPhotoFile(this.activity);
                // The path is stored on the activity before the camera starts and is also passed
                // as the output-file extra.
                this.activity.photoPath = localFile.getAbsolutePath();
                Intent localIntent = new Intent(this.activity, Camera.class);
                localIntent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                localIntent.putExtra("extra_output_file", this.activity.photoPath);
                this.activity.startActivityForResult(localIntent, PersonalDataSetActivity.TAKE_PHOTO);
                return;
            case R.id.pd_item_album:
                Intent intent = new Intent(this.activity, PhotoAlbumActivity.class);
                this.activity.startActivityForResult(intent, this.activity.REQUEST_IMAGE_ALBUM);
                return;
            case R.id.pd_item_cancel:
                this.activity.dialog.dismiss();
                return;
        }
    }
}
