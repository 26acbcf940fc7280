/*
 * Loads the friend catalog off the UI thread through CatalogLoader.loadCatalog, then, on the UI
 * thread, fills the dialog's grid with a CollectionListAdapter, wires the link button and reads
 * the running app's ad chance from its own entry. The container slides in whether or not a catalog
 * arrived. The dialog's layout and FriendCollectionDialog.context must already be set, since
 * onPostExecute uses both.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.gi.playinglibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to build the friend collection catalog on background
 */
public final class LoadCollectionTask extends AsyncTask<Object, Object, Object> {

	private FriendCollectionDialog host;
	
	/**
	 * Constructor of the class
	 *            
	 * @param dialogHost The parent activity to show the catalog
	 */
	public LoadCollectionTask(FriendCollectionDialog dialogHost){
		super();
		host = dialogHost;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... vector) {
		return CatalogLoader.loadCatalog();
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object catalog) {
		AppCatalog loadedCatalog = (AppCatalog) catalog;
	    
	    ListAdapter adapter;
	    
        GridView list = (GridView) host.findViewById(R.id.gridView);
        
        Button openLink = (Button) host.findViewById(R.id.linkButton);
        
   	    // A null catalog skips the grid, the link and the ad chance, but the slide-in below still
   	    // runs.
   	    if (loadedCatalog!=null){
			List<CollectionEntry> catalogEntries = new ArrayList<CollectionEntry>();
			catalogEntries.addAll(loadedCatalog.getItems());
	    	adapter = new CollectionListAdapter(host, catalogEntries);
	    	list.setAdapter(adapter);
	    	
       	 openLink.setOnClickListener(new OpenLinkListener(host, loadedCatalog.getFacebookUrl()));
       	 host.ownPackage = FriendCollectionDialog.context.getPackageName();
       	 // Only the first entry whose package matches the running app sets adChance. A null or
       	 // empty percentage leaves adChance unchanged, and non-numeric text makes Integer.valueOf
       	 // throw NumberFormatException.
       	 for (CollectionEntry x: catalogEntries){
    		 if (host.ownPackage.equals(x.getPackageName())){
    			 String score = x.getInterstitialPercentage();
    			 if (score!=null && !score.equals("")){
    				 host.adChance = Integer.valueOf(score);
    			 }
    			 break;
    		 }
    	 }
   	    }

   	 
   	 // The Y offset goes from 1.0 to 0.0 of the container's own height, so it rises from one full
   	 // height below into place over 500 ms.
   	 Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,
		         1.0f,Animation.RELATIVE_TO_SELF,0.0f);
		
   	 in.setDuration(500);
		in.setInterpolator(FriendCollectionDialog.context,android.R.anim.accelerate_decelerate_interpolator);
		
		LinearLayout container = (LinearLayout) host.findViewById(R.id.layoutid);
		
		container.startAnimation(in);
	}
}
