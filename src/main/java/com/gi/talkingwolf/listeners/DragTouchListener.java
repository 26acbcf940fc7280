package com.gi.talkingwolf.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.gi.talkingwolf.WantedActivity;

/**
 * Listener simple para el control del "drag" de una vista.
 */
public final class DragTouchListener implements View.OnTouchListener
{
	/**
	 * Fade que atenúa el fondo mientras se arrastra.
	 */
	private Animation pressAnim;
	
	/**
	 * Fade que restaura el fondo al soltar.
	 */
	private Animation releaseAnim;
	
	/**
	 * Crea una nueva instancia del listener.
	 */
	public DragTouchListener()
	{
		this.pressAnim = new AlphaAnimation(1.0f, 0.6f);
		this.pressAnim.setRepeatMode(Animation.INFINITE);
		this.pressAnim.setFillAfter(true);

		this.releaseAnim = new AlphaAnimation(0.6f, 1.0f);
		this.releaseAnim.setRepeatMode(Animation.INFINITE);
		this.releaseAnim.setFillAfter(true);
	}
	
	/**
	 * Determina hacia donde se mueve la imagen.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Started on every event, including each move, and kept at 0.6 by fill-after until the
		// finger is released.
		WantedActivity.backgroundImage.startAnimation(this.pressAnim);
		
		// Obtenemos las coords X y Y
		final int x = (int) event.getRawX();
		final int y = (int) event.getRawY();
		
		// Desplazamiento para centrar la vista en el punto tocado
		final FrameLayout parent = (FrameLayout) v.getParent();
		// Uses raw screen coordinates. For example, rawX 200, parent left 0, view left 50 and
		// width 100 give a delta of 100. The new left is 150, which puts the center at 200.
		final int delta_x = x - v.getLeft() - parent.getLeft() - v.getWidth() / 2;
		final int delta_y = y - v.getTop() - parent.getTop() - v.getHeight() / 2;

		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.layout(
			v.getLeft() + delta_x,
			v.getTop() + delta_y,
			v.getRight() + delta_x,
			v.getBottom() + delta_y);

		// Only the release restores the background alpha to 1.0.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			WantedActivity.backgroundImage.startAnimation(this.releaseAnim);
		}
		
		// Returns true so that the move and up events of the gesture keep arriving here.
		return true;
	}
}
