package evderix.galaxylivewallpaperfree;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import evderix.galaxy.GalaxyWallpaper;

/**
 * The live wallpaper service: the free edition of the galaxy, fullVersion left false.
 */
public final class LiveWallpaper extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		initialize(new GalaxyWallpaper(), new AndroidApplicationConfiguration());
	}
}
