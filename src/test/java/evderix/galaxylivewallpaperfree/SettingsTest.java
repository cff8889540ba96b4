/*
 * Robolectric tests that start the Settings activity, drive its preference rows through their
 * dialogs, and check what lands in the activity's shared preferences file and in each row's
 * summary or widget. The slide helper opens a slider's dialog, sets its bar and confirms. The last
 * test reads the same file through a proxied Gdx application into GalaxyWallpaper, tying the
 * stored format to what the wallpaper loads.
 */
package evderix.galaxylivewallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import evderix.galaxy.GalaxyWallpaper;
import evderix.galaxylivewallpaperfree.custompref.PreviewListPreference;
import evderix.galaxylivewallpaperfree.custompref.SeekBarPreference;
import evderix.galaxylivewallpaperfree.custompref.SeekBarPreferenceFloat;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit 4 builds a new instance for each test, so every test gets a freshly started activity
	 * and screen.
	 */
	private final Settings settings = Robolectric.setupActivity(Settings.class);
	private final PreferenceScreen screen = settings.getPreferenceScreen();
	/**
	 * The file the screen's preferences write to; the last test loads the same name through the
	 * wallpaper.
	 */
	private final SharedPreferences stored = settings.getSharedPreferences("evderix.galaxylivewallpaperfree_preferences", 0);

	// opens a slider's dialog, moves its bar and presses OK
	private void slide(DialogPreference slider, int progress) {
		// Clicking with the screen opens the slider's dialog, so getDialog is non-null for the
		// next two steps.
		slider.performClick(screen);
		((SeekBar) slider.getDialog().findViewById(R.id.seek_bar)).setProgress(progress);
		((AlertDialog) slider.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper so the stored value and summary are updated before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A row's custom widget is the first child of its widget frame; callers cast it to the view
	 * they expect.
	 */
	private static View widget(View row) {
		return ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0);
	}

	/**
	 * Only looks at fields declared on the object's own class, not inherited ones, and returns
	 * boxed values.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void opensWithEveryRow() {
		for (String key : new String[] { "locked", "galaxyGraphic", "cameramovement", "displacement", "cameraSpeed", "cameraZoom",
				"starPointCount", "galaxySpeed", "galaxyglow", "fps", "reduceGodrayStraightOn", "cameraOffset", "darkenStars", "help" }) {
			assertNotNull(key, screen.findPreference(key));
		}
		// The screen holds one more row than the keys listed here.
		assertEquals(15, screen.getPreferenceCount());
	}

	@Test
	public void slidersStoreSnappedIntsAndLongsAndShowThem() {
		SeekBarPreference zoom = (SeekBarPreference) screen.findPreference("cameraZoom");
		slide(zoom, 73);
		// Bar position 73 is stored as 120, and the summary shows the stored value, not the bar
		// position.
		assertEquals(120, stored.getInt("cameraZoom", 0));
		assertEquals("120 percent", zoom.getSummary());
		slide((DialogPreference) screen.findPreference("fps"), 37);
		// The fps slider stores a long, so reading it with getInt would not match.
		assertEquals(45L, stored.getLong("fps", 0L));
	}

	@Test
	public void reversedSliderStoresTheMirroredValue() throws Exception {
		SeekBarPreference zoom = (SeekBarPreference) screen.findPreference("cameraZoom");
		Field reverse = SeekBarPreference.class.getDeclaredField("reverseData");
		reverse.setAccessible(true);
		// Setting the private flag makes bar position 30 store 170 while the summary reads 80.
		reverse.set(zoom, true);
		slide(zoom, 30);
		assertEquals(170, stored.getInt("cameraZoom", 0));
		assertEquals("80 percent", zoom.getSummary());
	}

	@Test
	public void dividingSliderSummaryShowsTheDialogsValue() throws Exception {
		SeekBarPreference zoom = (SeekBarPreference) screen.findPreference("cameraZoom");
		// Each pair names a private int field and its value; setInt fails if the field is not an
		// int.
		for (String[] value : new String[][] { { "factor", "10" }, { "factorMode", "0" } }) {
			Field field = SeekBarPreference.class.getDeclaredField(value[0]);
			field.setAccessible(true);
			field.setInt(zoom, Integer.parseInt(value[1]));
		}
		zoom.setSummary("%s percent");
		zoom.performClick(screen);
		((SeekBar) zoom.getDialog().findViewById(R.id.seek_bar)).setProgress(25);
		// With factor 10 and mode 0, bar position 25 shows 7.0 in the dialog's own value text.
		assertEquals("7.0", ((TextView) zoom.getDialog().findViewById(R.id.current_value)).getText().toString());
		((AlertDialog) zoom.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The summary's %s is filled with the same text the dialog showed.
		assertEquals("7.0 percent", zoom.getSummary());
	}

	@Test
	public void floatSliderStoresPositionOverAHundred() {
		// The slider is built from an attribute set carrying only a key and a %d summary, then
		// added to the screen so it can open and store.
		SeekBarPreferenceFloat slider = new SeekBarPreferenceFloat(settings, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "floatSlider").addAttribute(android.R.attr.summary, "%d").build());
		screen.addPreference(slider);
		slide(slider, 25);
		// Bar position 25 is stored as 0.25, and the %d summary shows 2500.
		assertEquals(0.25f, stored.getFloat("floatSlider", 0f), 0f);
		assertEquals("2500", slider.getSummary());
	}

	@Test
	public void galaxyListStoresTheChoiceAndShowsItsPreview() {
		PreviewListPreference galaxy = (PreviewListPreference) screen.findPreference("galaxyGraphic");
		// The row is built before the choice so that the test can check its widget is redrawn
		// afterwards.
		View row = galaxy.getView(null, settings.getListView());
		galaxy.performClick(screen);
		// the list's choice closes the dialog through its window, which is attached on the next frame
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((AlertDialog) galaxy.getDialog()).getListView();
		ListAdapter rows = list.getAdapter();
		// Row 0 starts checked, matching the stored value before any choice.
		assertTrue(((CheckedTextView) rows.getView(0, null, list).findViewById(R.id.check)).isChecked());
		ImageView icon = (ImageView) rows.getView(2, null, list).findViewById(R.id.image);
		assertEquals(R.drawable.aquapreview, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Choosing row 2 stores its name and swaps the row's widget image to that preview.
		list.performItemClick(rows.getView(2, null, list), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("aquapreview", stored.getString("galaxyGraphic", null));
		assertEquals(R.drawable.aquapreview, shadowOf(((ImageView) widget(row)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void presetRowShowsItsIcon() {
		View row = screen.getPreference(0).getView(null, settings.getListView());
		// The first row shows its icon as the widget's background, not as an image drawable.
		assertEquals(R.drawable.icon, shadowOf(widget(row).getBackground()).getCreatedFromResId());
	}

	@Test
	public void helpListsRowsWithAndWithoutIcons() {
		screen.findPreference("help").performClick(screen);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Three help rows: the first shows its icon and the third hides it.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.rowicon).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.rowicon).getVisibility());
	}

	@Test
	public void storedSettingsAreWhatTheWallpaperReads() throws Exception {
		slide((DialogPreference) screen.findPreference("starPointCount"), 4000);
		((ListPreference) screen.findPreference("galaxyGraphic")).setValue("yellowpreview");
		((ListPreference) screen.findPreference("cameramovement")).setValue("5");
		((CheckBoxPreference) screen.findPreference("darkenStars")).setChecked(true);
		// The proxy answers getPreferences with the activity's shared preferences of the requested
		// name wrapped for libGDX, answers any call returning ApplicationType with Desktop, and
		// returns null for everything else.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getPreferences")
						? new AndroidPreferences(settings.getSharedPreferences((String) args[0], 0))
						: method.getReturnType() == ApplicationType.class ? ApplicationType.Desktop : null);
		GalaxyWallpaper wallpaper = new GalaxyWallpaper();
		wallpaper.loadPreferences("evderix.galaxylivewallpaperfree_preferences", null);
		// field returns a boxed value, so these checks compare Integer objects; the values differ
		// from what was stored, because the wallpaper reads 4000 as 5000, "yellowpreview" as 5 and
		// "5" as 31.
		assertEquals(5000, field(wallpaper, "starCount"));
		assertEquals(5, field(wallpaper, "galaxyGraphic"));
		assertEquals(31, field(wallpaper, "cameraMode"));
		assertEquals(true, field(wallpaper, "darkenStars"));
	}
}
