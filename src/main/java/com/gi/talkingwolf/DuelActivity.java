/*
 * Runs the duel screen. onCreate binds the layout's views into static fields, picks an ad banner
 * when online, wires the restart, reset, exit and shooting listeners, and starts the finger hint
 * animation. onResume rebuilds the animation view, restarts the looping music and scales the duel
 * area to the screen, and onStop stops and releases the music. Static methods move the game
 * between idle, active and result states through idle, duelActive and streak, and speed up the
 * animation as the streak grows.
 */
package com.gi.talkingwolf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.adapters.AdWhirlAdapter;
import com.flurry.android.FlurryAgent;
import com.gi.libraryutility.listeners.DefaultClickListener;
import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.core.friendcollection.AppCatalog;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;
import com.gi.talkingwolf.listeners.ShootTouchListener;
import com.gi.talkingwolf.views.CowboyAnimationView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.IOException;

/**
 * Most views and state are static, so static methods such as resetDuel, showDialog and
 * updateDuelFps work only after onCreate has assigned them.
 */
public class DuelActivity extends Activity
{
  /**
   * onCreate replaces this with the running activity; the object created here is not one the
   * system starts.
   */
  public static DuelActivity instance = new DuelActivity();
  public static CowboyAnimationView duelView;
  /**
   * Current duel frame rate: 12 on creation and on each createDuelView, raised by updateDuelFps.
   */
  private static int duelFps;
  private ImageView exitImage;
  public static ImageView continueImage;
  public static ImageView playAgainImage;
  public static ImageView pistolImage;
  public static ImageView unarmedImage;
  public static ImageView goodShootImage;
  private MediaPlayer backgroundMusic;
  public static TextView scoreText;
  public static ImageView fingerImage;
  /**
   * endDuel sets this to true and showDialog clears it.
   */
  public static boolean idle;
  /**
   * Reset to 0 in onCreate and endDuel; showDialog hands it to the dialog as the score, and
   * updateDuelFps scales the frame rate from it.
   */
  public static int streak = 0;
  public static ScoreDialog resultDialog;
  /**
   * resetDuel sets this to true and endDuel clears it.
   */
  public static boolean duelActive;
  public static FrameLayout frameLayout;
  public static LinearLayout pistolLayout;
  private static LinearLayout duelLayout;
  private static TranslateAnimation shakeAnimation;
  private static boolean adsEnabled;
  /**
   * Mobclix is the default; AdWhirl is used only when a catalog exists and the provider string
   * equals "adwhirl".
   */
  private static boolean useAdWhirl;
  private static boolean useMobclix;

