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
	 * @param loader	Reference for image thumbnails loading
	 * @param url		URL of the image
	 * @param handler	Messaging handler invoked when thread sends loaded image
	 */
	ImageLoadThread(ThumbnailLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	/**
	 * 	Method call invoked for remote loading the image
	 */
	@Override
	public final void run() {
		// fetchDrawable runs on this background thread. Its result, possibly null, is sent as obj
		// with what = 1 to the handler, which shows it.
		Drawable dr = loader.fetchDrawable(url);
		Message msg = handler.obtainMessage(1, dr);
		handler.sendMessage(msg);
	}	
}
