package com.rennetia.net;

import com.b.a.b.d_2;

public class ImageLoaderHolder
{
  public static d_2 imageLoader;
}
