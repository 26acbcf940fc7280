package com.gi.talkingwolf.listeners;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.gi.libraryutility.listeners.DefaultClickListener;
import com.gi.talkingwolf.DuelActivity;
import com.gi.talkingwolf.views.CowboyAnimationView;

/**
 * Listener de touch que trae la funcionalidad de tiro en el area.
 */
public final class ShootTouchListener implements View.OnTouchListener
{
	/**
	 * Imagen a la que le vamos a hacer la animacion.
	 */
	private ImageView target;
	
	/**
	 * Actividad de duelo.
	 */
	private DuelActivity activity;

	/**
	 * Animacion de desvanecimiento.
	 */
	private static AlphaAnimation fadeAnim;
	
	/**
	 * Animacion de shake.
	 */
	private static TranslateAnimation shakeAnim;

	/**
	 * Animacion de entrada descendente.
	 */
	private static TranslateAnimation enterDownAnim;

	/**
	 * Animacion de salida ascendente.
	 */
	private static TranslateAnimation exitUpAnim;

	/**
	 * Crea una instancia del listener para la
	 * animacion de los objetivos en la actividad
	 * de duelo.
	 * 
	 * @param target Vista objetivo de la animacion.
	 * @param activity Actividad de duelo.
	 */
	public ShootTouchListener(ImageView target, DuelActivity activity)
	{
		this.target = target;
		this.activity = activity;
		// Every new instance recreates the shared static fade and shake animations.
		resetAnimations();
	}
	
	/**
	 * Prepara las animaciones de shake, salida y entrada de los
	 * objetivos en el duelo.
	 */
	private static void resetAnimations()
	{
		// The old animations are cancelled before being replaced, so a view still running them
		// stops.
		if (shakeAnim != null && fadeAnim != null)
		{
			shakeAnim.cancel();
			shakeAnim.reset();
			fadeAnim.cancel();
			fadeAnim.reset();
		}
		
		fadeAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeAnim.setFillAfter(true);

		shakeAnim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.05f, 
			Animation.RELATIVE_TO_SELF, -0.05f, 
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);
		shakeAnim.setDuration(1500L);
		shakeAnim.setRepeatMode(Animation.REVERSE);
		shakeAnim.setRepeatCount(Animation.INFINITE);

		// The exit and entry animations are created once and shared by all instances.
		if (exitUpAnim == null && enterDownAnim == null)
		{
			exitUpAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
			exitUpAnim.setFillAfter(true);
			
			enterDownAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
			enterDownAnim.setFillAfter(true);
		}
	}
	
	/**
	 * Determina cuando el usuario ha hecho una accion para
	 * iniciar el proceso de duelo o determinar los resultados
	 * de acuerdo con el tiempo de espera.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Only reacts while the duel is idle and neither the continue image nor the result dialog
		// is showing. Otherwise the target is hidden.
		if (!DuelActivity.continueImage.isShown() && !DuelActivity.resultDialog.isShowing() && DuelActivity.idle)
		{
			DuelActivity.fingerImage.setVisibility(View.GONE);
			DuelActivity.fingerImage.startAnimation(fadeAnim);
			
			// Compares by identity. After resetAnimations() replaces shakeAnim, the next touch
			// starts a new duel.
			if (this.target.getAnimation() == null || !this.target.getAnimation().equals(shakeAnim))
			{
				DuelActivity.resetDuel();
				this.target.setVisibility(View.VISIBLE);
				this.target.startAnimation(shakeAnim);
			}

			// If playerShot is already set, the round ends here. The continue image is shown, the
			// streak is cleared and idle is set to false.
			if (CowboyAnimationView.playerShot)
			{
				DuelActivity.idle = false;
				this.target.startAnimation(exitUpAnim);
				this.target.startAnimation(fadeAnim);
				DuelActivity.continueImage.setVisibility(View.VISIBLE);
				DuelActivity.streak = 0;
				resetAnimations();
			}

			// The shot fires when the finger is lifted, not when it is pressed.
			if (event.getAction() == MotionEvent.ACTION_UP && !CowboyAnimationView.playerShot)
			{
				resetAnimations();
				this.target.startAnimation(exitUpAnim);
				this.target.startAnimation(fadeAnim);

				// Creates a new MediaPlayer for every shot.
				MediaPlayer player = new MediaPlayer();
				DuelActivity.duelView.getSoundPlayer().playAsset(player, "audio/shooter/Sound/Gun/disparo.ogg", 0L, false, true);
				
				String state = DuelActivity.duelView.getAnimationName();

				// Firing while the opponent is in one of these states makes the player lose. The
				// dialog is shown, and playerShot is set so the next touch takes the branch above.
				if (state.equals("Mano") || state.equals("Sombrero") || state.equals("Duelo"))
				{
					DuelActivity.duelView.playAnimation("Morir");

					DuelActivity.unarmedImage.setVisibility(View.VISIBLE);
					DuelActivity.pistolLayout.setClickable(false);
					DuelActivity.showDialog();
					DuelActivity.pistolLayout.setOnClickListener(new DefaultClickListener());
					DuelActivity.idle = false;
					CowboyAnimationView.playerShot = true;
				}
				else
				{
					// In any other state the player wins. The streak increases, the frame rate is
					// reset and the pistol stops taking clicks.
					if (!CowboyAnimationView.playerShot)
					{
						DuelActivity.pistolLayout.setClickable(false);
						DuelActivity.duelView.playAnimation("Morir");
						DuelActivity.goodShootImage.setVisibility(View.VISIBLE);
						DuelActivity.playAgainImage.setVisibility(View.VISIBLE);
						DuelActivity.pistolLayout.setOnClickListener(new DefaultClickListener());
						DuelActivity.streak++;
						DuelActivity.resetDuelFps();
						DuelActivity.idle = false;
					}
				}
				DuelActivity.duelActive = false;
			}
		}
		else
		{
			if (target != null)
			{
				if(target.getVisibility()==View.VISIBLE)	
				{
					this.target.startAnimation(exitUpAnim);
					this.target.setVisibility(View.GONE);
				}
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
