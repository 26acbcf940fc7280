/*
 * Render thread for CowboyAnimationView that passes the view, holder, context, default bitmap and
 * frame rate to AnimationThread and reads its loop setting from the view's looping field.
 */
package com.gi.talkingwolf.views;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.gi.playinglibrary.core.render.AnimationThread;

public final class CowboyRenderThread extends AnimationThread
{
	private CowboyAnimationView cowboyView;

	public CowboyRenderThread(CowboyAnimationView view, SurfaceHolder surfaceHolder, Context context, Handler handler, Integer defaultBitmapID, int fps)
	{
		super(view, surfaceHolder, context, defaultBitmapID,fps);
		this.cowboyView = view;
	}

	@Override
	protected final boolean isLooping()
	{
		return this.cowboyView.looping;
	}
}
