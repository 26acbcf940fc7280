package com.gi.talkingwolf.splash;

import android.view.View;
import android.widget.ImageView;

import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.R;
import com.gi.talkingwolf.data.CowboyData;

/**
 * Paso del hilo principal que se ejecuta para remover
 * el splash del UI.
 */
final class SplashHider implements Runnable
{
	/**
	 * Referencia al thread que ejecutó este paso.
	 */
	private SplashThread thread;
	
	/**
	 * Crea una instancia del paso con la referencia al thread
	 * que lo ejecutó.
	 * 
	 * @param thread Referencia al que ejecutó.
	 */
	SplashHider(SplashThread thread)
	{
		this.thread = thread;
	}
	
	/**
	 * Oculta el splash, prepara los datos de animaciones y sonidos
	 * y configura la vista principal.
	 */
	@Override
	public final void run()
	{
		// Requires that Main.currentActivity has already been set and contains imageViewSplash.
		ImageView imageView = (ImageView) Main.currentActivity.findViewById(R.id.imageViewSplash);
		imageView.setVisibility(View.GONE);

		// The animations are parsed here, on the main thread, only after SplashThread has run
		// CowboyData.init(). Main.setupCowboyView() comes last so that it sees the parsed data.
		CowboyData.parseAnimations();
		CowboyData.groupSounds();
		Main.setupCowboyView();
	}
}
