package com.gi.talkingwolf.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.views.CowboyAnimationView;

/**
 * Listener de touch que se establece en toda el area de
 * representacion para determinar la zona donde se debe
 * hacer una animacion.
 */
public final class ShootZoneTouchListener implements View.OnTouchListener
{
	/**
	 * Ancho del scope de las zonas tactiles.
	 */
	private float hitSlopX;

	/**
	 * Alto del scope de las zonas tactiles.
	 */
	private float hitSlopY;

	/**
	 * Referencia a la vista de animacion activa.
	 */
	private CowboyAnimationView screen;

	/**
	 * Ancho de la vista de animacion.
	 */
	private float viewWidth;

	/**
	 * Alto de la vista de animacion.
	 */
	private float viewHeight;
	
	/**
	 * Posicion horizontal calculada del ojo derecho.
	 */
	private float rightEyeX;

	/**
	 * Posicion horizontal calculada del ojo izquierdo.
	 */
	private float leftEyeX;

	/**
	 * Posicion vertical calculada de los ojos.
	 */
	private float eyeLineY;


	/**
	 * Posicion horizontal calculada del disparo al piso.
	 */
	private float floorX;

	/**
	 * Posicion vertical calculada del disparo al piso.
	 */
	private float floorY;


	/**
	 * Posicion horizontal calculada de la primera zona de risa.
	 */
	private float laugh1X;

	/**
	 * Posicion vertical calculada de la primera zona de risa.
	 */
	private float laugh1Y;

	/**
	 * Posicion horizontal calculada de la segunda zona de risa.
	 */
	private float laugh2X;

	/**
	 * Posicion vertical calculada de la segunda zona de risa.
	 */
	private float laugh2Y;


	/**
	 * Posicion horizontal calculada del disparo de la pistola derecha.
	 */
	private float rightGunX;

	/**
	 * Posicion horizontal calculada del disparo de la pistola izquierda.
	 */
	private float leftGunX;

	/**
	 * Posicion vertical calculada de las pistolas.
	 */
	private float rightGunY;

	/**
	 * Posicion vertical calculada de las pistolas.
	 */
	private float leftGunY;	
	
	/**
	 * Crea una instancia nueva del listener.
	 * 
	 * @param screen Vista de animacion.
	 */
	public ShootZoneTouchListener(CowboyAnimationView screen)
	{
		this.screen = screen;
		// A size of -1 forces the zones to be computed on the first touch.
		this.viewWidth = -1.0f;
		this.viewHeight = -1.0f;
	}
	
	/**
	 * Determina la zona tocada y ejecuta la accion correspondiente.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		final float x = event.getX();
		final float y = event.getY();
		
		// Las zonas se calculan la primera vez que se conoce
		// el tamano de la vista.
		if (this.viewHeight <= 0.0f || this.viewWidth <= 0.0f)
		{
			this.viewWidth = this.screen.getWidth();
			this.viewHeight = this.screen.getHeight();
			
			this.eyeLineY = this.viewHeight / 3.07f;
			this.rightEyeX = this.viewWidth / 2.66f;
			this.leftEyeX = this.viewWidth / 2.08f;

			this.floorY = this.viewHeight / 1.14f;
			this.floorX = this.viewWidth / 2.0f;

			this.laugh1X = this.viewWidth / 2.18f;
			this.laugh1Y = this.viewHeight / 1.66f;

			this.laugh2X = this.viewWidth / 2.3f;
			this.laugh2Y = this.viewHeight / 1.5f;
			
			this.rightGunX = this.viewWidth / 1.45f;
			this.rightGunY = this.viewHeight / 1.45f;
			
			this.leftGunX = this.viewWidth / 3.42f;
			this.leftGunY = this.viewHeight / 1.45f;
			
			// The tolerance is 10% of each side. Some zones use two or 1.5 times this value.
			this.hitSlopY = this.viewHeight * 0.1f;
			this.hitSlopX = this.viewWidth * 0.1f;
		}
		
		// The zones are still computed while the view is not interactive. Only the actions are
		// skipped.
		if (this.screen.isReversed())
		{
			// Move events also fire actions, so dragging across a zone triggers it again on each
			// move.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// The eye band is checked first. A touch inside it but outside both eyes plays
				// nothing and does not fall through to the lower zones.
				if (y >= this.eyeLineY - hitSlopY && y <= this.eyeLineY + hitSlopY)
				{
					// At 480 wide the eye ranges overlap: right covers 84.5 to 228.5 and left
					// covers 182.8 to 326.8. The right eye wins the overlap because it is checked
					// first.
					if (x >= this.rightEyeX - (2.0f * hitSlopX) && x <= this.rightEyeX + hitSlopX)
					{
						this.screen.playAnimation("RightEye");
					}
					else if (x >= this.leftEyeX - hitSlopX && x <= this.leftEyeX + (2.0f * hitSlopX))
					{
						this.screen.playAnimation("LeftEye");
					}
				}
				else if (y >= rightGunY - hitSlopY && y <= rightGunY + hitSlopY
					&& x >= rightGunX - hitSlopX && x <= rightGunX + hitSlopX)
				{
					screen.playAnimation("RightGun");
				}
				else if (y >= leftGunY - hitSlopY && y <= leftGunY + hitSlopY
					&& x >= leftGunX - hitSlopX && x <= leftGunX + hitSlopX)
				{
					// Every third hit plays LeftGun2 and resets leftGunHitCount: 1 and 2 play
					// LeftGun, 3 plays LeftGun2 and sets leftGunHitCount back to 0.
					if (++SoundConfig.leftGunHitCount > 2)
					{
						screen.playAnimation("LeftGun2");
						SoundConfig.leftGunHitCount = 0;
					}
					else
					{
						screen.playAnimation("LeftGun");
					}
				}
				else if (y >= this.floorY - hitSlopY && y <= this.floorY + hitSlopY * 1.5
					&& x >= this.floorX - (2.0f * hitSlopX) && x <= this.floorX + (2.0f * hitSlopX))
				{
					this.screen.playAnimation("FloorShoot");
				}
				else if (y >= this.laugh1Y - hitSlopY && y <= this.laugh1Y + hitSlopY
					&& x >= this.laugh1X - hitSlopX && x <= this.laugh1X + hitSlopX)
				{
					this.screen.playAnimation("Laugh");
				}
				else if (y >= this.laugh2Y - hitSlopY && y <= this.laugh2Y + hitSlopY
					&& x >= this.laugh2X - hitSlopX && x <= this.laugh2X + hitSlopX)
				{
					this.screen.playAnimation("Laugh");
				}
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
