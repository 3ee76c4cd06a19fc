package com.rennetia.net;

import android.content.Context;

import java.io.File;

/**
 * The app's own file directory: the downloaded start-up advert and camera shots are kept here.
 */
public class FileDirs
{
  /**
   * The external files dir, or the internal files dir when external storage is not available.
   */
  public static File getFileDir(Context paramContext)
  {
    // Null when external storage is unavailable.
    File localFile = paramContext.getExternalFilesDir(null);
    if (localFile == null) {
      localFile = paramContext.getFilesDir();
    }
    if (!localFile.exists()) {
      // If creation fails, the File is still returned.
      localFile.mkdirs();
    }
    return localFile;
  }
  
  /**
   * Path of the same directory as getFileDir.
   */
  public static String getRootPath(Context paramContext)
  {
    return getFileDir(paramContext).getAbsolutePath();
  }
  
  /**
   * A new, not yet existing file for the camera to write a photo to.
   */
  public static File createPhotoFile(Context paramContext)
  {
    // Millisecond time in the name, e.g. IMG_1700000000000.jpg; two calls in the same millisecond
    // give the same file.
    return new File(getFileDir(paramContext), "IMG_" + System.currentTimeMillis() + ".jpg");
  }
}
