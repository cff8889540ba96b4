package evderix.galaxylivewallpaperfree;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.ApplicationListener;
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

	// Robolectric has no EGL, so libGDX's application records the listener instead of starting GL
	@Test
	public void serviceStartsTheFreeGalaxy() throws Exception {
		LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
		Field app = AndroidLiveWallpaperService.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(service, new AndroidLiveWallpaper(service) {
			@Override
			public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
				started = listener;
			}
		});
		service.onCreateApplication();
		assertFalse(((GalaxyWallpaper) started).fullVersion);
	}
}
