/*
 * Stand-in for the camera screen com.takepictures.Camera (a device, not rebuilt here): it takes
 * no picture but writes a small solid grey JPEG to the "extra_output_file" path it was given and
 * finishes with RESULT_OK, so the caller's own photo handling runs on it.
 */
package com.takepictures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class Camera extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("extra_output_file"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
