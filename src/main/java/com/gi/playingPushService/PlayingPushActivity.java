/*
 * Activity that only shows the LayoutIds.mainLayout layout when it is created.
 */
package com.gi.playingPushService;

import android.app.Activity;
import android.os.Bundle;

public class PlayingPushActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mainLayout);
    }
}
