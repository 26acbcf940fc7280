/*
 * Click handler that starts a new duel round: it re-arms the pistol, hides the result images,
 * resets the shot and idle flags, refreshes the streak text and replays "Duelo".
 */
package com.gi.talkingwolf;

import android.view.View;

import com.gi.talkingwolf.listeners.ShootTouchListener;
import com.gi.talkingwolf.views.CowboyAnimationView;

final class DuelRestartListener implements View.OnClickListener
{
    private DuelActivity duelActivity;
 
    DuelRestartListener(DuelActivity duelActivity){
        this.duelActivity=duelActivity;
    }
 
    public final void onClick(View v)
    {
        DuelActivity.pistolLayout.setClickable(true);
        DuelActivity.pistolLayout.setOnTouchListener(new ShootTouchListener(DuelActivity.pistolImage, DuelActivity.instance));

        // A round in which the player was shot ends the streak; this must be read before
        // playerShot is cleared below.
        if(CowboyAnimationView.playerShot)
            DuelActivity.streak = 0;

        DuelActivity.playAgainImage.setVisibility(View.GONE);
        DuelActivity.unarmedImage.setVisibility(View.GONE);
        DuelActivity.goodShootImage.setVisibility(View.GONE);
        CowboyAnimationView.playerShot = false;
        DuelActivity.idle = true;
        DuelActivity.scoreText.post(new ScoreTextUpdater(this));
        DuelActivity.duelView.playAnimation("Duelo");
    }
}
