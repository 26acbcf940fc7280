// Stand-in for the AdWhirl SDK: the adapter base whose AdSense names the activities set. Nothing
// is sent; the names are only kept.
package com.adwhirl.adapters;

public class AdWhirlAdapter {
	private static String googleAdSenseAppName;
	private static String googleAdSenseCompanyName;

	public static void setGoogleAdSenseAppName(String name) {
		googleAdSenseAppName = name;
	}

	public static void setGoogleAdSenseCompanyName(String name) {
		googleAdSenseCompanyName = name;
	}
}
