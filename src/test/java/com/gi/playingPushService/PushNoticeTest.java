/*
 * Tests the push-notice service from start to finish: launching the app starts the service, which
 * posts a notification about a newer game and writes the version it showed to external storage.
 * Before each test, Device.prepare supplies mounted storage, a network and the replacement
 * servers. tearDown restores the default locale and stops any view threads left running. Each test
 * runs the service through check. check waits until the service's worker thread is sleeping
 * directly in onHandleIntent, so any notification has already been posted when the assertions run.
 */
package com.gi.playingPushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.gi.libraryutility.d.a.ExternalStorage;
import com.gi.talkingwolf.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
	private static final String VERSION_FILE = "/Playing/versionNotification.json";
	private Locale locale;
	private Application app;
	/**
	 * Set by every call to check and used by the alarm test, which destroys the service that check
	 * started.
	 */
	private ServiceController<? extends Service> service;

	@Before
	public void setUp() {
		Device.prepare();
		locale = Locale.getDefault();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		Device.cleanUp();
	}

	@Test
	public void mainStartsTheServiceThatPostsTheNewsAndStoresItsVersion() throws Exception {
		// The expected title and text are English, so the locale is fixed to US before launch.
		Locale.setDefault(Locale.US);
		Device.launch();
		// The service that Main started is found by resolving its intent through the package
		// manager and loading the class by name. The test therefore follows whatever service the
		// manifest declares.
		Intent intent = shadowOf(app).getNextStartedService();
		String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;

		Notification notification = check(Class.forName(name).asSubclass(Service.class), intent);
		assertEquals("Cowboy Duel is out", shadowOf(notification).getContentTitle());
		assertEquals("Challenge the cowboy to a duel in the new game.", shadowOf(notification).getContentText());
		File stored = new File(Environment.getExternalStorageDirectory(), VERSION_FILE);
		// The stored version 3 is the same number the third test writes in order to suppress the
		// notice.
		assertEquals(3, new JSONObject(new String(Files.readAllBytes(stored.toPath()), "UTF-8")).getInt("version"));
	}

	@Test
	public void theNewsComesInTheDeviceLanguageElseInEnglish() throws Exception {
		Locale.setDefault(Locale.forLanguageTag("es-ES"));
		// A Spanish device locale selects the Spanish title.
		assertEquals("Ya está Duelo de Vaqueros", shadowOf(check()).getContentTitle());

		// Both the posted notifications and the stored version are cleared first. Otherwise the
		// second check would find version 3 already stored and post nothing, and the first
		// notification would be read again.
		notificationManager().cancelAll();
		new File(Environment.getExternalStorageDirectory(), VERSION_FILE).delete();
		// German has no text of its own, so the English title is expected.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("Cowboy Duel is out", shadowOf(check()).getContentTitle());
	}

	@Test
	public void theNewsIsShownOnceAVersionAndNotWithTheAppInstalled() throws Exception {
		PackageInfo duel = new PackageInfo();
		duel.packageName = "com.example.cowboyduel";
		duel.versionName = "1.0";
		duel.applicationInfo = new ApplicationInfo();
		duel.applicationInfo.packageName = duel.packageName;
		// With a package of the promoted game installed, the service posts nothing and writes no
		// version file.
		shadowOf(app.getPackageManager()).installPackage(duel);
		assertNull(check());
		assertFalse(new File(Environment.getExternalStorageDirectory(), VERSION_FILE).exists());

		shadowOf(app.getPackageManager()).deletePackage(duel.packageName);
		// After the package is removed, a stored version equal to the offered one, 3, still
		// suppresses the notice.
		ExternalStorage.writeFile(VERSION_FILE, "{\"version\": 3}");
		assertNull(check());

		// A lower stored version, 2, lets the notice through, and the service then overwrites the
		// file with 3.
		ExternalStorage.writeFile(VERSION_FILE, "{\"version\": 2}");
		assertNotNull(check());
		assertEquals(3, ExternalStorage.readJson(VERSION_FILE).getInt("version"));
	}

	@Test
	public void aStoppedServiceLeavesTheAppRunningAndComesBackAfterItsInterval() throws Exception {
		check();
		// Destroying the started service must schedule an alarm rather than stop the notices for
		// good.
		service.destroy();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm must be due 15 minutes (900000 ms) from now, with 5 s allowed for the time the
		// test itself takes.
		assertEquals(15 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
		Intent due = shadowOf(alarm.operation).getSavedIntent();
		// The alarm's saved intent is given straight to the receiver, as the system does when the
		// alarm fires. The receiver must then start NotificationPushService again.
		new OnReceiverIntentNotification().onReceive(app, due);
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(NotificationPushService.class.getName(), app.getPackageManager().resolveService(restart, 0).serviceInfo.name);
	}

	/**
	 * Runs NotificationPushService with the serviceNotificationPlaying action and this app's
	 * package name as the package extra.
	 */
	private Notification check() throws Exception {
		return check(NotificationPushService.class,
				new Intent("serviceNotificationPlaying").putExtra("package", app.getPackageName()));
	}

	/** Runs the service until its worker has checked once and sleeps; returns the notification posted, if any. */
	private Notification check(Class<? extends Service> service, Intent intent) throws Exception {
		// Threads alive before the start are recorded, so the wait accepts only a thread that
		// appeared after the service was started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// startCommand(0, 1) delivers the intent with no flags and start id 1.
		this.service = Robolectric.buildService(service, intent).create().startCommand(0, 1);
		// Allows up to 20 s for such a thread to reach its sleep. If it never does, the assertion
		// fails.
		assertTrue(Device.waitFor(() -> Thread.getAllStackTraces().entrySet().stream()
				.anyMatch(e -> !before.contains(e.getKey()) && sleepsInHandleIntent(e.getValue())), 20000));
		List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
		// Only the first notification posted is returned. null means nothing was posted.
		return posted.isEmpty() ? null : posted.get(0);
	}

	/**
	 * Skips the frames of java.lang.Thread at the top of the stack, such as sleep, and looks at
	 * the first other frame. The thread counts only when that frame is onHandleIntent itself, not
	 * a method it calls. A stack made only of Thread frames gives false.
	 */
	private static boolean sleepsInHandleIntent(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack)
			if (!frame.getClassName().equals(Thread.class.getName())) return frame.getMethodName().equals("onHandleIntent");
		return false;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
