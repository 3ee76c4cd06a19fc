/*
 * Background thread that shows the crash-message toast for its CrashHandler while the crashing
 * thread is still busy.
 */
package com.rennetia.net;

import android.os.Looper;
import android.widget.Toast;

import com.rennetia.app.R;

class CrashToastThread extends Thread
{
  final CrashHandler owner;
  
  CrashToastThread(CrashHandler crashHandler)
  {
    owner = crashHandler;
  }
  
  @Override
  public void run()
  {
    // A toast needs a Looper on the calling thread; loop then keeps this thread alive to deliver
    // it until the process exits.
    Looper.prepare();
    Toast.makeText(owner.context, owner.context.getString(R.string.crashMSg), Toast.LENGTH_LONG).show();
    Looper.loop();
  }
}
