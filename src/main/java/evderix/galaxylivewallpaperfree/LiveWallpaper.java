package evderix.galaxylivewallpaperfree;

import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import evderix.galaxy.GalaxyWallpaper;

/**
 * The live wallpaper service: the free edition of the galaxy, fullVersion left false, with the
 * engine's touch events on for its taps. A changed setting reloads the preferences, and the render
 * thread then rebuilds the scene.
 */
public final class LiveWallpaper extends AndroidLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	static final String PREFERENCES = "evderix.galaxylivewallpaperfree_preferences";
	private GalaxyWallpaper wallpaper;

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		wallpaper = new GalaxyWallpaper();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.getTouchEventsForLiveWallpaper = true;
		initialize(wallpaper, config);
		getSharedPreferences(PREFERENCES, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		wallpaper.loadPreferences(PREFERENCES, key);
	}
}
