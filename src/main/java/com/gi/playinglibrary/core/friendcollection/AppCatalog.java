/*
 * Holds one catalog: a facebookUrl string and a raw list of entries. The public constructor starts
 * with an empty string and an empty ArrayList, and either value can be replaced through its
 * setter.
 */
package com.gi.playinglibrary.core.friendcollection;

import java.util.ArrayList;
import java.util.List;

public final class AppCatalog {

	private String facebookUrl;
	private List items;
	
	public AppCatalog() {
		this("", new ArrayList());
	}

	private AppCatalog(String facebookUrl, List items) {
		this.facebookUrl = facebookUrl;
		this.items = items;
	}

	public final String getFacebookUrl() {
		return facebookUrl;
	}

	public final void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final List getItems() {
		return items;
	}
}
