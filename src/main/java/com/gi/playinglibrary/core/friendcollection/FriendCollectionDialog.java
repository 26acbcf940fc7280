package com.gi.playinglibrary.core.friendcollection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.gi.playinglibrary.Ids;
import com.gi.playinglibrary.Layouts;
import com.gi.playinglibrary.core.utils.ThumbnailLoader;

public final class FriendCollectionDialog extends Dialog {

	static final Object notPublishedTag = "not_published";
	static final Object publishedTag = "published";

	static boolean resumed = false;

	boolean adShown;
	String ownPackage;
	Integer adChance;

	static Context context;

	static ThumbnailLoader thumbnailLoader = null;

	public FriendCollectionDialog(Context context, int theme) {
		// The theme argument is not passed on; the dialog always uses the translucent no-title
		// fullscreen platform theme.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The share of an installed app starts its chooser from the owner activity.
		setOwnerActivity((Activity) context);
		setContentView(Layouts.baseLayout);
		adShown = false;
		// resumed and context are static, so each new dialog resets the flag and replaces the
		// context that all instances and static helpers share.
		resumed = false;
		FriendCollectionDialog.context = context;
		// One thumbnailLoader is created and then shared by every later dialog.
		if (thumbnailLoader == null) {
			thumbnailLoader = new ThumbnailLoader();
		}

		LoadCollectionTask loadCurrentCollectionTask = new LoadCollectionTask(this);
		loadCurrentCollectionTask.execute();

		// listener for the close button
		ImageView closeButton = (ImageView) findViewById(Ids.closeButton);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * The first catalog call may do network I/O. Returns null when context is null or no entry has
	 * this package.
	 */
	public static String findAdsProvider(Context context) {
		String adsProvider = null;
		if (context != null) {
			String packageName = context.getApplicationInfo().packageName;
			AppCatalog appCatalog = CatalogLoader.loadCatalog();
			if (appCatalog != null) {
				List collectionItems = appCatalog.getItems();
				if (collectionItems != null) {
					boolean found = false;
					for (int i = 0, n = collectionItems.size(); i < n && !found; i++) {
						CollectionEntry entry = (CollectionEntry) collectionItems.get(i);
						String pkg = entry.getPackageName();
						if (pkg != null && pkg.equals(packageName)) {
							found = true;
							adsProvider = entry.getAdsProvider();
						}
					}
				}
			}
		}
		return adsProvider;
	}

	/**
	 * Uses the static context set by the constructor or by FriendCollection; without
	 * getSysPackages, packages with a null versionName are skipped. Only names are kept.
	 */
	public static ArrayList getInstalledApps(boolean getSysPackages) {
		ArrayList res = new ArrayList();
		PackageManager packageManager = context.getPackageManager();
		List packs = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = (PackageInfo) packs.get(i);
			if (!getSysPackages && p.versionName == null) {
				continue;
			}
			CollectionItemInfo newInfo = new CollectionItemInfo();
			newInfo.name = p.packageName;
			res.add(newInfo);
		}
		return res;
	}

	// rolls adChance to decide whether an ad is shown; without one the panel slides out
	static void startClosing(FriendCollectionDialog dialog) {
		Random random = new Random();
		// nextInt(100) gives 0 to 99 and the test is <, so adChance 0 never shows an ad, 30 does
		// 30 times in 100, 100 or more always does, null never.
		if (dialog.adChance != null && random.nextInt(100) < dialog.adChance.intValue()) {
			PromoDialog promo = new PromoDialog(dialog.getOwnerActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			// Dismissing the promo closes the catalog, as the end of the slide-out does.
			promo.setOnDismissListener(new DismissAnimationListener(dialog));
			promo.show();
			dialog.adShown = true;
		} else {
			dialog.adShown = false;
		}
		if (!dialog.adShown) {
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			animation.setDuration(500);
			animation.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
			// Slides the panel down by its own height over 500 ms; the listener receives the
			// dialog when it ends.
			animation.setAnimationListener(new DismissAnimationListener(dialog));
			((LinearLayout) dialog.findViewById(Ids.contentPanel)).startAnimation(animation);
		}
	}

	public static boolean isResumed() {
		return resumed;
	}


	public static AppCatalog getCatalog() {
		return CatalogLoader.loadCatalog();
	}

	/**
	 * The flag argument is ignored; resumed always becomes false.
	 */
	static void clearResumed(boolean flag) {
		resumed = false;
	}
}
