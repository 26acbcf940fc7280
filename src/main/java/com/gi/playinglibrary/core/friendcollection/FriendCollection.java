package com.gi.playinglibrary.core.friendcollection;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.utils.ThumbnailLoader;

import java.util.Random;

/**
 * Activity for friend catalog
 */
public class FriendCollection extends Activity implements AdWhirlInterface {
	// The tag to read elements from catalog that have not been published in any market
	final static Object notPublishedTag = "not_published";
	// The tag to read elements from catalog that have been published in some market
	final static Object publishedTag = "published";

	/**
	 * Shared by every catalog instance and created only once, on the first onCreate.
	 */
	static ThumbnailLoader imageLoader=null;

	// Flag to know if this activity has been resumed
	static boolean resumed=false;

	// Got package name for the application
	String ownPackage;
	// Chance to show an ad on exit
	Integer adChance;
	private boolean dialogShown=false;
	/**
	 * This method returns if this activity has been resumed
	 */
	public static boolean isCatalogResumed() {
		return resumed;
	}


	/**
	 * Callback of the AdWhirl interface
	 */
	@Override
	public void adWhirlGeneric() {

	}

	/**
	 * The currently active catalog activity
	 */
	private static Activity instance;

	/**
	 * This method shows a dialog before exiting, in case that an ad must be shown
	 */
	final void exitWithAd() {
		Random rnd = new Random();
		// nextInt(100) returns 0 to 99 and the test is exclusive, so an adChance of 10 shows the
		// dialog 10 times in 100 and 0 never does. A null chance never shows it.
		if (adChance!=null && rnd.nextInt(100)<adChance.intValue()) {
			PromoDialog dialog = new PromoDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			// Dismissing the promo closes the catalog, so the slide-out below is skipped.
			dialog.setOnDismissListener(new FinishDismissListener(this));
			dialog.show();
			dialogShown=true;
		}
		 else dialogShown=false;
		if (!dialogShown){
			// Slides the content down by its own height over 500 ms, then finishes the activity
			// from the listener.
			Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,
	                0.0f,Animation.RELATIVE_TO_SELF,1.0f);
			out.setDuration(500);
			out.setInterpolator(this,android.R.anim.accelerate_decelerate_interpolator);
			out.setAnimationListener(new FinishAnimationListener(this));

			LinearLayout container = (LinearLayout) findViewById(R.id.layoutid);
			
			
			container.startAnimation(out);
}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		exitWithAd();
	}


	/**
	 * This method is executed when the activity is created
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.baselayout);

		// Stays false until onResume, so isResumed reports false while the catalog is still being
		// built.
		resumed=false;
		instance = this;
		// The cards' installed checks list the packages through the dialog's static context.
		FriendCollectionDialog.context = this;

		if (imageLoader==null){
			 imageLoader=new ThumbnailLoader();
		}

		// The catalog loads in the background. The close button is wired before the data arrives.
		LoadCatalogTask loadCollection = new LoadCatalogTask(this);
		loadCollection.execute();

		ImageView closeBtn = (ImageView)findViewById(R.id.closeButton);
		closeBtn.setOnClickListener(new ExitClickListener(this));

	}


	/**
	 * This method is executed when the activity is resumed
	 */
	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
	}
}
