/*
 * Caches the child views of one catalog row. Each getter looks its view up by id inside the row
 * view on the first call and keeps the result, so scrolling rows reuse the lookup. A lookup that
 * returns null stays null and is repeated on the next call.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.playinglibrary.Ids;

public final class CollectionItemHolder {
	
	private FriendCollection host;
    private ImageView logoImage;
    private ImageView badgeImage;
    private ImageView iconImage;
    private LinearLayout rowLayout;
    private TextView titleText;
    private View view;
 
    public CollectionItemHolder(FriendCollection host, View view) {
        this.host = host;
        this.logoImage = null;
        this.badgeImage = null;
        this.iconImage = null;
        this.rowLayout = null;
        this.titleText = null;
        // Every getter searches within this row view, so it must be the inflated row layout that
        // holds all five ids.
        this.view = view;
    }

	public final ImageView getLogoImage() {
		if (logoImage == null) {
			// The cast assumes the layout gives this id an ImageView; any other view type makes it
			// throw ClassCastException.
			logoImage = (ImageView) view.findViewById(Ids.logoImage);
		}
		return logoImage;
	}
 
	public final ImageView getBadgeImage() {
		if (badgeImage == null) {
			badgeImage = (ImageView) view.findViewById(Ids.badgeImage);
		}
		return badgeImage;
	}

	public final ImageView getIconImage() {
		if (iconImage == null) {
			iconImage = (ImageView) view.findViewById(Ids.iconImage);
		}
		return iconImage;
	}

	public final LinearLayout getRowLayout() {
		if (rowLayout == null) {
			rowLayout = (LinearLayout) view.findViewById(Ids.rowLayout);
		}
		return rowLayout;
	}

	public final TextView getTitleText() {
		if (titleText == null) {
			titleText = (TextView) view.findViewById(Ids.titleText);
		}
		return titleText;
	}
}
