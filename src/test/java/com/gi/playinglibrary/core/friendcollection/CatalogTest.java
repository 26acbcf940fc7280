/*
 * Tests the friend-collection catalog: how it loads from JSON, the grid screen and dialog that
 * show it, what closing them does, and how an entry decides it is installed. serve writes a
 * catalog file under a temporary folder, points ReplacementServers at that folder through a system
 * property and clears the cached catalog, so the next load reads the new file. tearDown restores
 * that property, the static context and the resumed flag, and clears the cache again only if a
 * test replaced it. The screen and dialog tests wait for the grid's adapter, which is set only
 * once the catalog has loaded.
 */
package com.gi.playinglibrary.core.friendcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gi.playinglibrary.R;
import com.gi.talkingwolf.Device;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import web.ReplacementServers;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * root, context and resumed hold global state captured in setUp, so that tearDown can restore
	 * whatever the tests change.
	 */
	private String root;
	/**
	 * Set once a test replaces the cached catalog. tearDown then clears the cache, so later tests
	 * load the default catalog again.
	 */
	private boolean served;
	private Context context;
	private boolean resumed;

	@Before
	public void setUp() {
		Device.prepare();
		root = System.getProperty(ReplacementServers.ROOT_PROPERTY);
		context = FriendCollectionDialog.context;
		resumed = FriendCollection.resumed;
	}

	@After
	public void tearDown() throws Exception {
		if (root == null) System.clearProperty(ReplacementServers.ROOT_PROPERTY);
		else System.setProperty(ReplacementServers.ROOT_PROPERTY, root);
		if (served) CatalogReset.clear();
		FriendCollectionDialog.context = context;
		FriendCollection.resumed = resumed;
		Device.cleanUp();
	}

	@Test
	public void theCatalogScreenShowsOneCardPerApp() throws Exception {
		Device.launch();
		// With no file served, the default catalog of the replacement servers is used. It has five
		// apps in this order and an ad chance of 30.
		FriendCollection screen = open();
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		List<String> names = List.of("Talking Cowboy", "Cowboy Friend", "Ranch Racer", "Campfire Tales", "Dusty Dance");
		assertEquals(names.size(), grid.getAdapter().getCount());
		for (int i = 0; i < names.size(); i++)
			assertEquals(names.get(i), ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.titleText)).getText());
		assertEquals(Integer.valueOf(30), screen.adChance);
	}

	@Test
	public void closingSlidesOutOrShowsThePromoAsTheAdChanceSays() throws Exception {
		Device.launch();
		// The only entry belongs to another app, so adChance stays null. The second catalog shows
		// that the chance is taken from the entry whose package is this app's.
		serve(catalog(app("com.example.cowboyfriend", "99")));
		FriendCollection screen = open();
		assertNull(screen.adChance);
		// With no ad chance, close starts a slide-out. The screen is not finishing at once but is
		// within 5 s, and no dialog appears.
		screen.findViewById(R.id.closeButton).performClick();
		assertFalse(screen.isFinishing());
		assertTrue(Device.waitFor(screen::isFinishing, 5000));
		assertNull(ShadowDialog.getLatestDialog());

		// This app's entry now says 100, so pressing back shows the promo dialog. The screen stays
		// open until the promo is closed with back.
		serve(catalog(app("com.example.cowboyfriend", "0"), app("com.gi.talkingwolf", "100")));
		screen = open();
		screen.onBackPressed();
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof PromoDialog && promo.isShowing());
		assertFalse(screen.isFinishing());
		promo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling the main looper runs the work queued by the back key, after which the screen is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(promo.isShowing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void catalogKeysMapToEntryFieldsAndAMissingKeyDropsEveryItem() throws Exception {
		// Each key carries a distinct value, so every getter can be matched to its key. free maps
		// to getHighlighted, urlMarket to getUrl, urlVideo to getStoreUrl and
		// intersitialPercentage to getInterstitialPercentage. adsProvider appears only here, so
		// the second entry gives null for it.
		serve(catalog(q("{'package': 'com.example.map', 'name': 'Map Name', 'status': 'not_published', 'logo': 'https://catalog.example/logos/map.png',"
				+ " 'urlMarket': 'https://store.example/market', 'urlVideo': 'https://store.example/video', 'free': 'true',"
				+ " 'showFriendCollection': 'false', 'intersitialPercentage': '42', 'inAppUrl': '', 'adsProvider': 'adwhirl'}"),
				app("com.example.cowboyfriend", "0")));
		AppCatalog catalog = CatalogLoader.loadCatalog();
		assertEquals("https://www.facebook.com/ranch", catalog.getFacebookUrl());
		CollectionEntry entry = (CollectionEntry) catalog.getItems().get(0);
		assertEquals("com.example.map", entry.getPackageName());
		assertEquals("Map Name", entry.getTitle());
		assertEquals("https://catalog.example/logos/map.png", entry.getLogo());
		assertEquals("not_published", entry.getStatus());
		assertEquals("https://store.example/market", entry.getUrl());
		assertEquals("https://store.example/video", entry.getStoreUrl());
		assertEquals("true", entry.getHighlighted());
		assertEquals("adwhirl", entry.getAdsProvider());
		assertEquals("42", entry.getInterstitialPercentage());
		assertNull(((CollectionEntry) catalog.getItems().get(1)).getAdsProvider());

		// Removing the status key from a single entry empties the whole item list, and the
		// catalog's page url becomes an empty string. The whole parse is dropped, not just that
		// one entry.
		serve(catalog(app("com.example.cowboyfriend", "0"), app("com.example.ranchracer", "0").replace(q("'status': 'published', "), "")));
		catalog = CatalogLoader.loadCatalog();
		assertTrue(catalog.getItems().isEmpty());
		assertEquals("", catalog.getFacebookUrl());
	}

	@Test
	public void anEntryIsInstalledWhenThePackageManagerListedItsPackageOnItsFirstCheck() {
		// isInstalled consults the package manager through FriendCollectionDialog.context, so that
		// static must point at a context before any entry is checked.
		FriendCollectionDialog.context = RuntimeEnvironment.getApplication();
		install("com.example.cowboyfriend");
		assertTrue(entry("com.example.cowboyfriend").isInstalled());
		// A null package name counts as not installed.
		assertFalse(entry(null).isInstalled());
		CollectionEntry racer = entry("com.example.ranchracer");
		assertFalse(racer.isInstalled());
		// racer was checked before the install and stays false afterwards, while a new entry sees
		// the package. The answer is fixed at an entry's first check.
		install("com.example.ranchracer");
		assertFalse(racer.isInstalled());
		assertTrue(entry("com.example.ranchracer").isInstalled());
	}

	@Test
	public void theDialogsCloseSlidesOutWithoutAnAdOrClosesAfterThePromo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare host activity shows the dialog form of the collection, without the
		// FriendCollection screen.
		FriendCollectionDialog dialog = new FriendCollectionDialog(activity, 0);
		dialog.show();
		GridView grid = (GridView) dialog.findViewById(R.id.gridView);
		assertTrue(Device.waitFor(() -> grid.getAdapter() != null, 20000));
		// adChance is set by hand after loading, which overrides whatever the catalog gave.
		dialog.adChance = null;
		dialog.findViewById(R.id.closeButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof PromoDialog);
		// 600 ms of looper time lets the slide-out finish and dismiss the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(dialog.isShowing());

		dialog.show();
		// The preset true makes it observable that closing the promo resets the flag, which
		// isResumed then reports as false.
		FriendCollectionDialog.resumed = true;
		dialog.adChance = 100;
		dialog.findViewById(R.id.closeButton).performClick();
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof PromoDialog && promo.isShowing());
		assertTrue(dialog.isShowing());
		promo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(FriendCollectionDialog.isResumed());
	}

	@Test
	public void aCardReusedForAPlainEntryActsForThatEntry() throws Exception {
		// The catalog is cleared before the install, so the fresh load records Cowboy Friend as
		// installed.
		CatalogReset.clear();
		served = true;
		install("com.example.cowboyfriend");
		FriendCollection screen = open();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FriendCollectionDialog dialog = new FriendCollectionDialog(activity, 0);
		dialog.show();
		// The same steps run first on the screen's grid and then on the dialog's grid.
		for (Activity host : new Activity[] { screen, activity }) {
			GridView grid = (GridView) (host == screen ? screen.getWindow() : dialog.getWindow()).findViewById(R.id.gridView);
			// At least three cards must be laid out, so that child 1 exists and position 2 can be
			// bound into it.
			assertTrue(Device.waitFor(() -> grid.getChildCount() > 2, 20000));
			// The card of the installed Cowboy Friend is bound again to the plain Ranch Racer.
			View card = grid.getChildAt(1);
			// Binding position 2 into child 1 reuses the card. The adapter must reset both the
			// installed label and the tap's target for the new entry.
			grid.getAdapter().getView(2, card, grid);
			View row = card.findViewById(R.id.rowLayout);
			// A down and an up one pixel inside the row make a tap, which the card's touch
			// handling turns into a click.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 1, row.getTop() + 1, 0));
			shadowOf(Looper.getMainLooper()).idle();
			// The started activity must open Ranch Racer's store link, not Cowboy Friend's.
			assertEquals("https://store.example/apps/com.example.ranchracer", shadowOf(host).getNextStartedActivity().getDataString());
			// installedText must be hidden again, because Ranch Racer is not installed.
			assertEquals(View.GONE, card.findViewById(R.id.installedText).getVisibility());
		}
	}

	/**
	 * Builds and resumes FriendCollection and returns once its grid has an adapter. It fails after
	 * 20 s.
	 */
	private static FriendCollection open() throws Exception {
		FriendCollection screen = Robolectric.buildActivity(FriendCollection.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		assertTrue(Device.waitFor(() -> grid.getAdapter() != null, 20000));
		return screen;
	}

	/**
	 * Writes the catalog where the replacement servers will look once given the root property. It
	 * then clears the cached catalog so the next load reads this file.
	 */
	private void serve(String json) throws Exception {
		File file = new File(folder.getRoot(), "catalog.example/apps.json");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), json);
		System.setProperty(ReplacementServers.ROOT_PROPERTY, folder.getRoot().getPath());
		CatalogReset.clear();
		served = true;
	}

	private static String catalog(String... apps) {
		// Wraps the given app objects with a fixed page url. q turns single quotes into double
		// quotes, so the JSON can be written without escapes.
		return q("{'urlFacebook': 'https://www.facebook.com/ranch', 'apps': [") + String.join(",", apps) + "]}";
	}

	/**
	 * Gives every key with status published. Only the package, the name and the interstitial
	 * percentage vary.
	 */
	private static String app(String pkg, String percentage) {
		return q("{'package': '" + pkg + "', 'name': '" + pkg + "', 'status': 'published', 'logo': 'https://catalog.example/logos/none.png',"
				+ " 'urlMarket': '', 'urlVideo': '', 'free': 'false', 'showFriendCollection': 'true',"
				+ " 'intersitialPercentage': '" + percentage + "', 'inAppUrl': ''}");
	}

	private static String q(String text) {
		return text.replace('\'', '"');
	}

	private static CollectionEntry entry(String pkg) {
		CollectionEntry entry = new CollectionEntry();
		entry.setPackageName(pkg);
		return entry;
	}

	/**
	 * Registers the package with the shadow package manager of the application the tests use, as
	 * if it were installed.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
