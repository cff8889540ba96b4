/*
 * Runs GalaxyWallpaper's lifecycle, offset, key, touch, tap and screenshot handling against a
 * headless application. Each test first writes a camera movement mode and zoom to the preferences,
 * then calls create and resize as libGDX would at start. It then drives the wallpaper and checks
 * the camera, the target x or the files it writes.
 */
package evderix.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;

/**
 * GalaxyWallpaper driven as libGDX drives it, on the headless backend as the desktop type, with a GL
 * that draws nothing and a 480×800 screen. The preferences and Pictures lie under the test's home.
 */
public class GalaxyWallpaperTest {
	/**
	 * Every GL call returning int answers 1 and every boolean call false, so shaders, meshes and
	 * cubemaps get handles without a real context.
	 */
	static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null);
	/**
	 * In movement mode 1, the eased camera x settles at WIDTH / 2 for an x offset of 1.
	 */
	static final float WIDTH = (float) (22.8f * Math.tan(0.5263108611106873) * 2);

	private HeadlessApplication app;
	private Preferences prefs;
	private final GalaxyWallpaper wallpaper = new GalaxyWallpaper();
	private final StringBuilder log = new StringBuilder();

	@Before
	public void start() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Each test's preferences are cleared in start, so only what begin writes differs from the
		// defaults.
		config.preferencesDirectory = "galaxy-test-prefs/";
		app = new HeadlessApplication(new ApplicationAdapter() { }, config) {
			@Override
			public ApplicationType getType() {
				return ApplicationType.Desktop;
			}
		};
		app.setApplicationLogger(new HeadlessApplicationLogger() {
			@Override
			public void log(String tag, String message) {
				log.append(message).append('\n');
			}
		});
		// These are set after the application is built, so they are the GL and graphics the
		// wallpaper sees.
		Gdx.gl = Gdx.gl20 = GL;
		Gdx.graphics = new MockGraphics() {
			@Override
			public GL20 getGL20() {
				return GL;
			}

			@Override
			public int getBackBufferWidth() {
				return 480;
			}

			@Override
			public int getBackBufferHeight() {
				return 800;
			}

			@Override
			public float getDeltaTime() {
				return 0.016f;
			}
		};
		prefs = Gdx.app.getPreferences("evderix.galaxylivewallpaperfree_preferences");
		prefs.clear();
	}

	@After
	public void stop() {
		app.exit();
	}

	private PerspectiveCamera begin(String cameraMovement, int zoom) {
		prefs.putString("cameramovement", cameraMovement).putInteger("cameraZoom", zoom).flush();
		wallpaper.create();
		wallpaper.resize(480, 800);
		return wallpaper.perspCamera;
	}

	@Test
	public void splineModeAndZoomPlaceTheCamera() {
		PerspectiveCamera camera = begin("4", 200);
		Vector3 onPath = wallpaper.cameraPath.spline.valueAt(new Vector3(), 0.5f);
		assertEquals(onPath.x, camera.position.x, 1e-4f);
		// In spline mode, zoom 200 puts the camera at the spline's midpoint, lifted 11.4 along z.
		assertEquals(onPath.y, camera.position.y, 1e-4f);
		assertEquals(11.4f + onPath.z, camera.position.z, 1e-4f);
	}

	@Test
	public void offsetEasesTheCameraOntoItsTarget() {
		PerspectiveCamera camera = begin("1", 100);
		assertEquals(0f, camera.position.x, 1e-4f);
		wallpaper.offsetChange(1f, 0f, 0.25f, 0f, 0, 0);
		wallpaper.render();
		float first = camera.position.x;
		// One frame moves the camera only part of the way, to more than 0 and less than a quarter
		// of WIDTH.
		assertTrue(first > 0f && first < WIDTH / 4);
		for (int frame = 0; frame < 400; frame++) {
			wallpaper.render();
		}
		assertEquals(WIDTH / 2, camera.position.x, 1e-4f);
		wallpaper.render();
		// Zero tolerance: once close, the easing must land exactly on the target rather than keep
		// approaching it.
		assertEquals(WIDTH / 2, camera.position.x, 0f);
	}

	@Test
	public void previewUsesTheRawOffset() {
		begin("3", 100);
		wallpaper.offsetChange(0.25f, 0f, 0.25f, 0f, 0, 0);
		// Mode 3 maps offset 0.25 to 0.55775 - 0.0781875 = 0.4795625.
		assertEquals(2.231f * 0.25f - 0.0625f * 1.251f, wallpaper.targetCameraX, 1e-5f);
		wallpaper.previewStateChange(true);
		wallpaper.offsetChange(0.25f, 0f, 0.25f, 0f, 0, 0);
		// In preview the raw offset becomes the target unchanged.
		assertEquals(0.25f, wallpaper.targetCameraX, 0f);
	}

	@Test
	public void screenshotsAreNumberedOnePastTheHighest() {
		begin("2", 100);
		FileHandle folder = Gdx.files.external("Pictures/radiantparticles/");
		// The folder is deleted so the numbering starts from an empty folder; after P, J, P it
		// holds the unnumbered file and files 1 and 2.
		folder.deleteDirectory();
		wallpaper.keyDown(Keys.P);
		wallpaper.keyDown(Keys.J);
		wallpaper.keyDown(Keys.P);
		assertTrue(folder.child("radiantparticles.png").exists());
		assertTrue(folder.child("radiantparticles2.png").exists());
		Pixmap shot = new Pixmap(folder.child("radiantparticles1.png"));
		// The saved image takes the 480×800 back-buffer size from the mock graphics.
		assertEquals(480, shot.getWidth());
		assertEquals(800, shot.getHeight());
		shot.dispose();
	}

	@Test
	public void keysAndDragsMoveTheCamera() {
		PerspectiveCamera camera = begin("2", 100);
		Vector3 before = camera.position.cpy();
		wallpaper.keyDown(Keys.UP);
		assertEquals(before.y + 1f, camera.position.y, 1e-4f);

		float distance = camera.position.len();
		before.set(camera.position);
		wallpaper.keyDown(Keys.LEFT);
		// LEFT orbits the camera: its distance from the origin stays the same while it moves more
		// than 1.
		assertEquals(distance, camera.position.len(), 1e-3f);
		assertTrue(camera.position.dst(before) > 1f);

		before.set(camera.position);
		wallpaper.keyDown(Keys.W);
		wallpaper.render();
		assertEquals(0.08f, camera.position.dst(before), 1e-4f);
		wallpaper.keyUp(Keys.W);
		before.set(camera.position);
		wallpaper.render();
		// After W is released, a frame leaves the camera exactly where it was.
		assertEquals(before, camera.position);

		wallpaper.touchDown(100, 100, 0, 0);
		wallpaper.touchDragged(130, 100, 0);
		wallpaper.touchUp(130, 100, 0, 0);
		// A 30-pixel drag to the right moves the camera 1 unit toward negative x.
		assertEquals(before.x - 1f, camera.position.x, 1e-4f);

		wallpaper.keyDown(Keys.E);
		assertEquals(1f, wallpaper.targetCameraX, 0f);
		wallpaper.keyDown(Keys.Q);
		assertEquals(0f, wallpaper.targetCameraX, 0f);
		// Q, E and R set the target x to 0, 1 and 0.5 directly.
		wallpaper.keyDown(Keys.R);
		assertEquals(0.5f, wallpaper.targetCameraX, 0f);
	}

	@Test
	public void tapsAreHandedToTheWallpaper() {
		// debug is static, so finally resets it for the tests that run after this one.
		GalaxyWallpaper.debug = true;
		try {
			GestureDetector detector = new GestureDetector(new WallpaperGestureListener(wallpaper));
			// A down and up at one point with no time between them is a tap, which reaches
			// logTouchTap as whole pixels.
			detector.touchDown(5, 7, 0, 0);
			detector.touchUp(5, 7, 0, 0);
			assertTrue(log.toString().contains("x: 5 y: 7"));
		} finally {
			GalaxyWallpaper.debug = false;
		}
	}

	@Test
	public void resumeRebuildsWhenNeededAndDisposeReleases() {
		begin("2", 100);
		SceneRenderer renderer = wallpaper.renderer;
		wallpaper.pause();
		wallpaper.resume();
		assertEquals(renderer, wallpaper.renderer);
		// A null key still marks the scene for a rebuild, so the next resume builds a new
		// renderer, unlike the plain pause and resume before it.
		wallpaper.loadPreferences("evderix.galaxylivewallpaperfree_preferences", null);
		wallpaper.resume();
		assertNotSame(renderer, wallpaper.renderer);
		wallpaper.dispose();
		assertNull(wallpaper.skybox);
	}
}
