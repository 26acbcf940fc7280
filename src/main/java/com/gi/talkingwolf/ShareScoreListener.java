/*
 * Click handler that shares the dialog's score as plain text through ShareHelper, using
 * DuelActivity.instance as the context and string resources for the title, subject and text
 * prefix.
 */
package com.gi.talkingwolf;

import android.view.View;

import com.gi.playinglibrary.core.utils.ShareHelper;

final class ShareScoreListener implements View.OnClickListener
{
	//Dialog associated to this listener
	private ScoreDialog scoreDialog;
 
	ShareScoreListener(ScoreDialog dialog){
		scoreDialog = dialog;
    }
 
	//Function called when the button is clicked
	public final void onClick(View v)
	{
		// Read at click time; for example, a score of 7 appends "7" to the share_score_text
		// string.
		int scoreVal = scoreDialog.score;
		
        ShareHelper.share(DuelActivity.instance, 
    			  		  DuelActivity.instance.getString(R.string.share),
    			  		  DuelActivity.instance.getString(R.string.share_score), 
    		        	  DuelActivity.instance.getString(R.string.share_score_text) + scoreVal,
    			  		  "text/plain", 
    			  		  "", 
    			  		  false, 
    			  		  false, 
    			  		  0);
	}
}
