package com.gi.talkingwolf.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.gi.playinglibrary.core.utils.MultiSoundPlayer;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.R;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.data.CowboyData;
import com.gi.talkingwolf.splash.ImageButtonSwapper;
import com.gi.talkingwolf.ui.PanelAnimator;
import com.gi.talkingwolf.views.CowboyAnimationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener simple que se usa para desplegar el panel
 * de los botones de Banjo.
 */
public final class BanjoOpenListener implements View.OnClickListener
{
	/**
	 * Área de dibujo de la animación.
	 */
	private CowboyAnimationView screen;
	
	/**
	 * Crea una instancia nueva del listener.
	 * 
	 * @param screen	Referencia a la pantalla sobre 
	 * 					la cual se ejecuto la accion.
	 */
	public BanjoOpenListener(CowboyAnimationView screen)
	{
		this.screen = screen;
	}

	/**
	 * Despliega el panel inferior y/o ejecuta la acción de
	 * montar el banjo en la animación según corresponda.
	 * 
	 * @param view El botón que se utilizó para generar este evento.
	 */
	@Override
	public final void onClick(View view)
	{
		// BanjoOpenListener sets serviceRunning to false, while the harmonica and close listeners
		// set it to true.
		Main.serviceRunning = false;

		SoundManager manager = this.screen.getSoundPlayer();

		// Closes the harmonica panel so that only the banjo panel is visible.
		if (Main.armonicaLayout.isShown())
		{
			PanelAnimator.slideOutArmonicaPanel();
		}

		CowboyAnimationView animationView = this.screen;
		List buttons = new ArrayList();
		// Seven buttons in the fixed order ibBanjo1 to ibBanjo7 are passed to setButtonListeners.
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo1));
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo2));
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo3));
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo4));
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo5));
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo6));
		buttons.add((ImageButton) Main.currentActivity.findViewById(R.id.ibBanjo7));

		CowboyData.setButtonListeners(animationView, buttons);
		manager.setPanelPage(1);

		// Música de fondo del Banjo.
		MultiSoundPlayer player = manager.getMultiPlayer();
		if (player != null)
		{
			// The background rhythm goes in the banjoRhythmPlayerId slot. Selected tracks go in the
			// banjoTrackPlayerId slot, so both can play together.
			player.switchSource(SoundConfig.banjoRhythmPlayerId, "audio/banjo/banjo_ritmo.ogg");
			player.prepareSource(SoundConfig.banjoRhythmPlayerId);
			
		}

		// Limpiamos el botón seleccionado anteriormente.
		ImageButton previousButton = BanjoButtonListener.activeButton;
		if (previousButton != null)

		{
			// Clears the old pressed image and nulls activeButton. The first pick after reopening
			// then prepares its source and starts "Banjo_Playing".
			previousButton.post(new ImageButtonSwapper(previousButton, previousButton, null));
			BanjoButtonListener.activeButton = null;
		}
		this.screen.playAnimation("Banjo_in");

		// Subir el banjo.
		Animation slideUp = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0F, 
			Animation.RELATIVE_TO_SELF, 0.0F, 
			Animation.RELATIVE_TO_SELF, 1.0F ,
			Animation.RELATIVE_TO_SELF, 0.0F); 
		slideUp.setDuration(600L);
		Main.banjoLayout.setVisibility(View.VISIBLE);
		Main.banjoLayout.startAnimation(slideUp);
	}
}
