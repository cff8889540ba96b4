package evderix.galaxy;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the wallpaper in a portrait desktop window. Its settings are libGDX's preferences file
 * evderix.galaxylivewallpaperfree_preferences.
 */
public final class DesktopLauncher {
	private DesktopLauncher() { }

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Galaxy Live Wallpaper Free");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new GalaxyWallpaper(), config);
	}
}
