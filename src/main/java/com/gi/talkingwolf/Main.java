/*
 * Runs the main cowboy screen and keeps its views and session state in static fields, so listeners
 * and helpers can reach them without an instance. onCreate finds the layouts and buttons, starts
 * the notification service, picks the AdWhirl or Mobclix banner and sets currentState to the empty
 * string. onScreenResumed then starts the splash while that state is empty, and otherwise rebuilds
 * the cowboy through setupCowboyView. onPause and onStop call pauseSession, which saves the
 * animation name into currentState for the next rebuild. A back press, or a failure in
 * pauseSession, clears temp media files and exits the process.
 */
package com.gi.talkingwolf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.AdWhirlTargeting.Gender;
import com.adwhirl.adapters.AdWhirlAdapter;
import com.flurry.android.FlurryAgent;
import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.core.friendcollection.AppCatalog;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;
import com.gi.playinglibrary.core.recording.RecordingThread;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.listeners.ArmonicaOpenListener;
import com.gi.talkingwolf.listeners.BanjoOpenListener;
import com.gi.talkingwolf.listeners.CansListener;
import com.gi.talkingwolf.listeners.DuelStartListener;
import com.gi.talkingwolf.listeners.InstrumentCloseListener;
import com.gi.talkingwolf.listeners.ShootZoneTouchListener;
import com.gi.talkingwolf.listeners.WantedNavListener;
import com.gi.talkingwolf.splash.SplashThread;
import com.gi.talkingwolf.ui.PanelAnimator;
import com.gi.talkingwolf.views.CowboyAnimationView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.File;

public class Main extends PlayingBaseActivity {

	//Handler for startup splash
	private static Handler startupHandler;
	//Main UI layout
	public static LinearLayout armonicaLayout;
	public static LinearLayout banjoLayout;
	private static FrameLayout cowboyLayout;
	//Cowboy animation view
	public static CowboyAnimationView cowboyView;
	//Collection of menu buttons
	private static ImageButton guitarButton;
	private static ImageButton talkButton;
	private static ImageButton harmonicaButton;
	private static ImageButton wantedButton;
	private static ImageButton friendsButton;
	private static LinearLayout horizontalMenuLayout;
	private static LinearLayout leftMenuLayout;
	private static LinearLayout rightMenuLayout;
	//
	private static ImageButton duelButton;
	private static ImageButton cansButton;
	//
	private static Dialog backgroundDialog;
	private static ImageView backgroundButton;
	private static ImageView selectedImageView;
	/**
	 * Set to true in onCreate when the notification service is started.
	 */
	public static boolean serviceRunning = false;
	//
	private static Animation blinkAnimation;
	/**
	 * Created in onCreate on the main thread, so work posted to it runs on the UI thread.
	 */
	public static Handler uiHandler;
	//Friend Collection dialog
	public static FriendCollectionDialog friendsDialog;
	//Session variables
	private static String currentState;
	public static long armonicaCellWidth = 0;
	public static long armonicaCellHeight;
	/**
	 * Sound pad index recorded by pauseSession before the player is released.
	 */
	private static int soundPadIndex;

	/**
	 * Ad provider flags set in onCreate; exactly one of the first two ends up true.
	 */
	private static boolean adWhirlEnabled;
	private static boolean mobclixEnabled;
	private static boolean adsActive;

  @Override
  public final void onScreenResumed() {
      // Lets the hardware volume keys control media volume while this screen is in front.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      
			cowboyLayout = (FrameLayout) findViewById(R.id.layoutCowboy);
				
			// currentState stays empty from onCreate until setupCowboyView replaces it, so any
			// resume before then starts the splash; the assignment in onCreate keeps it non-null
			// for this equals call.
			if(currentState.equals(""))//If this is the first time, show the splash first
      {
				// Constructed on the UI thread, so SplashThread receives a handler bound to that
				// thread's looper.
				startupHandler = new Handler();
				new SplashThread(startupHandler).start();
      }
      else//Otherwise, prepare the cowboy
			{
			  setupCowboyView();
			}
  }
	
