package com.gi.playinglibrary.core.friendcollection;

import java.util.ArrayList;

/**
 * Class to store information for a game in the friend catalog
 */
public final class CollectionEntry {
	/**
	 * The adapters show getTitle as text and load thumbnails by getLogo.
	 */
	private String logo="";
	private String title="";
	private String url="";
	private String status="";
	private boolean installed;
	/**
	 * Filled on the first isInstalled call and kept for this entry, so apps installed later are
	 * not seen by it.
	 */
	private ArrayList installedApps;
	private String inAppUrl = "";
	private String packageName ="";
	private String storeUrl ="";
	private String highlighted ="";
	private String adsProvider="";
	private String showFriendCollection="";
	private String interstitialPercentage="";

	// Constructor of the class with initialization data for all fields
	private CollectionEntry(String entryLogo, String entryUrl, String entryTitle, String entryStatus, String packageInfo, String storeInfo, String hl, String entryAdsProvider, String entryShowFriendCollection, String entryInterstitialPercentage, String entryInAppUrl, boolean uninstalled) {
		this.logo=entryLogo;
		this.url=entryUrl;
		this.title=entryTitle;
		this.status=entryStatus;
		this.packageName=packageInfo;
		this.storeUrl=storeInfo;
		this.highlighted=hl;
		this.adsProvider=entryAdsProvider;
		this.showFriendCollection=entryShowFriendCollection;
		this.interstitialPercentage = entryInterstitialPercentage;
		this.inAppUrl=entryInAppUrl;
		// The last argument is not stored. isInstalled recomputes the flag on every call.
		this.installed=true;
	}

	/**
	 * Constructor of the class
	 */
	public CollectionEntry() {
		// Every text field starts empty.
		this("", "", "", "", "", "", "", "", "", "", "", true);
	}

	/**
	 * This method returns the title of the game
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * This method assigns the title of the game
	 * 
	 * @param entryTitle The title to assign to the game
	 */
	public final void setTitle(String entryTitle) {
		this.title = entryTitle;
	}

	/**
	 * This method returns the status of the game
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * This method assigns the status of the game
	 * 
	 * @param entryStatus The status to assign to the game
	 */	
	public final void setStatus(String entryStatus) {
		this.status = entryStatus;
	}

	/**
	 * This method returns the logo URL of the game
	 */
	public final String getLogo() {
		return logo;
	}

	/**
	 * This method assigns the logo URL of the game
	 * 
	 * @param entryLogo The logo URL to assign to the game
	 */
	public final void setLogo(String entryLogo) {
		this.logo = entryLogo;
	}

	/**
	 * This method returns the URL where the game should be opened
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * This method assigns the URL of the game
	 * 
	 * @param entryUrl The URL used to open the game
	 */
	public final void setUrl(String entryUrl) {
		this.url = entryUrl;
	}

	/**
	 * This method returns the package name of the game
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * This method assigns the package name of the game
	 * 
	 * @param packageInfo The package name for the game
	 */
	public final void setPackageName(String packageInfo) {
		this.packageName = packageInfo;
	}

	/**
	 * This method returns the store URL of the game
	 */
	public final String getStoreUrl() {
		return storeUrl;
	}

	/**
	 * This method assigns the store URL of the game
	 * 
	 * @param storeInfo The URL of the game in some store to buy it if not installed
	 */
	public final void setStoreUrl(String storeInfo) {
		this.storeUrl = storeInfo;
	}

	/**
	 * This method returns the highlighted flag of the game
	 */
	public final String getHighlighted() {
		return highlighted;
	}

	/**
	 * This method assigns the highlighted flag of the game
	 * 
	 * @param hl A flag to know if this game should be highlighted in the catalog
	 */
	public final void setHighlighted(String hl) {
		this.highlighted = hl;
	}

	/**
	 * This method returns the ads provider of the game
	 */
	public final String getAdsProvider() {
		return this.adsProvider;
	}

	/**
	 * This method assigns the ads provider of the game
	 * 
	 * @param value The ads provider of the game
	 */
	public final void setAdsProvider(String value) {
		this.adsProvider = value;
	}


	/**
	 * This method returns the interstitial percentage of the game 
	 */
	public final String getInterstitialPercentage() {
		return this.interstitialPercentage;
	}


	/**
	 * This method assigns whether the game shows the friend collection
	 * 
	 * @param value The showFriendCollection flag of the game
	 */
	public final void setShowFriendCollection(String value) {
		this.showFriendCollection = value;
	}

	/**
	 * This method checks if the game's package is among the installed apps
	 */
	public final boolean isInstalled() {
		// Reset on each call, so the result always reflects the cached list. A null package name
		// never matches.
		installed = false;
		ArrayList<CollectionItemInfo> list;

		if (installedApps==null) installedApps=FriendCollectionDialog.getInstalledApps(false);
		list = installedApps;

		// The first item whose name equals the package name ends the scan.
		for(CollectionItemInfo item: list){
			if (packageName!=null && packageName.equals(item.name)) {

				installed=true;
				break;
			}
		}

		return this.installed;
	}

	/**
	 * This method assigns the interstitial percentage of the game
	 * 
	 * @param value The interstitial percentage of the game
	 */
	public final void setInterstitialPercentage(String value) {
		this.interstitialPercentage = value;
	}


	/**
	 * This method assigns the in-app URL of the game
	 * 
	 * @param value The in-app URL
	 */
	public final void setInAppUrl(String value) {
		this.inAppUrl = value;
	}

}
