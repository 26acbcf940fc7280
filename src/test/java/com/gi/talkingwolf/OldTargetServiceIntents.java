/*
 * Replaces the service-intent check of Robolectric's context shadow with one that calls the stock
 * check only for a Lollipop-or-later target.
 */
package com.gi.talkingwolf;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every implicit service intent; a device refuses them only for apps that
 * target Lollipop or later. This app targets SDK 10, so, as on the device, they are let through.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class OldTargetServiceIntents extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent intent) {
		// The target is read from the running application on each call, so raising the manifest's
		// target to 21 or more brings back the stock refusal.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(intent);
	}
}