	/**
	 * Rebuilds the cowboy view from currentState. With a saved state, the old view stops recording
	 * and is removed before its replacement is added. With a null or empty
	 * state, it starts in "Welcome". The buttons must already be looked up in onCreate, or wiring
	 * their listeners throws.
	 */
	public static void setupCowboyView()
	{
		SoundConfig.buildAudioMap();
		
		if(currentState != null && !currentState.equals(""))
		{
			if(cowboyView != null)
			{
				cowboyView.stopRecording();
				cowboyLayout.removeView(cowboyView);
			}
		}
		else//The first time, there's no state
			currentState = "Welcome";
		
	    // The saved animation name makes the new view resume where pauseSession left off; the last
	    // argument is true only on a GT-I9000 fingerprint.
	    cowboyView = new CowboyAnimationView(currentActivity, 
		        currentState, 
		        12, 
		        0,
		        isGT9000Device());
		  //
      PanelAnimator.animatePanelsIn(horizontalMenuLayout, leftMenuLayout, rightMenuLayout);
      
		  // Every rebuild rewires the shoot zone and the buttons, because those listeners are
		  // constructed with a specific view object and any previous view has just been removed.
		  if (cowboyView != null)
			{
				cowboyView.setClickable(true);
				cowboyView.setOnTouchListener(new ShootZoneTouchListener(cowboyView));
				//
				guitarButton.setOnClickListener(new BanjoOpenListener(cowboyView));
				talkButton.setOnClickListener(new InstrumentCloseListener(cowboyView));
				harmonicaButton.setOnClickListener(new ArmonicaOpenListener(cowboyView));
				//
				duelButton.setOnClickListener(new DuelStartListener());
				cansButton.setOnClickListener(new CansListener());
				wantedButton.setOnClickListener(new WantedNavListener());
				friendsButton.setOnClickListener(new FriendsButtonListener());

				//
				PanelAnimator.slideOutArmonicaPanel();
				
				PanelAnimator.hideBanjoPanel();
			
				// Index 0 puts the cowboy first in drawing order, so the layout's other children
				// draw over it.
				cowboyLayout.addView(cowboyView, 0);

			}
	}
	
	/**
	 * Saves what setupCowboyView needs after a resume: the sound pad page index and
	 * the animation name. Then it releases the sound player and interrupts the recording thread.
	 * onPause and onStop both call this, so it normally runs twice in a row. During the splash no
	 * cowboy is built yet, so there is nothing to save. Any other exception deletes temp files and
	 * ends the process with exit code 1.
	 */
	public static void pauseSession()
	{
		if (currentState.equals(""))//The splash is still showing
			return;
		
		try
		{	
			SoundManager sp = cowboyView.getSoundPlayer();
		  
		  // Read before sp.release() below, while the sound player is still usable.
		  soundPadIndex = sp.getSoundPad().getIndex();
		  
			//Pause all sounds of the animation in order to restore afterwards
			currentState = cowboyView.getAnimationName();

			//Stop the video and voice recording
			cowboyView.stopRecording();
				
      // Talking, welcome and instrument states are not resumed. For example, a pause during
      // "Banjo_Playing" saves "Idle", so setupCowboyView later builds an idle cowboy with the
      // banjo panel hidden.
      if (currentState.equals("Listen_in") ||
          currentState.equals("Listen_out") ||
		      currentState.equals("Speaking") ||
		      currentState.equals("Welcome") ||
		      currentState.equals("Armonica_in") ||
		      currentState.equals("Armonica_out") ||
		      currentState.equals("Armonica_Playing") ||
		      currentState.equals("Banjo_out") ||
		      currentState.equals("Banjo_in") ||
		      currentState.equals("Banjo_Playing"))
        currentState = "Idle";

      // Released only after the pad index and the animation name have been read.
      sp.release();

			RecordingThread audioThread = cowboyView.getAudioThread();
			
			// The view may report no audio thread; interrupt only asks a running thread to stop.
			if(audioThread !=null)
				audioThread.interrupt();
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			deleteTempFiles();
			System.exit(1);
		}			
	}
	
