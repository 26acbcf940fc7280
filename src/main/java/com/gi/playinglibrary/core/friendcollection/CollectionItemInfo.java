package com.gi.playinglibrary.core.friendcollection;

/**
 * Class to store information from a single app installed in the device
 */
public final class CollectionItemInfo {
	private String title="";
	private int count=0;
	/**
	 * Public because CollectionEntry.isInstalled compares it directly against a package name.
	 */
	public String name="";
	private String status="";
	private Object payload=null;

	// Constructor of the class; count and payload always start empty
	private CollectionItemInfo(String title, String name, String status, int count, Object payload) {
		this.title=title;
		this.name=name;
		this.status=status;
		this.count=0;
		this.payload=null;
	}

	// Constructor of the class
	public CollectionItemInfo() {
			this("","","", 0, null);
	}

}
