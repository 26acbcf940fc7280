/*
 * Service variant that swaps the polling address and interval. testMode is true and never changed
 * here, so the test URL and a one-minute interval are always used.
 */
package com.gi.playingPushService;

import android.util.Log;

public class NotificationPushServiceTest  extends NotificationPushService {
	private boolean testMode = true;
	
    public NotificationPushServiceTest() {
    	super();
    	
    	Log.i(getClass().getSimpleName(), "Se arranca el servicio de Test");
    }
    
    @Override
    protected final long getIntervalMillis() {
    	// 1 × 60 × 1000 = 60000 ms between checks.
    	if (testMode) return 1 * 60 * 1000;
    	else return super.getIntervalMillis();
    }
    
    @Override
    protected final String getServerUrl() {
    	if (testMode) return "https://push.example/Playing_test/notification_playing.json";
    	else return "https://push.example/Playing/notification_playing.json";
    }
}
