/*
 * Starts the LiveWallpaper service under Robolectric and records the listener and configuration
 * that it passes to libGDX. It checks that the free edition starts with touch events on. It also
 * checks that a preference committed afterwards flags the wallpaper for a rebuild through the
 * registered listener.
 */
package evderix.galaxylivewallpaperfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import evderix.galaxy.GalaxyWallpaper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	private ApplicationListener started;
	private AndroidApplicationConfiguration configuration;

	// Robolectric has no EGL, so libGDX's application records the listener instead of starting GL
	@Test
	public void serviceStartsTheFreeGalaxyWithTouchEventsAndReloadsChangedSettings() throws Exception {
		LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
		Field app = AndroidLiveWallpaperService.class.getDeclaredField("app");
		app.setAccessible(true);
		// Subclassing AndroidLiveWallpaper lets initialize and getType be replaced while the
		// service still holds a real libGDX application object.
		Gdx.app = new AndroidLiveWallpaper(service) {
			@Override
			public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
				started = listener;
				configuration = config;
			}

			@Override
			public ApplicationType getType() {
				return ApplicationType.Desktop;
			}
		};
		// The service's private app field now holds the recorder, so its initialize call lands in
		// the override above.
		app.set(service, Gdx.app);
		// the engine that libGDX links before it calls onCreateApplication, and whose touch events it turns on
		Field linkedEngine = AndroidLiveWallpaperService.class.getDeclaredField("linkedEngine");
		linkedEngine.setAccessible(true);
		linkedEngine.set(service, service.onCreateEngine());
		service.onCreateApplication();
		GalaxyWallpaper wallpaper = (GalaxyWallpaper) started;
		assertFalse(wallpaper.fullVersion);
		assertTrue(configuration.getTouchEventsForLiveWallpaper);
		// Before any setting changes, needsInit is false; the commit below turns it true without a
		// frame being drawn.
		assertFalse(wallpaper.needsInit);
		service.getSharedPreferences(LiveWallpaper.PREFERENCES, 0).edit().putString("cameramovement", "3").commit();
		assertTrue(wallpaper.needsInit);
	}
}
