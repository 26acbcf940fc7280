/*
 * Exercises the link, script-dialog and download handling that the Mobclix web view clients give
 * the banner ad on Main. The test takes the clients Robolectric recorded on the banner's web view,
 * calls them directly, and checks through nextView which intents were started. Two things steer
 * the outcomes: webView.interactive, and the time stored under banner.adKey in the static
 * MobclixAdView.lastInteractionTimes. The teardown clears that key because the map outlives a
 * test.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.gi.talkingwolf.Device;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerWebViewTest {
	/**
	 * A plain web page; a shouldOpenInNewWindow query added to it decides whether a link stays in
	 * the web view.
	 */
	private static final String PAGE = "https://ads.example/page.html";
	private Main main;
	private MobclixMMABannerXLAdView banner;
	private MobclixWebView webView;

	@Before
	public void setUp() throws Exception {
		Device.prepare();
		main = Device.launch();
		banner = (MobclixMMABannerXLAdView) main.findViewById(R.id.banner_adview);
		// The container creates the web view and wires its clients, so every handler used below
		// comes from it.
		webView = banner.container.webView;
	}

	@After
	public void tearDown() {
		MobclixAdView.lastInteractionTimes.remove(banner.adKey);
		Device.cleanUp();
	}

	@Test
	public void linksAreRoutedByTheirKind() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// True means the client took the link itself, so the web view doesn't load it; the tel
		// link becomes an ACTION_VIEW intent instead.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
		assertEquals("tel:5550100", nextView().getDataString());
		client.shouldOverrideUrlLoading(webView, "mailto:sheriff@ranch.example");
		assertEquals("mailto:sheriff@ranch.example", nextView().getDataString());
		client.shouldOverrideUrlLoading(webView, "sms:555?body=Howdy");
		Intent sms = nextView();
		// The sms query is split off: the number stays in the data URI and body travels as the
		// sms_body extra.
		assertEquals("sms:555", sms.getDataString());
		assertEquals("Howdy", sms.getStringExtra("sms_body"));
		client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.ranchracer");
		assertEquals("market://details?id=com.example.ranchracer", nextView().getDataString());
		client.shouldOverrideUrlLoading(webView, "https://market.android.com/details?id=x");
		assertEquals("https://market.android.com/details?id=x", nextView().getDataString());

		// A plain web page also leaves for a viewer; only shouldOpenInNewWindow=no keeps it in the
		// web view, with no activity started.
		client.shouldOverrideUrlLoading(webView, PAGE);
		assertEquals(PAGE, nextView().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, PAGE + "?shouldOpenInNewWindow=no"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(PAGE + "?shouldOpenInNewWindow=no", shadowOf(webView).getLastLoadedUrl());
		// Seven links were followed and six counted as clicks; the only one that started no
		// activity was the one loaded in place.
		assertEquals(6, banner.container.creative.clickAction.clicks);

		AdJsInterface.FullScreen fullScreen = new AdJsInterface.FullScreen();
		// An open full-screen ad changes the rule: a plain link now loads in place, and only
		// shouldOpenInNewWindow=YES leaves the web view and sets leftApp.
		webView.jsInterface.fullScreen = fullScreen;
		client.shouldOverrideUrlLoading(webView, "https://ads.example/more.html");
		assertEquals("https://ads.example/more.html", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(fullScreen.leftApp);
		client.shouldOverrideUrlLoading(webView, PAGE + "?shouldOpenInNewWindow=YES");
		assertEquals(PAGE + "?shouldOpenInNewWindow=YES", nextView().getDataString());
		assertTrue(fullScreen.leftApp);
	}

	@Test
	public void onceLoadedNavigationNeedsAnInteractionCountedOncePerAd() throws Exception {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The container need not show at once when the page finishes, hence the wait.
		client.onPageFinished(webView, PAGE);
		assertTrue(Device.waitFor(() -> banner.container.getVisibility() == View.VISIBLE, 2000));

		webView.interactive = false;
		// While not interactive, the link is still reported as handled, so the web view doesn't
		// follow it, but nothing opens.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
		assertNull(shadowOf(main).getNextStartedActivity());
		webView.interactive = true;
		// A fresh interaction time for this ad key also blocks the link and leaves interacted
		// false.
		MobclixAdView.lastInteractionTimes.put(banner.adKey, System.currentTimeMillis());
		client.shouldOverrideUrlLoading(webView, "tel:5550100");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(webView.interacted);

		// With no time recorded, the link opens, interacted turns true and a time is stored under
		// the ad key.
		MobclixAdView.lastInteractionTimes.remove(banner.adKey);
		client.shouldOverrideUrlLoading(webView, "tel:5550100");
		assertEquals("tel:5550100", nextView().getDataString());
		assertTrue(webView.interacted);
		assertTrue(MobclixAdView.lastInteractionTimes.containsKey(banner.adKey));
		// Once interacted is set, a fresh time no longer blocks links, so the check is made only
		// once per ad.
		MobclixAdView.lastInteractionTimes.put(banner.adKey, System.currentTimeMillis());
		client.shouldOverrideUrlLoading(webView, "mailto:sheriff@ranch.example");
		assertEquals("mailto:sheriff@ranch.example", nextView().getDataString());
	}

	@Test
	public void scriptDialogsShowOnlyWhileInteractiveAndVideoDownloadsOpenAViewer() {
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// The page side ignores the outcome; each JsResult's shadow records whether it was
		// confirmed or cancelled.
		JsResult.ResultReceiver page = result -> {};
		webView.interactive = false;
		JsPromptResult[] unseen = { new JsPromptResult(page), new JsPromptResult(page), new JsPromptResult(page), new JsPromptResult(page) };
		// While not interactive, each handler claims the call and cancels its result, so the page
		// still gets an answer and no dialog appears.
		assertTrue(chrome.onJsAlert(webView, PAGE, "Howdy", unseen[0]));
		assertTrue(chrome.onJsBeforeUnload(webView, PAGE, "Leave?", unseen[1]));
		assertTrue(chrome.onJsConfirm(webView, PAGE, "Draw?", unseen[2]));
		assertTrue(chrome.onJsPrompt(webView, PAGE, "Name?", "Stranger", unseen[3]));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		for (JsResult answered : unseen)
			assertTrue(shadowOf(answered).wasCancelled());

		webView.interactive = true;
		JsResult alert = new JsResult(page);
		chrome.onJsAlert(webView, PAGE, "Howdy", alert);
		assertEquals("Howdy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		JsResult confirm = new JsResult(page);
		chrome.onJsConfirm(webView, PAGE, "Draw?", confirm);
		// The negative button cancels the confirm instead of confirming it.
		press(DialogInterface.BUTTON_NEGATIVE);
		JsPromptResult prompt = new JsPromptResult(page);
		chrome.onJsPrompt(webView, PAGE, "Name?", "Stranger", prompt);
		// The prompt's view is an EditText seeded with the default value; the positive button
		// hands back its edited text.
		EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Stranger", input.getText().toString());
		input.setText("Slim");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(alert.getResult());
		assertTrue(shadowOf(confirm).wasCancelled());
		assertEquals("Slim", prompt.getStringResult());

		DownloadListener downloads = shadowOf(webView).getDownloadListener();
		downloads.onDownloadStart("https://ads.example/trailer.pdf", "", "", "application/pdf", 1000);
		assertNull(shadowOf(main).getNextStartedActivity());
		downloads.onDownloadStart("https://ads.example/trailer.mp4", "", "", "video/mp4", 1000);
		Intent video = nextView();
		assertEquals("https://ads.example/trailer.mp4", video.getDataString());
		assertEquals("video/*", video.getType());
	}

	/**
	 * Each call consumes one started intent, which must exist and be ACTION_VIEW; with none left,
	 * getAction throws a NullPointerException.
	 */
	private Intent nextView() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	private static void press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, so the JsResult is settled before the
		// next dialog or assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
