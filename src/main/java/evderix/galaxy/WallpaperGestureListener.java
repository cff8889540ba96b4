package evderix.galaxy;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;

/**
 * Android's input for the wallpaper: a tap is handed to GalaxyWallpaper.logTouchTap, every other
 * gesture is left unconsumed.
 */
final class WallpaperGestureListener extends GestureAdapter {
	final GalaxyWallpaper wallpaper;

	WallpaperGestureListener(GalaxyWallpaper galaxyWallpaper) {
		wallpaper = galaxyWallpaper;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return GalaxyWallpaper.logTouchTap((int) x, (int) y);
	}
}
