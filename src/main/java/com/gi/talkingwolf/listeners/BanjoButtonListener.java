package com.gi.talkingwolf.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.gi.playinglibrary.core.utils.MultiSoundPlayer;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.R;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.data.CowboyData;
import com.gi.talkingwolf.splash.ImageButtonSwapper;
import com.gi.talkingwolf.views.CowboyAnimationView;

import java.util.List;
import java.util.Map;

/**
 * Listener simple que se usa para agregar funcionalidad a
 * los botones de Banjo y que haga switch entre ellos.
 */
public final class BanjoButtonListener implements View.OnClickListener
{
	/**
	 * Imagen que se muestra en el botón activo.
	 */
	private static Drawable pressedDrawable;

	/**
	 * Botón actualmente prendido.
	 */
	public static ImageButton activeButton;

	/**
	 * Motor de sonido del área.
	 */
	private SoundManager sound;

	/**
	 * Indice del botón donde se ejecutó el listener.
	 */
	private int index;

	/**
	 * Animación en la se debe ejecutar a acción.
	 */
	private CowboyAnimationView screen;
	
	/**
	 * Crea una instancia del listener con el sound manager útl, la vista
	 * de animación y el botón al que se asocia.
	 * 
	 * @param screen Vista de animación de la escena.
	 * @param index Indice del botón al que se asocia.
	 */
	public BanjoButtonListener(CowboyAnimationView screen, int index)
	{
		this.index = index;
		this.screen = screen;
		if (this.screen != null)
		{
			this.sound = this.screen.getSoundPlayer(); 
		}
		// The drawable is static and reloaded by every new instance. All buttons share it.
		pressedDrawable = Main.currentActivity.getResources().getDrawable(R.drawable.music_banjo_on);
	}
	
	/**
	 * Cuando el usuario toca un botón de Banjo, se desactiva el anterior y
	 * se activa el nuevo seleccionado.
	 */
	@Override
	public final void onClick(View v)
	{
		if (this.sound != null)
		{
			try
			{
				MultiSoundPlayer player = this.sound.getMultiPlayer();
				Map sounds = CowboyData.getSoundsByType();

				if (player != null && sounds != null)
				{
					if (sounds.containsKey("banjo"))
					{
						List soundList = (List) sounds.get("banjo");

						// An index at or beyond the list size plays nothing, but the button is
						// still marked as active below.
						if (soundList != null && soundList.size() > this.index)
						{
							String name = "audio/banjo/" + (String) soundList.get(this.index);
							player.switchSource(SoundConfig.banjoTrackPlayerId, name);

							// A null activeButton means no track is playing yet. In that case the
							// source is prepared and the animation starts. Otherwise the new track
							// replaces the old one in the same slot.
							if (activeButton == null)
							{
								player.prepareSource(SoundConfig.banjoTrackPlayerId);
								this.screen.playAnimation("Banjo_Playing");
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// With no previous button, the swapper clears and then sets the same button, which
			// leaves it pressed.
			if (activeButton == null)
			{
				((ImageButton) v).post(new ImageButtonSwapper((ImageButton) v, (ImageButton) v, pressedDrawable));
			}
			else
			{
				activeButton.post(new ImageButtonSwapper(activeButton, (ImageButton) v, pressedDrawable));
			}
			// The next click treats this button as the one to clear. BanjoOpenListener resets this
			// field to null.
			activeButton = (ImageButton) v;
		}
		else
		{
			Log.d(this.getClass().getCanonicalName(), "SoundManager no válido.");
		}
	}
}
