// Stand-in for part of the Mobclix SDK: the interaction rule that the web clients ask before they
// count an interaction.
package com.mobclix.android.sdk;

final class Mobclix {
	/**
	 * Milliseconds after an interaction during which another one on the same ad key is refused.
	 */
	static final long INTERACTION_INTERVAL = 5000L;

	/**
	 * Allowed unless the same ad key had an interaction in the last five seconds.
	 */
	static boolean isInteractionAllowed(String adKey) {
		Long last = MobclixAdView.lastInteractionTimes.get(adKey);
		return last == null || System.currentTimeMillis() - last.longValue() >= INTERACTION_INTERVAL;
	}
}
