/*
 * Checks resources against the code that refers to them. The fixed ids in library classes must
 * equal this app's generated R values, and the push activity must inflate pushmain. Every frame
 * and sound named in the vaquero.plist animation data must also exist.
 */
package com.gi.talkingwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;

import com.gi.libraryutility.parser.plist.PlistReader;
import com.gi.playinglibrary.Ids;
import com.gi.playinglibrary.Layouts;
import com.gi.playinglibrary.Menus;
import com.gi.playinglibrary.Strings;
import com.gi.playingPushService.LayoutIds;
import com.gi.playingPushService.NotificationIcons;
import com.gi.playingPushService.PlayingPushActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void fixedIdsAreTheIdsThatTheResourcesGet() {
		// Each pair holds a library constant and the R value it must match; any one mismatch fails
		// the whole table.
		int[][] pairs = {
			{ Layouts.baseLayout, R.layout.baselayout }, { Layouts.listLayout, R.layout.listlayout },
			{ Layouts.cardLayout, R.layout.cardlayout }, { Layouts.settingsLayout, R.layout.settings },
			{ LayoutIds.mainLayout, R.layout.pushmain }, { Menus.mainMenu, R.menu.mainmenu },
			{ Strings.recordingStartedText, R.string.recordingStartedText },
			{ Strings.recordingStoppedText, R.string.recordingStoppedText }, { Strings.errorText, R.string.errorText },
			{ NotificationIcons.notificationIcon, R.drawable.notification_icon },
			{ Ids.contentPanel, R.id.layoutid }, { Ids.collectionGrid, R.id.gridView },
			{ Ids.facebookButton, R.id.linkButton }, { Ids.closeButton, R.id.closeButton },
			{ Ids.logoImage, R.id.logoImage }, { Ids.badgeImage, R.id.badgeImage }, { Ids.iconImage, R.id.iconImage },
			{ Ids.rowLayout, R.id.rowLayout }, { Ids.titleText, R.id.titleText }, { Ids.radioTwo, R.id.radioTwo },
			{ Ids.radioOne, R.id.radioOne }, { Ids.radioZero, R.id.radioZero }, { Ids.radioOptimus, R.id.radioOptimus },
			{ Ids.radioTwoN2, R.id.radioTwoN2 }, { Ids.buttonOk, R.id.buttonOk }, { Ids.buttonCancel, R.id.buttonCancel },
			{ Ids.settingsItem, R.id.settingsItem },
		};
		for (int[] pair : pairs)
			assertEquals(pair[1], pair[0]);
	}

	@Test
	public void pushScreenShowsItsLayout() {
		PlayingPushActivity push = Robolectric.buildActivity(PlayingPushActivity.class).setup().get();
		// The content view's first child is the inflated layout root, whose shadow records the
		// layout it came from.
		assertEquals(R.layout.pushmain, shadowOf(((ViewGroup) push.findViewById(android.R.id.content)).getChildAt(0)).getSourceLayoutResId());
	}

	@Test
	public void everyNameInTheAnimationDataResolves() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Map data = new PlistReader(context.getAssets().open("vaquero.plist")).parse();
		for (Object item : (List) data.get("TEAnimations")) {
			Map animation = (Map) item;
			// Frames run inclusively from TEInitialFrame to TELastFrame and are looked up as
			// five-digit zero-padded drawable names, so frame 42 needs vaquero_00042;
			// getIdentifier returns 0 for a missing one.
			for (int frame = (Integer) animation.get("TEInitialFrame"); frame <= (Integer) animation.get("TELastFrame"); frame++)
				assertNotEquals(0, context.getResources().getIdentifier(String.format("vaquero_%05d", frame), "drawable", context.getPackageName()));
			// Opening a missing asset throws and fails the test; the stream is closed at once
			// because only its existence is checked.
			if (animation.containsKey("TEAnimationSound"))
				context.getAssets().open("audio/basic/" + animation.get("TEAnimationSound")).close();
		}
		// A playing sound whose name contains "armonica" is looked for under audio/armonica/, and
		// any other under audio/banjo/.
		for (Object sound : (List) data.get("TEPlayingSounds"))
			context.getAssets().open((sound.toString().contains("armonica") ? "audio/armonica/" : "audio/banjo/") + sound).close();
	}
}
