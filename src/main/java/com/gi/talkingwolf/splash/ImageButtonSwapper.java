/*
 * Runnable posted to a button's queue that clears one button's image and gives another the
 * drawable.
 */
package com.gi.talkingwolf.splash;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

public final class ImageButtonSwapper implements Runnable
{
	private Drawable drawable;
	
	private ImageButton current;

	private ImageButton next;
	
	public ImageButtonSwapper(ImageButton current, ImageButton next, Drawable drawable)
	{
		this.current = current;
		this.next = next;
		this.drawable = drawable;
	}
	
	@Override
	public final void run()
	{
		// Clearing before setting lets one button passed as both current and next end with the
		// drawable.
		this.current.setImageDrawable(null);
		this.current = this.next;
		this.next.setImageDrawable(this.drawable);
	}
}
