/*
 * Sets the static catalogo field of CatalogLoader back to null through reflection, so the next
 * load fetches the catalog again. Passing null as the target works only because the field is
 * static.
 */
package com.gi.playinglibrary.core.friendcollection;

import java.lang.reflect.Field;

/**
 * The catalog is fetched once per process; a test that needs a fresh fetch (new entries, new
 * installed lists) clears it first, as a new process would start without it.
 */
public final class CatalogReset {
	public static void clear() throws Exception {
		Field cached = CatalogLoader.class.getDeclaredField("catalogo");
		cached.setAccessible(true);
		cached.set(null, null);
	}
}
