/*
 * Downloads the image at the URL passed as the first argument into a temporary advertise.jpg.temp
 * file in FileDirs' directory. Back on the main thread, it either records the URL through
 * PrefsStore and renames the file to advertise.jpg, or deletes the partial file. The success flag
 * set in the background step decides which path runs.
 */
package com.rennetia.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAdvertiseTask
  extends AsyncTask
{
  private Context context;
  private boolean success = false;
  
  public DownloadAdvertiseTask(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  protected Object doInBackground(Object... paramVarArgs)
  {
    InputStream localInputStream = null;
    FileOutputStream localFileOutputStream = null;
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      URL localURL = new URL((String) paramVarArgs[0]);
      localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
      // Connect and read each time out after 30 seconds, which throws and marks the download
      // failed.
      localHttpURLConnection.setConnectTimeout(30 * 1000);
      localHttpURLConnection.setReadTimeout(30 * 1000);
      localHttpURLConnection.setRequestMethod("GET");
      localInputStream = localHttpURLConnection.getInputStream();
      File localFile = new File(FileDirs.getFileDir(this.context), "advertise.jpg.temp");
      // An existing temp file is truncated by the stream opened below, so a retry starts from
      // empty.
      if (!localFile.exists()) {
        localFile.createNewFile();
      }
      localFileOutputStream = new FileOutputStream(localFile);
      byte[] arrayOfByte = new byte[1024];
      while (true)
      {
        int i = localInputStream.read(arrayOfByte);
        if (i == -1)
        {
          localFileOutputStream.flush();
          localFileOutputStream.close();
          localInputStream.close();
          // Success is set only after the whole stream is read and both streams are closed.
          this.success = true;
          break;
        }
        localFileOutputStream.write(arrayOfByte, 0, i);
      }
    }
    catch (Exception localException)
    {
      this.success = false;
      try
      {
        if (localFileOutputStream != null) localFileOutputStream.close();
      }
      catch (Exception localException2) {}
      try
      {
        if (localInputStream != null) localInputStream.close();
      }
      catch (Exception localException3) {}
    }
    finally
    {
      if (localHttpURLConnection != null) localHttpURLConnection.disconnect();
    }
    // The URL is returned so onPostExecute can store it.
    return paramVarArgs[0];
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    File localFile = new File(FileDirs.getFileDir(this.context), "advertise.jpg.temp");
    if (localFile.exists())
    {
      if (this.success)
      {
        try
        {
          // A failure to save the path is only printed; the rename still happens.
          PrefsStore.saveAdvertisePath(this.context, (String) paramObject);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        localFile.renameTo(new File(FileDirs.getFileDir(this.context), "advertise.jpg"));
      }
      else
      {
        localFile.delete();
      }
    }
  }
}
