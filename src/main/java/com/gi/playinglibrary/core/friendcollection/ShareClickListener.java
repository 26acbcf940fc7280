package com.gi.playinglibrary.core.friendcollection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gi.playinglibrary.R;

/**
 * Click listener to share or install a Playing'-enabled app
 */
public final class ShareClickListener implements View.OnClickListener {
	private FriendCollectionDialog host;
	private CollectionEntry item;
	
	/**
	 * Constructor of the click listener
	 *            
	 * @param catalogHost The parent activity to show the catalog
	 * @param catalogItem The information for the app to be installed or shared
	 */
	public ShareClickListener(FriendCollectionDialog catalogHost, CollectionEntry catalogItem) {
		host = catalogHost;
		item = catalogItem;
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		
		// An entry that is not installed and has a store URL opens the store and stops there.
		// Without a store URL, nothing happens.
		if (item!=null && !item.isInstalled()) {

			String market_url = item.getStoreUrl();
			boolean haveUrl = market_url != null && market_url.length()>0;
			if (haveUrl) {
				Intent openMarket = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(market_url));
				FriendCollectionDialog.context.startActivity(openMarket);
				
				return;
		  	} 
		}
		// An installed entry is shared as plain text: the URL, a newline, the errorText string and
		// a newline, with the title as subject. A null URL or title sends nothing.
		if (item!=null && item.isInstalled()) {
			String url = item.getUrl();
			if (url!=null) {
				String title = item.getTitle();
				if (title!=null) {
					String msg = url + "\n" + FriendCollectionDialog.context.getString(R.string.errorText) + "\n";
					Intent shareIt = new Intent(android.content.Intent.ACTION_SEND);
					shareIt.putExtra(Intent.EXTRA_SUBJECT, title);
					shareIt.putExtra(Intent.EXTRA_TEXT, msg);
					shareIt.setType("text/plain");

					// Started from the dialog's owner activity with request code 1, so the owner
					// must be set and receives the result.
					host.getOwnerActivity().startActivityForResult(Intent.createChooser(shareIt, FriendCollectionDialog.context.getString(R.string.recordingStartedText)), 1);
				}
			}
		}
	}
}
