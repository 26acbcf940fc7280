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
	 * @param loader	Remote loader image thread
	 * @param imageView	Target view for positioning loaded image
	 */
	ImageViewHandler(ThumbnailLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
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
