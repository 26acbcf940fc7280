/*
 * Loads the catalog off the UI thread and then fills the FriendCollection screen. doInBackground
 * calls CatalogLoader.loadCatalog, which blocks on the network the first time. onPostExecute then
 * sets the grid adapter, wires the Facebook button, reads the host's ad chance and slides the
 * content panel in.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.gi.playinglibrary.Ids;

public final class LoadCatalogTask extends AsyncTask {

	private FriendCollection host;

	public LoadCatalogTask(FriendCollection host) {
        this.host = host;
    }

	@Override
 	protected final Object doInBackground(Object[] params) {
		return CatalogLoader.loadCatalog();
    }

	@Override
	protected final void onPostExecute(Object result) {
		AppCatalog appCatalog = (AppCatalog) result;
		GridView gridView = (GridView) host.findViewById(Ids.collectionGrid);
		Button button = (Button) host.findViewById(Ids.facebookButton);
		if (appCatalog != null) {
			List collectionItems = new ArrayList();
			// Copied so that changes to the adapter's list leave the cached catalog's list
			// untouched.
			collectionItems.addAll(appCatalog.getItems());
			FriendCollectionAdapter adapter = new FriendCollectionAdapter(host, collectionItems);
			gridView.setAdapter(adapter);
			button.setOnClickListener(new LinkClickListener(host, appCatalog.getFacebookUrl()));
			host.ownPackage = host.getPackageName();
			for (int i = 0, n = collectionItems.size(); i < n; i++) {
				CollectionEntry entry = (CollectionEntry) collectionItems.get(i);
				// Only the first entry whose package equals the host's is read. Its
				// interstitialPercentage, for example "30", becomes adChance 30. A null or empty
				// value leaves adChance as it was.
				if (host.ownPackage.equals(entry.getPackageName())) {
					String score = entry.getInterstitialPercentage();
					if (score != null && score.length() > 0) {
						host.adChance = Integer.valueOf(score);
					}
					break;
				}
			}
		}
        // Y moves from one panel height below its place to 0 over 500 ms, so the panel slides up
        // into view. This also runs when no catalog arrived.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        Interpolator interpolator = AnimationUtils.loadInterpolator(host, android.R.anim.accelerate_decelerate_interpolator);
        animation.setInterpolator(interpolator);
        LinearLayout frameLayout = (LinearLayout) host.findViewById(Ids.contentPanel);
        frameLayout.startAnimation(animation);
    }
}
