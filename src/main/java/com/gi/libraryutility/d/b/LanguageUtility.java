/*
 * Returns the default locale's language code, such as "es", which NotificationPushService compares
 * case-insensitively.
 */
package com.gi.libraryutility.d.b;

import java.util.Locale;

public final class LanguageUtility
{
    public static String getLanguageCode()
    {
     	return Locale.getDefault().getLanguage();
    }
}
