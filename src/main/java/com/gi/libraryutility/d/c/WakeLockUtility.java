/*
 * Holds one process-wide full wake lock shared by all callers. acquire creates and acquires the
 * lock only when none is held. release releases it and clears the field, so the next acquire makes
 * a fresh one; each call does nothing when the state already matches.
 */
package com.gi.libraryutility.d.c;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockUtility
{
	private static PowerManager.WakeLock wakeLock;
	private static PowerManager powerManager;
   	private static String wakeLockTag = "WakeLockService";

    public static void release()
    {
    	if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
    	}
    }

    public static void acquire(Context context)
    {
    	// The PowerManager is fetched from the first context passed and reused afterwards.
    	if (powerManager == null) powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		if (wakeLock == null) {
    	    wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, wakeLockTag);
    	    wakeLock.acquire();
		}
    }
}
