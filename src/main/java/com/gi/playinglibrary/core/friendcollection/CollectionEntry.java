package com.gi.playinglibrary.core.friendcollection;

import java.util.ArrayList;

/**
 * Class to store information for a game in the friend catalog
 */
public final class CollectionEntry {
	/**
	 * getTitle and setTitle use the name field, and getName and setName use the title field. The
	 * adapters show getTitle as text and load thumbnails by getName.
	 */
	private String title="";
	private String name="";
	private String url="";
	private String status="";
	private boolean installed;
	/**
	 * Filled on the first isInstalled call and kept for this entry, so apps installed later are
	 * not seen by it.
	 */
	private ArrayList installedApps;
	private String extra = "";
	private String packageName ="";
	private String storeUrl ="";
	private String highlighted ="";
	private String icon="";
	private String rank="";
	private String score="";

	// Constructor of the class with initialization data for all fields
	private CollectionEntry(String entryTitle, String entryUrl, String entryName, String entryStatus, String packageInfo, String storeInfo, String hl, String entryIcon, String entryRank, String entryScore, String extraText, boolean uninstalled) {
		this.title=entryTitle;
		this.url=entryUrl;
		this.name=entryName;
		this.status=entryStatus;
		this.packageName=packageInfo;
		this.storeUrl=storeInfo;
		this.highlighted=hl;
		this.icon=entryIcon;
		this.rank=entryRank;
		this.score = entryScore;
		this.extra=extraText;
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
		return name;
	}

	/**
	 * This method assigns the title of the game
	 * 
	 * @param entryTitle The title to assign to the game
	 */
	public final void setTitle(String entryTitle) {
		this.name = entryTitle;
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
	 * This method returns the name of the game
	 */
	public final String getName() {
		return title;
	}

	/**
	 * This method assigns the name of the game
	 * 
	 * @param entryName The name to assign to the game
	 */
	public final void setName(String entryName) {
		this.title = entryName;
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
	 * This method returns the icon of the game
	 */
	public final String getIcon() {
		return this.icon;
	}

	/**
	 * This method assigns the icon of the game
	 * 
	 * @param value The icon of the game
	 */
	public final void setIcon(String value) {
		this.icon = value;
	}


	/**
	 * This method returns the score of the game 
	 */
	public final String getScore() {
		return this.score;
	}


	/**
	 * This method assigns the rank of the game
	 * 
	 * @param value The rank of the game between all other in the catalog
	 */
	public final void setRank(String value) {
		this.rank = value;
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
	 * This method assigns the score of the game
	 * 
	 * @param value The score of the game
	 */
	public final void setScore(String value) {
		this.score = value;
	}


	/**
	 * This method assigns an extra information for the game
	 * 
	 * @param value The extra information
	 */
	public final void setExtra(String value) {
		this.extra = value;
	}

}
