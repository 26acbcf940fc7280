package com.gi.talkingwolf.listeners;

import android.view.View;

import com.gi.playinglibrary.core.utils.MultiSoundPlayer;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.ui.PanelAnimator;
import com.gi.talkingwolf.views.CowboyAnimationView;

/**
 * Listener que se agrega al botòn de cerrar un instrumento.
 */
public final class InstrumentCloseListener implements View.OnClickListener
{
	/**
	 * Área de dibujo de la animación.
	 */
	private CowboyAnimationView screen;
	
	/**
	 * Crea una instancia nueva del listener.
	 */
	public InstrumentCloseListener(CowboyAnimationView screen)
	{
		this.screen = screen;
	}

	/**
	 * Cierra un instrumento desmontando y ocultando el panel
	 * inferior.
	 * 
	 * @param view El botón que se utilizó para generar este evento.
	 */
	@Override
	public final void onClick(View view)
	{
		// serviceRunning is set to true when either panel is closed.
		Main.serviceRunning = true;

		if (Main.banjoLayout.isShown())
		{
			SoundManager manager = this.screen.getSoundPlayer();
			if (manager != null)
			{
				MultiSoundPlayer player = manager.getMultiPlayer();
				if (player != null)
				{
					// Both banjo slots are stopped before the panel hides, so no track or rhythm
					// keeps playing.
					player.stopPlayer(SoundConfig.banjoTrackPlayerId);
					player.stopPlayer(SoundConfig.banjoRhythmPlayerId);
				}
			}
			PanelAnimator.hideBanjoPanel();
			this.screen.playAnimation("Banjo_out");
		}
		else if (Main.armonicaLayout.isShown())
		{
			// The harmonica panel uses slideOutArmonicaPanel, while the banjo panel uses hideBanjoPanel.
			PanelAnimator.slideOutArmonicaPanel();
			this.screen.playAnimation("Armonica_out");
		}
	}
}
