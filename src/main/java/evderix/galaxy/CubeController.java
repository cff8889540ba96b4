package evderix.galaxy;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.utils.FirstPersonCameraController;

/**
 * Desktop camera control fed by GalaxyWallpaper: while W/S are held update moves the camera along
 * its direction, A/D sideways; a drag turns it. Q and E stay the wallpaper's camera target keys.
 */
final class CubeController extends FirstPersonCameraController {

	CubeController(PerspectiveCamera camera) {
		super(camera);
		upKey = -1;
		downKey = -1;
	}

	void handleKeyDown(int keycode) {
		keyDown(keycode);
	}

	void handleKeyUp(int keycode) {
		keyUp(keycode);
	}

	void handleTouchDown(int x, int y, int pointer, int button) {
		touchDown(x, y, pointer, button);
	}

	void handleTouchUp(int x, int y, int pointer, int button) {
		touchUp(x, y, pointer, button);
	}

	void handleTouchDragged(int x, int y, int pointer) {
		touchDragged(x, y, pointer);
	}
}
