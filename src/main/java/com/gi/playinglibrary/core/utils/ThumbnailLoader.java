/*
 * Loads drawables by URL with a map as an in-memory cache. fetchDrawable downloads through
 * FileDownloader on the calling thread and decodes the local file. loadThumbnail sets a cached
 * drawable at once; otherwise it starts an ImageLoadThread that reports to an ImageViewHandler
 * bound to the view.
 */
package com.gi.playinglibrary.core.utils;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public final class ThumbnailLoader
{
  public final Drawable fetchDrawable(String url)
  {
    Drawable drawable;
    if (this.cache.containsKey(url))
      drawable = (Drawable)this.cache.get(url);
    else
    {
      try
      {
        drawable = Drawable.createFromPath(FileDownloader.fetch(url).getAbsolutePath());
        // A drawable that fails to decode, or a download error, returns null and is not cached, so
        // a later call for the same URL downloads again.
        if (drawable != null)
          this.cache.put(url, drawable);
        else
          Log.w(getClass().getSimpleName(), "could not get thumbnail");
      }
      catch (MalformedURLException e)
      {
        Log.e(getClass().getSimpleName(), "fetchDrawable failed", e);
        drawable = null;
      }
      catch (IOException e)
      {
        Log.e(getClass().getSimpleName(), "fetchDrawable failed", e);
        drawable = null;
      }
    }
    return drawable;
  }

  public final void loadThumbnail(String url, ImageView imageView)
  {
    if (this.cache.containsKey(url))
      imageView.setImageDrawable((Drawable)this.cache.get(url));
    else
    {
      ImageViewHandler handler = new ImageViewHandler(this, imageView);
      new ImageLoadThread(this, url, handler).start();
    }
  }

  private Map cache = new HashMap();
}
