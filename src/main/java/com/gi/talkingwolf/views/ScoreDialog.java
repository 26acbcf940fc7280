/*
 * Score screen for a duel, shown as an Activity. onCreate inflates the layout and attaches the
 * share and play-again listeners, and onResume shows the "score" extra from the launching intent.
 * close ends the duel in DuelActivity and then finishes; the back key and the play-again button
 * both go through it.
 */
package com.gi.talkingwolf.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.talkingwolf.DuelActivity;
import com.gi.talkingwolf.R;

public class ScoreDialog extends Activity
{
	/**
	 * Package-private so ShareScoreListener can read it; stays 0 when the intent carries no score
	 * extra.
	 */
	int score;
	private LinearLayout shareLayout;
	private LinearLayout playAgainLayout;
	private TextView scoreText;

	/** Carga la vista */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_score);

		this.shareLayout = (LinearLayout) findViewById(R.id.linearShare);
		this.playAgainLayout = (LinearLayout) findViewById(R.id.linearPlayAgain);

		this.shareLayout.setOnClickListener( new ShareScoreListener(this));
		this.playAgainLayout.setOnClickListener(new PlayAgainListener(this));
	}

	/* Boton back */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			close();

		// The key is still passed on to the superclass after close has already called finish.
		return super.onKeyDown(keyCode, event);
	}

	public final void close(){
		DuelActivity.instance.endDuel();
		this.finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (this.getIntent().hasExtra("score"))
		{
			this.score = this.getIntent().getExtras().getInt("score", 0);

			this.scoreText = (TextView) findViewById(R.id.txtScore);
			this.scoreText.setText(String.valueOf(this.score));
		}
	}
}
