package com.gi.playinglibrary.core.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Thread class for loading image remotely
 *
 */
final class ImageLoadThread extends Thread {

	private final String url;
	private final Handler handler;
	private ThumbnailLoader loader;

	/**
	 * Constructor
	 * @param Loader	Reference for image thumbnails loading
	 * @param Url		URL of the image
	 * @param Handler	Messaging handler invoked when thread sends loaded image
	 */
	ImageLoadThread(ThumbnailLoader Loader, String Url, Handler Handler) {
		loader = Loader;
		url = Url;
		handler = Handler;
	}

	/**
	 * 	Method call invoked for remote loading the image
	 */
	@Override
	public final void run() {
		// getThumbnail runs on this background thread. Its result, possibly null, is sent as obj
		// with what = 1 to the handler, which shows it.
		Drawable dr = loader.fetchDrawable(url);
		Message msg = handler.obtainMessage(1, dr);
		handler.sendMessage(msg);
	}	
}
