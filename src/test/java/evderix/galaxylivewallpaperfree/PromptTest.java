/*
 * Checks the settings screen's prompts under Robolectric. It checks the locked icon row and its
 * Buy Full dialog with a three-item carousel, and that a plain icon row passes clicks through. It
 * also checks the rate prompt, which waits on the launch count and first-launch date kept in the
 * apprater preferences and stops for good after any of its buttons. Store pages are checked as the
 * next started activity's action and market URI.
 */
package evderix.galaxylivewallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.carouseldemo.controls.Carousel;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import evderix.galaxylivewallpaperfree.custompref.FreeBadgeView;
import evderix.galaxylivewallpaperfree.custompref.PreferenceIcon;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
	/**
	 * The rate prompt's state: launch_count, date_firstlaunch and dontshowagain are the keys these
	 * tests set or read.
	 */
	private final SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

	private static void assertStore(Settings settings, String packageName) {
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=" + packageName, started.getDataString());
	}

	/**
	 * Depth-first, parent before children; the first match wins, and null means nothing in the
	 * tree matched.
	 */
	private static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Button button(Dialog dialog, String text) {
		return (Button) find(dialog.getWindow().getDecorView(), view -> view instanceof Button && text.contentEquals(((Button) view).getText()));
	}

	@Test
	public void lockedRowOffersOnlyTheFullEdition() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		PreferenceScreen screen = settings.getPreferenceScreen();
		PreferenceIcon locked = (PreferenceIcon) screen.findPreference("locked");
		assertTrue(locked.getView(null, settings.getListView()) instanceof FreeBadgeView);
		locked.performClick(screen);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		Carousel carousel = (Carousel) shadowOf(buy).getView();
		assertEquals(3, carousel.getChildCount());
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog hands a button click to its listener through the main looper, so it is idled
		// before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertStore(settings, "evderix.galaxylivewallpaper");
		// A teaser in the carousel opens the same full-edition page as the button.
		carousel.getChildAt(1).performClick();
		assertStore(settings, "evderix.galaxylivewallpaper");
	}

	@Test
	public void unlockedIconRowClicksThrough() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		PreferenceIcon plain = new PreferenceIcon(settings);
		settings.getPreferenceScreen().addPreference(plain);
		boolean[] clicked = { false };
		plain.setOnPreferenceClickListener(preference -> clicked[0] = true);
		plain.performClick(settings.getPreferenceScreen());
		assertTrue(clicked[0]);
		// A row without the locked key behaves as a normal preference: its listener runs and no
		// dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateDialogWaitsForTheSecondLaunchAfterADay() {
		Robolectric.setupActivity(Settings.class);
		Robolectric.setupActivity(Settings.class);
		// Two launches on the first day show no prompt.
		assertNull(ShadowDialog.getLatestDialog());
		// Moving the first launch back 86400000 ms (24 hours) lets the next launch show the
		// prompt.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 86400000L).commit();
		Robolectric.setupActivity(Settings.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Carousel carousel = (Carousel) find(dialog.getWindow().getDecorView(), view -> view instanceof Carousel);
		assertEquals(3, carousel.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the looper shows that no posted work closes the prompt on its own.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void eachRateButtonStopsThePrompt() {
		String[][] buttons = { { "Buy Full", "evderix.galaxylivewallpaper" }, { "Rate", "evderix.galaxylivewallpaperfree" },
				{ "No, thanks", null } };
		for (String[] choice : buttons) {
			// A stored count of 1 and a first launch at 1 ms after the epoch make the next launch
			// prompt at once.
			rater.edit().clear().putLong("launch_count", 1L).putLong("date_firstlaunch", 1L).commit();
			Settings settings = Robolectric.setupActivity(Settings.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			button(dialog, choice[0]).performClick();
			assertFalse(choice[0], dialog.isShowing());
			assertTrue(rater.getBoolean("dontshowagain", false));
			if (choice[1] == null) {
				assertNull(shadowOf(settings).getNextStartedActivity());
			} else {
				assertStore(settings, choice[1]);
			}
			ShadowDialog.reset();
			Robolectric.setupActivity(Settings.class);
			// After the button set dontshowagain, even a fresh launch with reset dialogs shows no
			// prompt.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}
}
