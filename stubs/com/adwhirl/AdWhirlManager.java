// Stand-in for the AdWhirl SDK: the manager whose configuration timeout the activities set. No
// configuration is fetched; the value is only kept.
package com.adwhirl;

public final class AdWhirlManager {
	private static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
