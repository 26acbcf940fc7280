/*
 * Full-screen translucent dialog that shows a duel score and offers share and play-again actions.
 * The caller sets the package-private score field before showing the dialog, because onStart
 * writes it into the text view; ShareScoreListener reads the same field. Both play-again and the
 * back key end the duel through resetDuel.
 */
package com.gi.talkingwolf;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ScoreDialog extends Dialog
{
	private LinearLayout shareLayout;
	private LinearLayout playAgainLayout;
	int score;
	
	private DuelActivity duelActivity;
    
	//Constructor
    public ScoreDialog(DuelActivity activity, Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        
	    //Store the activity for later use
	    duelActivity = activity;
	    //Assign the associated layout
        setContentView(R.layout.dialog_score);
  
        shareLayout = (LinearLayout) findViewById(R.id.linearShare);
        playAgainLayout= (LinearLayout) findViewById(R.id.linearPlayAgain);
        
        shareLayout.setOnClickListener(new ShareScoreListener(this));
        playAgainLayout.setOnClickListener(new PlayAgainListener(this));
    }

	@Override
	protected final void onStart()
	{
		super.onStart();
		// Shows the score that DuelActivity.showDialog handed over.
		((TextView) findViewById(R.id.txtScore)).setText(String.valueOf(score));
	}

	/**
	 * Static, so listeners can call it without the dialog; it works only through DuelActivity's
	 * static frame layout and instance.
	 */
	public static void resetDuel()
	{
        DuelActivity.frameLayout.invalidate();
		DuelActivity.instance.endDuel();
	}
	
	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
		
		resetDuel();
	}
}
