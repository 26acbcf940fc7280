package com.gi.talkingwolf.splash;

import android.os.Handler;

import com.gi.talkingwolf.data.CowboyData;

/**
 * Thread simple que se ejecuta para mostrar el splash.
 */
public final class SplashThread extends Thread
{
	/**
	 * Handler con la referencia al thread principal.
	 */
	private Handler handler;
	
	/**
	 * Crea el thread con la referencia al thread principal que se necesita
	 * para publicar los resultados del proceso en segundo plano.
	 * 
	 * @param handler Referencia al thread principal.
	 */
	public SplashThread(Handler handler)
	{
		this.handler = handler;
	}
	
	/**
	 * Espera mientras se muestra el splash, inicializa los datos y
	 * publica en el thread principal el paso que oculta el splash.
	 */
	@Override
	public final void run()
	{
		// If the sleep is interrupted, CowboyData.init() is skipped, but SplashHider is still
		// posted.
		try
		{
			// Keeps the splash visible for four seconds before the data is loaded.
			Thread.sleep(4000L);
			CowboyData.init();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// Runs on the handler's thread, which is expected to be the main thread, because
		// SplashHider touches views.
		this.handler.post(new SplashHider(this));
	}
}
