/*
 * Builds an AppCatalog from JSON fetched through JsonLoader. Each element of the "apps" array
 * becomes a CollectionEntry. The first catalog built from a fetch that returned JSON is kept in a
 * static field and handed back to every later call.
 */
package com.gi.playinglibrary.core.friendcollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gi.libraryutility.c.JsonLoader;

/**
 * Fetches the catalog JSON until a fetch succeeds and keeps that one in a static field;
 * synchronized so concurrent first calls share one fetch.
 */
public final class CatalogLoader {

	private static AppCatalog catalogo = null;

    /**
     * Returns the cached catalog if there is one. Otherwise it fetches and parses the JSON; while
     * it runs, other callers wait on the class lock.
     */
    public static synchronized AppCatalog loadCatalog() {
        // Made fresh on every call so that a failed fetch still returns a non-null catalog with an
        // empty url and no items.
        AppCatalog appCatalog = new AppCatalog();
    	if (catalogo == null) {
	        List collectionItems = new ArrayList();
	        JSONObject json = null;
	        try {
	            String urlString = "https://catalog.example/apps.json";
	            // Any exception here, from the network or from the cast, is printed and leaves
	            // json null.
	            json = (JSONObject) JsonLoader.loadJson(urlString, "UTF-8", false);
	        }
	        catch (Exception e) {e.printStackTrace();}
			if (json != null) {
		 		try {
		 			// getString throws JSONException for a missing key, and the catch below then
		 			// skips the setters. A missing key inside any item has the same effect.
		 			String urlFacebook = json.getString("urlFacebook");
		 			JSONArray items = json.getJSONArray("apps");
		 			if (items != null) {
		 				int n = items.length();
		 				for (int i=0; i<n; ++i) {
		 					JSONObject item = items.getJSONObject(i);
							CollectionEntry entry = new CollectionEntry();
							String pkg = item.getString("package");
							String name = item.getString("name");
							String status = item.getString("status");
							String logo = item.getString("logo");
							String urlMarket = item.getString("urlMarket");
							String urlVideo = item.getString("urlVideo");
							String free = item.getString("free");
							String showFriendCollection = item.getString("showFriendCollection");
							String intersitialPercentage = item.getString("intersitialPercentage");
							String inAppUrl = item.getString("inAppUrl");
							// adsProvider is the only optional key; when it is absent,
							// providerName stays null.
							String providerName = null;
							try {
								providerName = item.getString("adsProvider");
							}
							catch (Exception e) {}
							// Keys map to other names: urlMarket to url, urlVideo to storeUrl.
							entry.setPackageName(pkg);
							entry.setTitle(name);
							entry.setStatus(status);
							entry.setLogo(logo);
							entry.setUrl(urlMarket);
							entry.setStoreUrl(urlVideo);
							// The "free" value is stored as the highlighted flag.
							entry.setHighlighted(free);
							entry.setAdsProvider(providerName);
							entry.setShowFriendCollection(showFriendCollection);
							entry.setInterstitialPercentage(intersitialPercentage);
							entry.setInAppUrl(inAppUrl);
							collectionItems.add(entry);
						}
					}
					// Set only after every item parsed, so the catalog gets all of the items or
					// none of them.
					appCatalog.setFacebookUrl(urlFacebook);
			 		appCatalog.setItems(collectionItems);
		 		}
		 		catch (JSONException e) {e.printStackTrace();}
			}
			// A failed fetch is not kept, so the next call fetches again.
			if (json != null) {
				catalogo = appCatalog;
			}
    	}
    	else {
    		appCatalog = catalogo;
    	}
		return appCatalog;
    }
}
