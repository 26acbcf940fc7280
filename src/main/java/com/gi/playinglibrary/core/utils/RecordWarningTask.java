/*
 * Runnable that shows a long toast on the current activity, telling the user to open Settings from
 * the menu button if recording fails.
 */
package com.gi.playinglibrary.core.utils;

import android.widget.Toast;

import com.gi.playinglibrary.PlayingBaseActivity;

final class RecordWarningTask
  implements Runnable
{
  private SoundManager soundManager;

  RecordWarningTask(SoundManager soundManager)
  {
    this.soundManager = soundManager;
  }

  /**
   * Needs PlayingBaseActivity.currentActivity to be set.
   */
  @Override
  public final void run()
  {
    Toast.makeText(PlayingBaseActivity.currentActivity, "Record problems? Press \"menu\" button and enter Settings screen", Toast.LENGTH_LONG).show();
  }
}
