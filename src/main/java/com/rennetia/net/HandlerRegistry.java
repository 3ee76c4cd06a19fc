package com.rennetia.net;

import android.os.Handler;
import android.os.Message;

/**
 * Passes results from views that do not know their screen (e.g. the photo preview) to the
 * screen's Handler. Holds the handler registered last, so a closed screen's handler is dropped
 * when the next screen registers.
 */
public class HandlerRegistry
{
  private static HandlerRegistry instance;
  private Handler handler;
  
  /**
   * Synchronized so two threads cannot each create an instance.
   */
  public static synchronized HandlerRegistry getInstance()
  {
    if (instance == null) {
      instance = new HandlerRegistry();
    }
    return instance;
  }
  
  public void register(Handler paramHandler)
  {
    // Replaces any earlier handler; null stops delivery.
    this.handler = paramHandler;
  }
  
  /**
   * Sends a Message with what = paramInt and obj = the Object[] of arguments.
   */
  public void dispatch(int paramInt, Object... paramVarArgs)
  {
    // With no handler, the call does nothing and the arguments are dropped.
    if (this.handler != null) {
      // obj is the Object[]; receivers cast msg.obj and index by argument order.
      Message localMessage = this.handler.obtainMessage(paramInt, paramVarArgs);
      this.handler.sendMessage(localMessage);
    }
  }
}
