package com.gi.playinglibrary.core.friendcollection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gi.playinglibrary.R;

import java.util.List;

/**
 * Class to draw the friend collection catalog
 */
public final class CollectionListAdapter extends BaseAdapter{
	// The dialog showing the catalog and the list containing the catalog items

	private FriendCollectionDialog host;
	/**
	 * Raw list. Every element is cast to CollectionEntry.
	 */
	private List items;
	
	/**
	 * Constructor of the catalog item renderer
	 *            
	 * @param dialogHost The parent activity to show the catalog
	 * @param entries The list of catalog items
	 */
	public CollectionListAdapter(FriendCollectionDialog dialogHost, List entries){
		super();
		this.host = dialogHost;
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		DialogItemHolder view;
	    
		// Cards are recycled. The holder stored as the tag saves looking up the child views again.
		if (convertView == null) {
			convertView = host.getLayoutInflater().inflate(R.layout.cardlayout, parent, false);
			view = new DialogItemHolder(host, convertView);
			convertView.setTag(view);
		} else {
			view = (DialogItemHolder) convertView.getTag();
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
		    	if (tag.equals(FriendCollectionDialog.publishedTag)){
		    		if (entry.isInstalled()){
		    			status_color=R.drawable.green_bar;
		    		} else {
		    			status_color=R.drawable.grey_bar;
		    		}
		    	} else if (tag.equals(FriendCollectionDialog.notPublishedTag)){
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
		    	if (status.equals(FriendCollectionDialog.publishedTag)){
		    		if (entry.isInstalled()) {
		    			status_image=R.drawable.installed;
		    		} else {
		    			status_image=0;
		    		}
		    	} else if (status.equals(FriendCollectionDialog.notPublishedTag)){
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
	    FriendCollectionDialog.thumbnailLoader.loadThumbnail(entry.getLogo(), view.getLogoImage());
	    
	    view.getTitleText().setText(title);
	    
	    // Only installed or highlighted rows get a frame and open the entry URL on click. Other
	    // rows lose their background, their click and the installed label, so a tap on them reaches
	    // the card.
	    if (back_logo>0){
	    	view.getRowLayout().setBackgroundResource(back_logo);
	    	view.getRowLayout().setOnClickListener(new UrlClickListener(host, entry));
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
	    

	    // The icon opens the store for an entry that is not installed, or shares one that is.
	    // Without a drawable, the image and its click are cleared.
	    if (back_and_status>0){
	    	view.getIconImage().setImageResource(back_and_status);
	    	view.getIconImage().setOnClickListener(new ShareClickListener(host, entry));
	    }
	    else {
	    	view.getIconImage().setImageDrawable(null);
	    	view.getIconImage().setOnClickListener(null);
	    	view.getIconImage().setClickable(false);
	    }

	    view.getBadgeImage().setImageResource(status_image);
	    // A card click launches the installed app, or opens its URL when the app is not installed.
	    convertView.setOnClickListener(new AppOpenClickListener(host, entry));
	      	    
	    return convertView;
	}

}
