// Stand-in for the AdWhirl SDK: the targeting settings that the activities set. Nothing is sent;
// the values are only kept.
package com.adwhirl;

public final class AdWhirlTargeting {
	private static int age;
	private static Gender gender;
	private static String keywords;
	private static String postalCode;
	private static boolean testMode;

	public static void setAge(int value) {
		age = value;
	}

	public static void setGender(Gender value) {
		gender = value;
	}

	public static void setKeywords(String value) {
		keywords = value;
	}

	public static void setPostalCode(String value) {
		postalCode = value;
	}

	public static void setTestMode(boolean value) {
		testMode = value;
	}

	public enum Gender {
		MALE, FEMALE
	}
}
