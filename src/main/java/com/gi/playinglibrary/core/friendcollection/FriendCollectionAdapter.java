package com.gi.playinglibrary.core.friendcollection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gi.playinglibrary.R;

import java.util.List;

/**
 * Class to build an item in the catalog
 */
public final class FriendCollectionAdapter extends BaseAdapter {
	// The activity showing the catalog and the list of items to display

	private FriendCollection activity;
	/**
	 * Raw list. Every element is cast to CollectionEntry.
	 */
	private List items;

	/**
	 * Constructor of the catalog item renderer
	 *            
	 * @param catalogHost The parent activity to show the catalog
	 * @param entries The list of catalog items
	 */
	public FriendCollectionAdapter(FriendCollection catalogHost, List entries){
		super();
		this.activity = catalogHost;
		this.items = entries;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
	    // A position beyond the list yields a fresh empty entry, never null, so the entry calls in
	    // getView do not meet null.
	    return (items != null && items.size() > position) ? (CollectionEntry) items.get(position) : new CollectionEntry();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
	    return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		CollectionItemHolder view;
	    
		// Cards are recycled. The holder stored as the tag saves looking up the child views again.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.cardlayout, parent, false);
			view = new CollectionItemHolder(activity, convertView);
			convertView.setTag(view);
		} else {
			view = (CollectionItemHolder) convertView.getTag();
		}
		
		// Extract the catalog item
	    CollectionEntry entry = (CollectionEntry)getItem(position);
	    
	    // Published and installed gives a green bar, published and not installed grey, not
	    // published red, and any other status grey. A null status leaves 0.
	    int status_color=0;
	    if (entry!=null) {
	    	String tag = entry.getStatus();
	    	if (tag!=null){
		    	// The tags are typed Object, but String.equals still compares content against the
		    	// tag strings.
		    	if (tag.equals(FriendCollection.publishedTag)){
		    		if (entry.isInstalled()){
		    			status_color=R.drawable.green_bar;
		    		} else {
		    			status_color=R.drawable.grey_bar;
		    		}
		    	} else if (tag.equals(FriendCollection.notPublishedTag)){
		    		status_color=R.drawable.red_bar;	    		
		    	} else {
		    		status_color=R.drawable.grey_bar;
		    	}
	    	}
	    }
	    
	    // Build a rectangle indicating if it is possible to play the target app
	    int back_and_status = 0;
	    // Each isInstalled call scans the installed list again, and getView calls it several times
	    // per card.
	    if (entry.isInstalled())
	    {
	    	back_and_status = R.drawable.back_and_status_on;
	    }
	    else
	    {
	    	String market_url = entry.getStoreUrl();
	    	boolean haveUrl = market_url != null && market_url.length()>0;
	    	if (haveUrl){ // Is in Market and not installed
	    		back_and_status = R.drawable.download_in_market;
	    	}
	    }
	    int back_logo = 0;
	    if (entry.isInstalled()){
	    	back_logo = R.drawable.frame_ok;
	    } else if (entry.getHighlighted().equals("true")) back_logo = R.drawable.frame;
	    
	    int status_image=0;
	    if (entry!=null){
	    	String status = entry.getStatus();
	    	if (status!=null){
		    	if (status.equals(FriendCollection.publishedTag)){
		    		if (entry.isInstalled()) {
		    			status_image=R.drawable.installed;
		    		} else {
		    			status_image=0;
		    		}
		    	} else if (status.equals(FriendCollection.notPublishedTag)){
		    		status_image=R.drawable.marketunpublished;
		    	} else {
		    		status_image=0;
		    	}
	    	}
	    }
	    
	    String title = entry.getTitle();
	     
	    // A status colour of 0 clears the recycled card's previous background.
	    if (status_color>0) {
	    	convertView.setBackgroundResource(status_color);
	    } else {
	    	convertView.setBackgroundDrawable(null);
	    }
	    
	    // Thumbnails are keyed by the entry's logo URL.
	    FriendCollection.imageLoader.loadThumbnail(entry.getLogo(), view.getLogoImage());
	    
	    view.getTitleText().setText(title);
	    
	    // The row frame and its click handler are set only for installed or highlighted entries.
	    // Other rows lose their background, their click and the installed label, so a tap on them
	    // reaches the card.
	    if (back_logo>0){
	    	view.getRowLayout().setBackgroundResource(back_logo);
	    	view.getRowLayout().setOnClickListener(new OpenUrlListener(activity, entry));
	    	TextView installed = (TextView)view.getRowLayout().findViewById(R.id.installedText);
	    	if (entry.isInstalled())
	    		installed.setVisibility(View.VISIBLE);
	    	else
	    		installed.setVisibility(View.GONE);
	    }  else {
	    	view.getRowLayout().setBackgroundDrawable(null);
	    	view.getRowLayout().setOnClickListener(null);
	    	view.getRowLayout().setClickable(false);
	    	view.getRowLayout().findViewById(R.id.installedText).setVisibility(View.GONE);
	    }
	    

	    // The icon shows the installed drawable or, when a store URL exists, the market drawable.
	    // Otherwise the image and its click are cleared.
	    if (back_and_status>0){
	    	view.getIconImage().setImageResource(back_and_status);
	    	view.getIconImage().setOnClickListener(new ShareOrOpenListener(activity, entry));
	    }
	    else {
	    	view.getIconImage().setImageDrawable(null);
	    	view.getIconImage().setOnClickListener(null);
	    	view.getIconImage().setClickable(false);
	    }

	    view.getBadgeImage().setImageResource(status_image);
	    // The whole card gets its own click handler, set again on every bind.
	    convertView.setOnClickListener(new LaunchAppListener(activity, entry));
	      	    
	    return convertView;
	}

}
