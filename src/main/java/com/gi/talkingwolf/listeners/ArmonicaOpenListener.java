package com.gi.talkingwolf.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.gi.playinglibrary.core.utils.MultiSoundPlayer;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.ui.PanelAnimator;
import com.gi.talkingwolf.views.CowboyAnimationView;

/**
 * Listener simple que se usa para desplegar el panel
 * de la armónica.
 */
public final class ArmonicaOpenListener implements View.OnClickListener
{
	/**
	 * Área de dibujo de la animación.
	 */
	private CowboyAnimationView screen;
	
	/**
	 * Crea una instancia nueva del listener.
	 */
	public ArmonicaOpenListener(CowboyAnimationView screen)
	{
		this.screen = screen;
	}

	/**
	 * Despliega el panel de la armónica y ejecuta la acción de
	 * montar la armónica en la animación.
	 * 
	 * @param view El botón que se utilizó para generar este evento.
	 */
	@Override
	public final void onClick(View view)
	{
		// The harmonica sets serviceRunning to true, while BanjoOpenListener sets it to false.
		Main.serviceRunning = true;

		// Only one instrument panel is shown at a time, so the banjo panel is closed first.
		if (Main.banjoLayout.isShown())
		{
			PanelAnimator.hideBanjoPanel();
		}
		
		SoundManager manager = this.screen.getSoundPlayer();
		if (manager != null)
		{
			MultiSoundPlayer player = manager.getMultiPlayer();
			if (player != null)
			{
				// Stops both banjo slots, the selected track and the background rhythm, so they do
				// not play under the harmonica.
				player.stopPlayer(SoundConfig.banjoTrackPlayerId);
				player.stopPlayer(SoundConfig.banjoRhythmPlayerId);
			}
			manager.setPanelPage(0);
		}
		
		this.screen.playAnimation("Armonica_in");
		 
		// Slides the panel up from one full height below its place to its final position, over 600
		// ms.
		Animation slideUp = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0F, 
			Animation.RELATIVE_TO_SELF, 0.0F, 
			Animation.RELATIVE_TO_SELF, 1.0F ,
			Animation.RELATIVE_TO_SELF, 0.0F); 
		slideUp.setDuration(600L);
		Main.armonicaLayout.setVisibility(View.VISIBLE);
		Main.armonicaLayout.startAnimation(slideUp);
	 
		// Se agrega el listener de touch a la armónica.
		Main.armonicaLayout.setOnTouchListener(new ArmonicaTouchListener(screen.getSoundPlayer()));
	}
}
