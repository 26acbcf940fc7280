package com.gi.talkingwolf.listeners;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.data.CowboyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listener de touch, establecido en el layout de la armónica para detectar
 * la celda qué debería estar tocando con el fin de emitir el sonido asociado
 * con la misma.
 */
public final class ArmonicaTouchListener implements View.OnTouchListener
{
	/**
	 * Lista estática con los puntos correspondientes a cada celda
	 * en la armónica.
	 */
	private static List positions;
	
	/**
	 * Motor de sonido del área.
	 */
	private SoundManager soundManager;
	
	/**
	 * Factor de escala del ancho de la vista contra la base (320).
	 */
	private float scale;
	
	/**
	 * Posición vertical de la primera fila.
	 */
	private float rowTop;

	/**
	 * Posición vertical de la segunda fila.
	 */
	private float rowBottom;
	
	/**
	 * Nombre de la nota.
	 */
	private String note;

	/**
	 * Última nota tocada para evitar redundancia.
	 */
	private int lastIndex = -1;
	
	/**
	 * Crea una instancia del listener y la inicializa con el sound manager
	 * activo y los parámetros para la detección de las celdas.
	 */
	public ArmonicaTouchListener(SoundManager soundManager)
	{
		// Requires Main.cowboyView to be laid out, otherwise the width is 0 and every cell
		// collapses to a point. For example, a width of 640 gives scale = 2.
		this.soundManager = soundManager;
		this.scale = (float) Main.cowboyView.getWidth() / 320.0f;

		// Parámetros de detección.
		Main.armonicaCellWidth = (long) (45.0f * this.scale);
		Main.armonicaCellHeight  = (long) (35.0f * this.scale);
		this.rowTop = 35.0f * this.scale;
		this.rowBottom = 85.0f * this.scale;
		
		// Posiciones iniciales.
		if (positions == null)
		{
			positions = new ArrayList();
			// Indices 0 to 5 are the top row, left to right. Indices 6 to 11 are the bottom row.
			// Each index selects the entry at the same position in the "armonica" list.
			positions.add(new PointF(10.0f * this.scale, this.rowTop));
			positions.add(new PointF(60.0f * this.scale, this.rowTop));
			positions.add(new PointF(115.0f * this.scale, this.rowTop));
			positions.add(new PointF(170.0f * this.scale, this.rowTop));
			positions.add(new PointF(220.0f * this.scale, this.rowTop));
			positions.add(new PointF(270.0f * this.scale, this.rowTop));
			
			positions.add(new PointF(10.0f * this.scale, this.rowBottom));
			positions.add(new PointF(60.0f * this.scale, this.rowBottom));
			positions.add(new PointF(115.0f * this.scale, this.rowBottom));
			positions.add(new PointF(170.0f * this.scale, this.rowBottom));
			positions.add(new PointF(220.0f * this.scale, this.rowBottom));
			positions.add(new PointF(270.0f * this.scale, this.rowBottom));
		}
	}

	/**
	 * Cuando el usuario toca la pantalla, intentar detectar en que
	 * nota del teclado se encuentra y reproducir el audio de la
	 * misma.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
        int action = event.getAction();

        if (this.soundManager != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE))
		{
			PointF p;
			
			float x = event.getX();
			float y = event.getY();

			int index = 0;

			// Buscar entre la lista de posiciones posible la que entra en
			// en contacto con las coordenads dentro de las tolerancias.
			for (Iterator i = positions.iterator(); i.hasNext();)
			{
				p = (PointF) i.next();
				
				final float px = p.x;
				final float py = p.y;

				if (px <= x && px + Main.armonicaCellWidth >= x && py <= y && py + Main.armonicaCellHeight >= y)
				{
					try
					{
						this.note = (String) ((List) CowboyData.getSoundsByType().get("armonica")).get(index);
						// Dragging inside the same cell does not replay the note. Moving to
						// another cell plays the new note.
						if (this.lastIndex != index)
						{
							this.soundManager.playPooled("audio/armonica/" + this.note, 0L);
							this.lastIndex = index;
							Main.cowboyView.playAnimation("Armonica_Playing");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// A missing sound list or an index past its end throws an exception. The
					// exception is printed and the touch is ignored.
					break;
				}
	            index++;
			}
		}
		else
		{
			Log.d(this.getClass().getCanonicalName(), "SoundManager no válido.");
		}

		// Lifting the finger resets lastIndex, so tapping the same cell again plays the note
		// again.
		if (action == MotionEvent.ACTION_UP)
		{
			this.lastIndex = -1;
		}
        // Returning false leaves the event unconsumed.
        return false;
	}
}
