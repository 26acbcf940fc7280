/*
 * Share click: re-enables the pistol layout and hands ShareHelper a plain-text message built from
 * string resources plus the dialog's score, using the dialog as the activity.
 */
package com.gi.talkingwolf.views;

import android.app.Activity;
import android.view.View;

import com.gi.playinglibrary.core.utils.ShareHelper;
import com.gi.talkingwolf.DuelActivity;
import com.gi.talkingwolf.R;

final class ShareScoreListener implements View.OnClickListener {
	
	private ScoreDialog dialog;
	ShareScoreListener(ScoreDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DuelActivity.pistolLayout.setClickable(true);
		Activity activity = this.dialog;
		int score = this.dialog.score;
		
		// The score is appended straight after share_score_text, e.g. score 7 adds "7" to the end
		// of that string.
		ShareHelper.share(activity, activity.getString(R.string.share), activity.getString(R.string.share_score), activity.getString(R.string.share_score_text) + score, "text/plain", "", false, false, 0);
	}
}
