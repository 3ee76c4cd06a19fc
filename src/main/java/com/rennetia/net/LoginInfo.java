/*
 * Plain holder for account, password and login type, read by PrefsStore.saveAccount.
 */
package com.rennetia.net;

public class LoginInfo
{
  public String account;
  public String password;
  public int type;
}
