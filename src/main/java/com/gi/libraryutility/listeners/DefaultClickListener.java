/*
 * A click listener whose onClick has an empty body: once it is set on a view, taps end at that
 * view and nothing happens.
 */
package com.gi.libraryutility.listeners;

import android.view.View;

/**
 * Click listener that does nothing, set where a view must swallow clicks.
 */
public final class DefaultClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
	}
}