  /**
   * Builds a new looping music-stream player and gives it the bundled duel track, but does not
   * prepare it, so onResume calls prepare before start.
   */
  private void loadBackgroundMusic()
  {
    this.backgroundMusic = new MediaPlayer();
    this.backgroundMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
    this.backgroundMusic.setLooping(true);
    try
    {
      AssetFileDescriptor descriptor = getAssets().openFd("audio/basic/duelo_bgmusic.ogg");
      this.backgroundMusic.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
      // MediaPlayer lets the caller close the descriptor once setDataSource has returned.
      descriptor.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates a new animation view at the base rate and adds it as the first child of the duel
   * layout. It then reattaches the shooting touch listener, hides the result images and only then
   * removes the previous view, ignoring any failure to remove it.
   */
  private void createDuelView()
  {
    CowboyAnimationView previousView = duelView;
    // Base frame rate; updateDuelFps scales from the same 12.
    duelFps = 12;
    duelView = new CowboyAnimationView(this, "Duelo", duelFps, 0, false);
    if (duelView != null)
    {
      duelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      duelLayout.addView(duelView, 0);
      pistolLayout.setClickable(true);
      pistolLayout.setOnTouchListener(new ShootTouchListener(pistolImage, this));
      goodShootImage.setVisibility(View.GONE);
      unarmedImage.setVisibility(View.GONE);
      if (previousView != null)
      {
        try
        {
          duelLayout.removeView(previousView);
        }
        catch (Exception e)
        {
        }
      }
    }
    // On the first resume no player exists yet; this empty player lets onResume's music block run,
    // and that block replaces it through loadBackgroundMusic.
    if (this.backgroundMusic == null)
      this.backgroundMusic = new MediaPlayer();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    createDuelView();
    // loadBackgroundMusic always builds a new player, so the old one is released first. After
    // onStop has released the old one, stop throws, and that path releases and reloads instead.
    if (this.backgroundMusic != null)
    {
      try
      {
        this.backgroundMusic.stop();
        this.backgroundMusic.reset();
        this.backgroundMusic.release();
        loadBackgroundMusic();
      }
      catch (IllegalStateException e)
      {
        this.backgroundMusic.release();
        loadBackgroundMusic();
      }
      try
      {
        this.backgroundMusic.prepare();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      try
      {
        this.backgroundMusic.start();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
    }
    // the duel layout is laid out for a 320x480 screen; scale it to the available area
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // 60 dp is kept back from the height, for example 90 px at density 1.5.
    int reservedHeight = (int)(metrics.density * 60.0F);
    int width = getWindowManager().getDefaultDisplay().getWidth();
    int height = getWindowManager().getDefaultDisplay().getHeight() - reservedHeight;
    // Each factor is design size divided by actual size, so dividing a design value by it gives
    // pixels. A 480x800 screen at density 1.5 gives height 710, scaleX 0.667 and scaleY 0.676, so
    // the 236x297 area becomes 354x439 px and the margins 63x63.
    float scaleX = 320.0F / width;
    float scaleY = 480.0F / height;
    ((ViewGroup.MarginLayoutParams)duelLayout.getLayoutParams()).setMargins((int)(42.0F / scaleX), (int)(43.0F / scaleY), 0, 0);
    duelLayout.getLayoutParams().width = (int)(236.0F / scaleX);
    duelLayout.getLayoutParams().height = (int)(297.0F / scaleY);
  }

  /**
   * This clears the streak that updateDuelFps reads and stops the view before reloading the idle
   * "Duelo" animation.
   */
  public final void endDuel()
  {
    resultDialog.dismiss();
    frameLayout.invalidate();
    idle = true;
    continueImage.setVisibility(View.GONE);
    unarmedImage.setVisibility(View.GONE);
    goodShootImage.setVisibility(View.GONE);
    streak = 0;
    duelActive = false;
    scoreText.post(new DuelScoreUpdater(this));
    fingerImage.setVisibility(View.VISIBLE);
    duelView.setStopped(false);
    duelView.loadAnimation("Duelo");
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.duel);
    // These fields are static and outlive each activity object, so every creation sets them again.
    duelFps = 12;
    idle = true;
    // instance is reassigned before the dialog is built, so ScoreDialog receives this activity in
    // both arguments.
    instance = this;
    streak = 0;
    LinearLayout adLayout = (LinearLayout)findViewById(R.id.layoutPublicidad);
    MobclixMMABannerXLAdView mobclixView = (MobclixMMABannerXLAdView)findViewById(R.id.banner_adview);
    AdWhirlLayout adWhirlLayout = (AdWhirlLayout)findViewById(R.id.layoutAdWhirl);
    // When offline, the ad container is emptied and hidden. When online, the banner of the
    // provider not chosen is removed, which leaves one ad view.
    if (PlayingBaseActivity.isOnline(this))
    {
      AppCatalog catalog = FriendCollectionDialog.getCatalog();
      adsEnabled = false;
      String provider = FriendCollectionDialog.findAdsProvider(this);
      useAdWhirl = false;
      useMobclix = true;
      // A missing catalog or provider, or any other provider name, keeps the Mobclix default.
      if ((catalog != null) && (provider != null))
      {
        if (provider.equals("adwhirl"))
        {
          useAdWhirl = true;
          useMobclix = false;
        }
        else if (provider.equals("mobclix"))
        {
          useAdWhirl = false;
          useMobclix = true;
        }
      }
      if (useAdWhirl)
      {
        // The 300000 ms timeout is five minutes.
        AdWhirlManager.setConfigExpireTimeout(300000L);
        AdWhirlTargeting.setAge(23);
        AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
        AdWhirlTargeting.setKeywords("online games gaming");
        AdWhirlTargeting.setPostalCode("94123");
        AdWhirlTargeting.setTestMode(false);
        AdWhirlAdapter.setGoogleAdSenseAppName("Playing Rapper");
        AdWhirlAdapter.setGoogleAdSenseCompanyName("Example Studio");
        AdWhirlTargeting.setKeywords("online games gaming");
        float density = getResources().getDisplayMetrics().density;
        // The maximum banner size is 320 by 52 dp in pixels; density 2 gives 640 by 104.
        adWhirlLayout.setMaxWidth((int)(320.0F * density));
        adWhirlLayout.setMaxHeight((int)(density * 52.0F));
        if ((adLayout != null) && (mobclixView != null))
          adLayout.removeView(mobclixView);
      }
      else if (useMobclix && (adLayout != null) && (adWhirlLayout != null))
        adLayout.removeView(adWhirlLayout);
    }
    else if (adLayout != null)
    {
      adLayout.removeAllViews();
      adLayout.setVisibility(View.GONE);
    }
    frameLayout = (FrameLayout)findViewById(R.id.FrameLayoutDuel);
    duelLayout = (LinearLayout)frameLayout.findViewById(R.id.LinearLayoutDuel);
    pistolLayout = (LinearLayout)findViewById(R.id.linearPistola);
    pistolImage = (ImageView)findViewById(R.id.imageViewPistola);
    fingerImage = (ImageView)findViewById(R.id.imageViewFinger);
    goodShootImage = (ImageView)findViewById(R.id.imageViewGoodShoot);
    unarmedImage = (ImageView)findViewById(R.id.imageViewUnarmed);
    continueImage = (ImageView)findViewById(R.id.imageViewContinueDuel);
    playAgainImage = (ImageView)findViewById(R.id.imageViewPlayAgainDuel);
    scoreText = (TextView)findViewById(R.id.txtDuelScore);
    resultDialog = new ScoreDialog(this, instance);
    playAgainImage.setOnClickListener(new DuelRestartListener(this));
    continueImage.setOnClickListener(new DuelResetListener(this));
    pistolLayout.setClickable(true);
    // createDuelView sets a new shooting listener on each resume, which replaces this one.
    pistolLayout.setOnTouchListener(new ShootTouchListener(pistolImage, this));
    this.exitImage = ((ImageView)findViewById(R.id.imageViewDuelExit));
    this.exitImage.setOnClickListener(new DuelExitListener(this));
    // The finger hint moves down by 5% of its own height and back, one second each way, and
    // repeats without end.
    shakeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.05F);
    shakeAnimation.setRepeatMode(Animation.REVERSE);
    shakeAnimation.setRepeatCount(Animation.INFINITE);
    shakeAnimation.setDuration(1000L);
    fingerImage.startAnimation(shakeAnimation);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    FlurryAgent.a(false);
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    FlurryAgent.b(false);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // stop can throw if the player never reached a playable state; that is ignored so release
    // still runs. The released player stays in the field until onResume replaces it.
    if (this.backgroundMusic != null)
    {
      try
      {
        this.backgroundMusic.stop();
      }
      catch (IllegalStateException e)
      {
      }
      this.backgroundMusic.release();
    }
    FlurryAgent.onEndSession(this);
  }

  /**
   * Starts a new round: it hides the result images, restarts the finger hint, reloads the idle
   * animation, marks the duel active and clears the player-shot flag. Unlike endDuel it leaves
   * streak unchanged.
   */
  public static void resetDuel()
  {
    frameLayout.invalidate();
    duelView.setFinished(false);
    continueImage.setVisibility(View.GONE);
    playAgainImage.setVisibility(View.GONE);
    goodShootImage.setVisibility(View.GONE);
    unarmedImage.setVisibility(View.GONE);
    // The running animation is cancelled and a new one is built and assigned, because the static
    // field must point at the one now on the finger.
    shakeAnimation.cancel();
    shakeAnimation.reset();
    shakeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.05F);
    shakeAnimation.setRepeatMode(Animation.REVERSE);
    shakeAnimation.setRepeatCount(Animation.INFINITE);
    shakeAnimation.setDuration(1000L);
    fingerImage.startAnimation(shakeAnimation);
    duelView.loadAnimation("Duelo");
    duelActive = true;
    CowboyAnimationView.playerShot = false;
  }

  /**
   * Swaps the pistol layout's click listener for a default one, leaves idle mode and shows the
   * result dialog scored with the current streak. The touch listener set earlier is not changed.
   */
  public static void showDialog()
  {
    pistolLayout.setOnClickListener(new DefaultClickListener());
    idle = false;
    resultDialog.score = streak;
    resultDialog.show();
  }

  /**
   * The frame rate rises by 15% of the base 12 per streak step, and only once the streak exceeds
   * 1. For example, streak 2 gives 12 * 1.3 = 15.6, truncated to 15.
   */
  public static void updateDuelFps()
  {
    if (streak > 1)
    {
      duelFps = (int)(12.0F * (1.0F + 0.15F * streak));
      // With no view, only the static field changes.
      if (duelView != null)
        duelView.getThread().setFps(duelFps);
    }
  }

  /**
   * Resets only the view's value to 12; the static duelFps field keeps its last scaled value.
   */
  public static void resetDuelFps()
  {
    if (duelView != null)
      duelView.getThread().setFps(12);
  }
}