	/**
	 * Case-insensitive substring check of Build.FINGERPRINT against each listed model. A
	 * fingerprint containing "gt-i9000" in any case matches, and any exception counts as no match.
	 */
	private static boolean isGT9000Device(){
		
		String [] galaxyFingerPrints = {"GT-I9000"};
		try{
			String device = Build.FINGERPRINT;
			if (device != null) {
				for (String fp : galaxyFingerPrints){
					if (device.toLowerCase().contains(fp.toLowerCase())) {
						return true;
					}
				}
			}
		}
		catch(Exception e){
			return false; 
		}
		return false;
	}
	
	/**
	 * Deletes files only when the media directory exists and its configured path ends with
	 * "PlayingCowBoy/", so no other folder is emptied. Recent video_ files are spared; everything
	 * else in the directory is deleted, then the voice file. Each deletion has its own catch, so
	 * one failure is logged and the rest continue.
	 */
	private static void deleteTempFiles()
	{
		try
		{
			File mediaDir = new File(SoundConfig.mediaDir);
			
			File [] tempFiles = null;
			
			boolean tempMediaDir = mediaDir.exists() && SoundConfig.mediaDir.endsWith("PlayingCowBoy/");
			
			if(tempMediaDir)
				tempFiles = mediaDir.listFiles();
			
			if(tempMediaDir)
			{
				for (File curFile : tempFiles) 
				{
					try
					{
						// The cutoff is 3,000,000 ms, i.e. 50 minutes. A video_ file written 10
						// minutes ago is kept; one from two hours ago is deleted.
						if(curFile.getName().startsWith("video_") && 
						   curFile.lastModified() >= (System.currentTimeMillis() - 3000000))
							continue;
							
						curFile.delete();

					}catch(Exception e)
					{
						Log.e("Talking Cowboy", "Temp file \"" + curFile.getName() + "\" could not be deleted!");
					}
				}
				
				try
				{
					File file = new File(SoundConfig.voicePath);
					
					if(file.exists())
						file.delete();
				}
				catch(Exception ex)
				{
					Log.e("Talking Cowboy", "Temp file \"voice.wav\" could not be deleted!");
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// super finishes the activity. The temp files are then cleared, and System.exit(1) ends
		// the process, so static fields start fresh on the next launch.
		super.onBackPressed();
		deleteTempFiles();
		System.exit(1);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        uiHandler = new Handler();

        LinearLayout publicidadLayout = null;

      serviceRunning = true;
    		
      //Start the playing notification service
      Intent serviceIntent = new Intent("serviceNotificationPlaying");
      serviceIntent.putExtra("package", getPackageName());
      startService(serviceIntent);

		publicidadLayout = (LinearLayout) findViewById(R.id.layoutPublicidad);

		MobclixMMABannerXLAdView mobclixView = (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview);
		AdWhirlLayout adWhirlView = (AdWhirlLayout) findViewById(R.id.layoutAdWhirl);

  	      if (true)
  	      {
	    	  AppCatalog appCatalog = FriendCollectionDialog.getCatalog();

	    	  adsActive = false;
	          String ads =  FriendCollectionDialog.findAdsProvider(this);
			  // Mobclix is the default. AdWhirl is chosen only when a catalog exists and the
			  // provider string equals "adwhirl"; for example, a null catalog keeps Mobclix even
			  // if findAdsProvider returns "adwhirl".
			  adWhirlEnabled = false;
			  mobclixEnabled = true;
					
			  if(appCatalog != null && ads != null)
			  {
				  if (ads.equals("adwhirl")) 
				  {
					  adWhirlEnabled = true;

					  mobclixEnabled = false;
				  }
				  else if (ads.equals("mobclix")) 
				  {
					  adWhirlEnabled = false;
					  mobclixEnabled = true;
				  }
			  }

			  //Ad Whirl
			  if(adWhirlEnabled)
			  {
				  // 1000*60*5 ms gives a five-minute expiry for the fetched AdWhirl configuration.
				  AdWhirlManager.setConfigExpireTimeout(1000*60*5);
				  
  				  AdWhirlTargeting.setAge(23);
  				  AdWhirlTargeting.setGender(Gender.MALE);
  				  AdWhirlTargeting.setKeywords("online games gaming");
  				  AdWhirlTargeting.setPostalCode("94123");
                  AdWhirlTargeting.setTestMode(false);
  					
  				  AdWhirlAdapter.setGoogleAdSenseAppName("Playing Rapper");
  				  AdWhirlAdapter.setGoogleAdSenseCompanyName("Example Studio");
  					
  				  AdWhirlTargeting.setKeywords("online games gaming");

  				  int maxWidth = 320;
  				  int maxHeight = 52;
  							
  				  // The 320x52 limits are in dp and are scaled by screen density into pixels: at
  				  // density 1.5 they become 480x78.
  				  final float scale = this.getResources().getDisplayMetrics().density;
  				  maxWidth = (int) (maxWidth * scale);
  				  maxHeight = (int) (maxHeight * scale);
  							
  				  adWhirlView.setMaxWidth(maxWidth);
  				  adWhirlView.setMaxHeight(maxHeight);
  							
  				  // Only the chosen provider's banner stays in the ad container; the other view is
  				  // removed.
  				  if(publicidadLayout != null && mobclixView != null)
  					  publicidadLayout.removeView(mobclixView);
			  }
			  else//Mobclix
			  {
  				  if(mobclixEnabled)
				  {
					  if(publicidadLayout != null && adWhirlView != null)
					  {
						  publicidadLayout.removeView(adWhirlView);
					  }
				  }
			  }
  	      }
      else
      {
          if(publicidadLayout != null)
          {
          	publicidadLayout.removeAllViews();
          	publicidadLayout.setVisibility(View.GONE);
          }
      }
        
        cowboyLayout = (FrameLayout) findViewById(R.id.layoutCowboy);
        
        guitarButton = (ImageButton) findViewById(R.id.btGuitarra);
        talkButton = (ImageButton) findViewById(R.id.btTalk);
        harmonicaButton = (ImageButton) findViewById(R.id.btArmonica);
        wantedButton = (ImageButton) findViewById(R.id.btWanted);
        duelButton = (ImageButton) findViewById(R.id.ImageBtnDuelo);
        cansButton = (ImageButton) findViewById(R.id.ImageBtnLatas);
        friendsButton = (ImageButton) findViewById(R.id.imageBtFriendCollection);
        //
        horizontalMenuLayout = (LinearLayout) findViewById(R.id.layoutMenuHorizontal);
        leftMenuLayout = (LinearLayout) findViewById(R.id.layoutMenuIzq);
        rightMenuLayout = (LinearLayout) findViewById(R.id.layoutMenuDer);
        //
        armonicaLayout = (LinearLayout) findViewById(R.id.layoutArmonica);
        banjoLayout = (LinearLayout) findViewById(R.id.layoutBanjo);
        //
        blinkAnimation = new AlphaAnimation(0, 1); //Change alpha from invisible to fully visible
        blinkAnimation.setDuration(1000);// duration - one second
        blinkAnimation.setFillAfter(true);
        blinkAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation infinitely
        blinkAnimation.setRepeatMode(Animation.REVERSE);

        //Create the background dialog
        backgroundDialog = new Dialog(currentActivity, android.R.style.Theme_NoTitleBar_Fullscreen);

        backgroundButton = (ImageButton) backgroundDialog.findViewById(R.id.imageViewFondo);
        selectedImageView = (ImageView) backgroundDialog.findViewById(R.id.selectedImageDialog);

        // An empty state marks a fresh activity: onScreenResumed shows the splash, and
        // pauseSession returns early until setupCowboyView sets a real state.
        currentState = "";
    }
    
    @Override
    protected void onStart()
  	{
  		super.onStart();
  		
    	FlurryAgent.a(false);
  		// The analytics session opened here is closed in onStop, so each start and stop pair
  		// brackets one Flurry session.
  		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	FlurryAgent.b(false);
  	}
    
  	@Override
  	protected void onStop()
  	{
  	  super.onStop();

  	  // paused is a field inherited from PlayingBaseActivity; it is set before the session is
  	  // saved and torn down.
  	  paused = true;
  	  pauseSession();
  	  
  		FlurryAgent.onEndSession(this);
  	}
  	
 	@Override
 	protected void onPause()
 	{
 		super.onPause();
 		
  		paused = true;
  	  pauseSession();
 	}
  	
  	
}
