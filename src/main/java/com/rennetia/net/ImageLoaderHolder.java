/*
 * Holds one static Universal Image Loader DisplayImageOptions; it stays null until assigned.
 */
package com.rennetia.net;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderHolder
{
  public static DisplayImageOptions displayOptions;
}
