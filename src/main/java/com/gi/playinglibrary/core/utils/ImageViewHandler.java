package com.gi.playinglibrary.core.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Class for handling on screen loading images
 *
 */
final class ImageViewHandler extends Handler {

	private final ImageView imageView;
	private ThumbnailLoader loader; 
	
	/**
	 * Constructor
	 * @param Loader	Remote loader image thread
	 * @param Image		Target view for positioning loaded image
	 */
	ImageViewHandler(ThumbnailLoader Loader, ImageView Image) {
		loader = Loader;
		imageView = Image;
	}

	/**
	 * Messaging handler invoked when loading a image
	 */
	@Override
	public final void handleMessage(Message message) {
		// message.obj must be a Drawable or null. This runs on the handler's looper thread, so the
		// view is changed there and not on the loader thread.
		imageView.setImageDrawable((Drawable) message.obj);
	}
}
