/*
 * Click handler that re-arms the pistol and ends the duel: it makes the pistol layout clickable,
 * attaches a fresh ShootTouchListener, then calls endDuel.
 */
package com.gi.talkingwolf;

import android.view.View;

import com.gi.talkingwolf.listeners.ShootTouchListener;

final class DuelResetListener implements View.OnClickListener
{
    private DuelActivity duelActivity;
 
    DuelResetListener(DuelActivity duelActivity){
        this.duelActivity=duelActivity;
    }
 
    public final void onClick(View v)
    {   	
    	DuelActivity.pistolLayout.setClickable(true);
        DuelActivity.pistolLayout.setOnTouchListener(new ShootTouchListener(DuelActivity.pistolImage, DuelActivity.instance));
        
        duelActivity.endDuel();
    }
}
