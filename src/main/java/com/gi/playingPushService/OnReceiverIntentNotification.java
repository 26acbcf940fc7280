/*
 * Starts the push service again when the alarm set in NotificationPushService.onDestroy fires.
 */
package com.gi.playingPushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//CUANDO SE EJECUTA ESTO ES PORQUE SE HA PARADO EL SERVICIO Y LO REINICIAMOS
public class OnReceiverIntentNotification extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent carries only an action string and no component.
		context.startService(new Intent("serviceNotificationPlaying"));
	}
}
