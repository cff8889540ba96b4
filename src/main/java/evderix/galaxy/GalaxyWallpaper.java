/*
 * Drives a libGDX live-wallpaper scene. create loads preferences, chooses the input route (a
 * gesture detector on Android, this object directly elsewhere) and makes a blank texture. resize
 * and resume rebuild the cameras, skybox, camera spline and SceneRenderer through initScene
 * whenever needsInit is set. Each render eases cameraX toward targetCameraX in updateCamera,
 * places the perspective camera according to cameraMode and hands it to the renderer. Wallpaper
 * offsets and desktop keys only set targetCameraX through setCameraTarget, so the camera glides
 * rather than jumps. loadPreferences always sets needsInit, so the first resize after create
 * builds the scene before renderer is used.
 */
package evderix.galaxy;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.MipMapGenerator;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import engine.scene.Scene;
import engine.scene.Shape;
import evderix.util.ImageSaver;

/**
 * Serves as the libGDX lifecycle listener, the desktop input processor and the Android wallpaper
 * listener at once, so every callback below shares the same camera and renderer fields.
 */
public final class GalaxyWallpaper implements ApplicationListener, InputProcessor, AndroidWallpaperListener {
	/**
	 * debug log enabling
	 */
	public static boolean debug = false;

	/**
	 * Copies of the Palette colours, so changing these does not alter Palette's own instances.
	 */
	protected static Color startColor = new Color(Palette.startColor);
	protected static Color endColor = new Color(Palette.endColor);
	/**
	 * Created in initScene; resize, render, keyDown and updateCamera all call it, so it must exist
	 * before any of them runs.
	 */
	SceneRenderer renderer;
	/**
	 * Spline through eight control points, built in initScene and sampled by updateCamera in
	 * camera modes 30 and 31.
	 */
	CameraPath cameraPath;

	private int frameCounter = 0;

	// touch related
	private int dragX;
	/**
	 * Pixel movement since the previous drag event, recomputed on every touchDragged.
	 */
	private int dragY;
	private float cameraStep;
	/**
	 * Seeded by touchDown and advanced on each drag, so dragX and dragY are always relative to the
	 * last event rather than to the first touch.
	 */
	private int lastTouchX, lastTouchY;

	private Scene scene;

	// OpenGL rendering fields
	private ShaderProgram currentShader, shaderNormal, shaderAlt;
	/**
	 * Wall-clock milliseconds at the start of render and the time the render body took.
	 */
	private long frameStartTime, frameTime;

	// OpenGL rendering essentials
	protected PerspectiveCamera perspCamera;
	protected OrthographicCamera orthoCamera;
	CubeController cubes;
	Texture blankTexture;

	// OpenGL frame buffer stuff
	FrameBuffer frameBufferA, frameBufferB;

	// GalaxyWallpaper rendering objects
	public boolean fullVersion;
	private float tiltFactor = 0.0006f;
	private final float[] lightPosition = new float[] { -4.0f, 2.0f, 12.0f, 1f };
	/**
	 * paused follows previewStateChange; offsetStarted latches on the first real scroll. Both
	 * decide whether setCameraTarget remaps its input.
	 */
	public boolean paused = false;
	public boolean offsetStarted = false;
	private float blendFactor = 0.5f;
	private boolean active = false;

	private Vector3 defaultEyePos = new Vector3(0, 0, 15f);
	private float[] tmpValuesA = new float[4];
	private Vector3 tmpVec = new Vector3();
	private float[] tmpValuesB = new float[4];
	private boolean dirty = false;

	private Matrix4 viewMatrix = new Matrix4();

	private Matrix4 projectionMatrix = new Matrix4();
	private Matrix4 modelMatrix = new Matrix4();

	private Matrix4 tempMatrix = new Matrix4();

	private Matrix4 invMatrix = new Matrix4();

	private Shape[] shapes = new Shape[4];
	private int gridSize = 2;
	private float scale = 1f;
	private float displacement = 1;
	private long frameMillis = 50;
	private int cubesX = 9;
	private int cubesY = 10;
	private boolean useDepth = true;
	private boolean useBlend = true;
	private int graphicMode = 1;
	private int shaderMode = 1;
	private float zoomStart = 1.0f;
	private float smoothing = 0.6f;
	protected double smoothTime = 100.0;
	private boolean initialOffset = true;
	private int maxSteps = 50;

	private int lastWidth = 0;
	private int lastHeight = 0;
	private float lastDelta = 0.0f;
	protected double fpsLimit = 33.0;

	private float deltaMillis = 0;

	private Matrix4 rotMatrix = new Matrix4();
	private float fieldOfView = 45.0f;
	Vector3 lightDir = new Vector3(0, 0, 1);
	private Random random = new Random();
	private float cameraSpeed = 0.6f;
	/**
	 * Current horizontal camera parameter, normally in 0..1 with 0.5 as the centre; targetCameraX
	 * is the value updateCamera eases it toward.
	 */
	private float cameraX = 0.5f;
	float targetCameraX = 0.5f;

	// temporary vars for positions
	protected Vector3 tmpPosA = new Vector3();
	protected Vector3 tmpPosB = new Vector3();

	Skybox skybox = null;

	ShaderProgram postShader = null;
	Mesh[] meshes = new Mesh[5];
	float alpha = 0.0f;
	Vector3 camPos = new Vector3(0, 0, 0);
	Vector3 camDir = new Vector3(0, 0, 0);
	Long lastTime = -1L;
	float rotation = 0.0f;
	Vector3 tmpVec2 = new Vector3();
	/**
	 * Set by loadPreferences and cleared only when initScene finds GL20 available, so a failed
	 * init is retried on the next resize or resume.
	 */
	public boolean needsInit = false;
	/**
	 * loadPreferences recomputes this as 2280 / zoomPercent, giving 22.8 at 100% zoom and 11.4 at
	 * 200%.
	 */
	private float cameraDistance = 22.802156f;
	private double tanHalfFov = Math.tan(0.5263108611106873);
	/**
	 * Scales the sideways travel in camera modes 0 and 1: with tan(0.5263) about 0.581 and
	 * distance 22.8, the width is about 26.5, so mode 0 slides x from about -13.25 to 13.25.
	 */
	private float visibleWidth = (float) (cameraDistance * tanHalfFov * 2d);
	/**
	 * Chosen from the "cameramovement" preference: 0 slides in front of the galaxy, 1 stays close
	 * to the centre, 30 and 31 follow cameraPath.
	 */
	private int cameraMode = 0;
	/**
	 * Only read in mode 0: 11 keeps the height fixed at 2, 10 moves x and y together diagonally.
	 */
	private int cameraSubMode = 11;
	private boolean cameraOffset = false;
	private float galaxySpeed = 3.0f;
	private int galaxyGraphic = 1;
	/**
	 * Range for renderer.godrayScale when reduceGodray is set; otherwise the maximum is used.
	 */
	float godrayMin = 1.1f;
	float godrayMax = 1.4f;
	private boolean reduceGodray = false;
	private int starCount = 7000;
	private int galaxyGlow = 3;
	private boolean darkenStars = false;
	/**
	 * Reused every frame by updateCamera, so sampling the spline allocates nothing.
	 */
	Vector3 tmpSplinePos = new Vector3();

	/**
	 * Delegates to the private constructor and leaves fullVersion false, so create reads the free
	 * preference store.
	 */
	public GalaxyWallpaper() {
		this((byte) 0);
		fullVersion = false;
	}
	private GalaxyWallpaper(byte marker) {
		super();
		fullVersion = false;
	}

	/**
	 * KEY CALLBACKS pass on to cube controller, desktop only
	 ***/
	@Override
	public final boolean keyDown(int keycode) {

		// Only non-Android backends act on keys; the values are libGDX key codes, as the inline
		// labels show.
		if (Gdx.app.getType() != ApplicationType.Android) {
			renderer.setDirty(true);

			cubes.handleKeyDown(keycode);

			switch (keycode) {
			case 8: // 1
				rotation += 0.5f;
				break;
			// Key 2 lowers rotation and then carries on into the logging branch of key 9.
			case 9: // 2
				rotation -= 0.5f;
				// falls through
			case 16: // 9
				Gdx.app.log("cam pos:", "" + perspCamera.position.toString());
				Gdx.app.log("cam dir:", "" + perspCamera.direction.toString());
				break;
			case 19: // up
				perspCamera.translate(0, 1f, 0);
				break;
			case 20: // down
				perspCamera.translate(0, -1f, 0);
				break;
			case 21: // left
				// Left and right orbit the camera around the origin by -10 and +10 degrees through
				// moveCameraTo.
				moveCameraTo(new Vector3(0, 0, 0), false);
				break;
			case 22: // right
				moveCameraTo(new Vector3(0, 0, 0), true);
				break;
			case 33: // E
				// E, Q and R set the target to the right end, left end and centre of the 0..1
				// range; updateCamera then eases toward it.
				setCameraTarget(1.0f);
				break;
			case 34: // F
				perspCamera.rotateAround(perspCamera.direction.cpy(), perspCamera.direction.cpy(), 5f);
				break;
			case 38: { // J
				// J always writes to the same file name, so each press replaces the earlier
				// capture.
				FileHandle folder = Gdx.files.external("Pictures/radiantparticles/");
				String filename = "radiantparticles";
				String ext = ".png";
				FileHandle target = Gdx.files.external(folder.path() + "/" + filename + ext);
				Gdx.app.log("files write", "writing to: " + target.path());
				ImageSaver.save(target);
				break;
			}
			case 41: // M
				perspCamera.rotateAround(perspCamera.direction.cpy(), perspCamera.direction.cpy(), 90f);
				break;
			// P picks the next free number. For example, radiantparticles.png,
			// radiantparticles-7.png and radiantparticles12.png reduce to "", "7" and "12"; ""
			// fails to parse and counts as 0, so max becomes 12 and the save goes to
			// radiantparticles13.png. With no files it writes radiantparticles1.png.
			case 44: { // P
				System.getProperty("user.home");
				FileHandle dir = Gdx.files.external("Pictures/radiantparticles/");
				FileHandle[] files = dir.list("png");

				int max = 0;
				for (int i = 0; i < files.length; i++) {
					Gdx.app.log("files", "" + files[i].name());
					//radiantparticles123.png -> 123
					int num = 0;
					String newString = files[i].nameWithoutExtension();
					newString = newString.replace("radiantparticles", "");
					//strip all non alphanumerics
					newString = newString.replaceAll("[^\\p{L}\\p{N}]", "");
					Gdx.app.log("files new", "" + newString);

					try {
						num = Integer.valueOf(newString);
					} catch (NumberFormatException ex) {
						// silently ignore errors
					}
					if (num >= max) {
						max = num;
					}
				}
				String filename = "radiantparticles" + (max + 1) + ".png";

				FileHandle target = Gdx.files.external(dir.path() + "/" + filename);
				Gdx.app.log("files write", "writing to: " + target.path());
				ImageSaver.save(target);
				break;
			}
			case 45: // Q
				setCameraTarget(0.0f);
				break;
			case 46: // R
				setCameraTarget(0.5f);
				break;
			// Multiplying by the inverse of the identity leaves the position unchanged, so the net
			// effect is turning the camera toward the origin.
			case 62: { // space
				// transform the camera position and look back at the origin
				Matrix4 matrix = new Matrix4();
				matrix.idt();
				matrix.inv();
				perspCamera.position.mul(matrix);
				perspCamera.lookAt(0.0f, 0.0f, 0.0f);
				break;
			}
			default:
				break;
			}
			// Marks the renderer dirty again after the key's change, so the next frame redraws.
			renderer.setDirty(true);
		}
		// Returns false, so the key event is never reported as consumed.
		return false;
	}

	/**
	 * Orbits around the origin whatever `where` is. It measures the distance from the zero vector
	 * y, jumps to the origin, turns 10 degrees about up, then backs off that distance along the
	 * new direction. A camera at (0,0,22) ends 22 units from the origin, turned 10 degrees.
	 */
	private void moveCameraTo(Vector3 where, boolean changeRot) {
		perspCamera.lookAt(where.x, where.y, where.z);
		final Vector3 dif = new Vector3();
		perspCamera.update();
		Vector3 y = new Vector3();
		float dist = y.dst(perspCamera.position);
		perspCamera.position.set(y);
		if (changeRot) {
			perspCamera.rotate(perspCamera.up, 10);
		} else {
			perspCamera.rotate(perspCamera.up, -10);
		}
		dif.set(perspCamera.direction.cpy().scl(-dist));
		perspCamera.translate(dif.x, dif.y, dif.z);

	}

	@Override
	public final boolean keyUp(int keycode) {
		// Forwards on every platform, unlike keyDown; cubes must already exist from initScene or
		// resize.
		cubes.handleKeyUp(keycode);
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;

	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		return false;

	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;

	}

	@Override
	public final void iconDropped(int x, int y) {

	}

	/**
	 * TOUCH CALLBACKS pass on to cube controller
	 ***/
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		// Records the start point so the first drag delta is measured from the touch.
		lastTouchX = x;
		lastTouchY = y;
		if (debug) {
			Gdx.app.log("touchdown", "touchdown: " + x + " : " + y);
		}
		// pass on initial touch to camera controller
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			cubes.handleTouchDown(x, y, pointer, button);
		}

		return false;

	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		cubes.handleTouchUp(x, y, pointer, button);

		return false;

	}

	/**
	 * Every 30 pixels of drag moves the camera one unit. Dragging right moves it toward -x, and
	 * dragging down moves it toward +y, because the screen y axis points down.
	 */
	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// get relative positions and store the current ones to use for the
		// next one
		dragX = (x - lastTouchX);
		dragY = (y - lastTouchY);
		lastTouchX = x;
		lastTouchY = y;

		if (Gdx.app.getType() != ApplicationType.Android) {
			// move camera when dragging
			perspCamera.translate(-(dragX / 30f), 0, 0);
			perspCamera.translate(0, (dragY / 30f), 0);
			cubes.handleTouchDragged(x, y, pointer);

		}

		return false;

	}

	// sets up preferences, shader, input handling and the blank texture
	@Override
	public final void create() {

		// hardware mip map generation only on Android
		if (Gdx.app.getType() == ApplicationType.Android) {
			MipMapGenerator.setUseHardwareMipMap(true);
		} else {
			MipMapGenerator.setUseHardwareMipMap(false);
		}

		// Chooses the preference store. loadPreferences sets needsInit, so the scene itself is
		// built by the first resize.
		if (fullVersion == true) {
			loadPreferences("evderix.galaxylivewallpaper_preferences", null);
		} else {
			// free version preferences
			loadPreferences("evderix.galaxylivewallpaperfree_preferences", null);
		}
		// With pedantic off, setting a uniform the shader does not declare does not throw.
		ShaderProgram.pedantic = false;
		ShaderProgram.pedantic = false;
		// shaderMode 1 selects shaderAlt; setShader tolerates there being no current shader yet.
		if (shaderMode == 1) {
			setShader(true);
		} else {
			setShader(false);
		}

		// Android routes touches through a GestureDetector wrapping WallpaperGestureListener;
		// other backends send raw events to this object.
		if (Gdx.app.getType() == ApplicationType.Android) {
			Input input = (Gdx.input);
			WallpaperGestureListener galaxyGestureListener = new WallpaperGestureListener(this);
			input.setInputProcessor(new GestureDetector(galaxyGestureListener));
		} else {
			Gdx.input.setInputProcessor(this);
		}

		// Builds a 1x1 opaque white texture. The pixmap is disposed once the Texture constructor
		// has consumed it.
		final Color color = new Color(1, 1, 1, 1);
		Pixmap pixmap = new Pixmap(1, 1, Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		blankTexture = new Texture(pixmap);
		pixmap.dispose();
		if (Gdx.app.getType() == ApplicationType.Android) {
			setFrameTime(16);
		} else {
			setFrameTime(16);
		}

	}

	// use reflection to set the allocated frame time variable in libgdx's
	// private guts
	public static void setFrameTime(long allocated) {
		// set allocated minimum frame time before allocating cpu time to other
		// threads
		if (Gdx.app.getType() == ApplicationType.Android) {
			Graphics guts = (Gdx.app.getGraphics());
			Class clazz = guts.getClass();
			Field field;
			try {
				field = clazz.getField("ALLOCATEDFRAMETIME");
				field.setAccessible(true);
				field.setLong(guts, allocated);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends the current shader before swapping the reference. On the first call from create nothing
	 * is set, and the NullPointerException is caught and logged.
	 */
	private void setShader(boolean isAlt) {
		try {
			currentShader.end();
		} catch (NullPointerException ex) {
			Gdx.app.log("Cube LWP", "shader.end NPE");
		}
		if (debug) {
			Gdx.app.log("examplesoft", "setShader");
		}

		if (isAlt == true) {
			currentShader = shaderAlt;
		} else {
			currentShader = shaderNormal;
		}
	}

	/**
	 * Needs a live GL20; without it nothing is built and needsInit stays true for a later retry.
	 * For landscape the field of view shrinks: at 1920x1080 the aspect is 1.778, and 60 / 1.778
	 * truncates to 33 through the int compound assignment. Portrait keeps 60.
	 */
	private void initScene(int width, int height) {
		if (Gdx.graphics.getGL20() != null) {
			float aspectRatio = width / (float) height;
			int fov = 60;

			if (aspectRatio > 1.0d) {
				fov *= 1.0f / (aspectRatio);
			}
			perspCamera = new PerspectiveCamera(fov, width, height);
			perspCamera.translate(0, 0, -2);
			// Only the last assignments to near and far take effect: 1 and 200.
			perspCamera.near = 0.01f;
			perspCamera.near = 10f;
			perspCamera.far = 100.0f;
			perspCamera.near = 1.0f;
			perspCamera.far = 200f;
			perspCamera.update();

			// need to reset cameras bounds whenever the area changes
			cubes = new CubeController(perspCamera);

			if (debug) {
				Gdx.app.log("examplesoft", "number of cubes: " + cubesX + " X " + cubesY + " TOTAL: " + (cubesX * cubesY));
			}

			// Sized in pixels, one world unit per screen pixel.
			orthoCamera = new OrthographicCamera(width, height);
			orthoCamera.translate(0, 0, -2);
			orthoCamera.update();

			final Long loadStart = System.currentTimeMillis();

			// Loads the skybox with a black tint and nearest mip filtering for both minification
			// and magnification.
			skybox = new Skybox("textures/skyboxes/3/spacegalaxy2", ".ktx", new Color(0.0f, 0.0f, 0.0f, 1.0f).toFloatBits(), TextureFilter.MipMapNearestNearest, TextureFilter.MipMapNearestNearest);

			if (debug) {
				Gdx.app.log("Examplesoft", "Loaded skybox  in: " + (System.currentTimeMillis() - loadStart) + " milliseconds");
			}
			scene = new Scene();
			// Each following set overwrites the previous one, so the camera leaves this block at
			// the last position and direction until updateCamera places it by mode.
			perspCamera.position.set((cameraX - 0.5f) * 18, 0.0f, 14.0f - Math.abs((0.5f - cameraX) * 7));
			perspCamera.position.set(-9, 0, 22);
			perspCamera.lookAt( (cameraX - 0.5f) * 5, 0.0f, 0.0f);

			perspCamera.position.set(25.219f, 10.078474f, 16.31202f);
			perspCamera.direction.set(-0.8905832f, -0.4492686f, -0.07084668f);
			perspCamera.update();
			
			perspCamera.position.set(9.886363f, 3.404898f, 23.905376f);
			perspCamera.direction.set(-0.61043787f, -0.21573196f, -0.76211894f);
			perspCamera.update();
			
			perspCamera.position.set(9.034028f, 4.7868934f, 26.351402f);
			perspCamera.direction.set(-0.51905525f,-0.44583938f,-0.7292523f);
			perspCamera.update();

			
			perspCamera.position.set(0, 2, cameraDistance);
			perspCamera.lookAt(0.0f, 0.0f, 0.0f);
			perspCamera.update();
			
			perspCamera.position.set(-10.215686f,-1.6022635f,14.005122f);
			perspCamera.direction.set(0.76685363f,0.069930755f,-0.63770676f);
			perspCamera.update();

			cameraPath = new CameraPath();
			// Default control points run from upper left to lower right and step back in z toward
			// the end.
			float x[] = { -13.0f, -9.284f, -5.57f, -1.856f, 1.858f, 5.572f, 9.286f, 13.0f };
			float y[] = { 10.0f, 8.0f, 6.0f, 3.0f, 2.0f, -2.0f, -4.0f, 0.0f };
			float z[] = { 0.0f, 0.0f, 0.0f, 0.0f, -3.0f, -6.0f, -8.0f, -10.0f };
			
			// Mode 30 uses the same points shifted one unit toward -x.
			if (cameraMode == 30) {
				x = new float[] { -13.0f, -9.284f, -5.57f, -1.856f, 1.858f, 5.572f, 9.286f, 13.000f };
				for (int i = 0; i < 8; i++) {
					x[i] += -1.0f;
				}
				y = new float[] { 10.0f, 8.0f, 6.0f, 3.0f, 2.0f, -2.0f, -4.0f, 0.0f };
				z = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, -3.0f, -6.0f, -8.0f, -10.0f };
			}
			
			// Mode 31 places the points 45 degrees apart on an ellipse with radii 6.6 and 3.6,
			// then pulls the first three left. Point 0 at theta 0 gives x 6.6 - 8 = -1.4, y 0;
			// point 2 at 90 degrees gives x about 0 - 3 = -3, y 3.6. The z values stay the
			// defaults.
			if (cameraMode == 31) {
				x = new float[] { -13.0f, -9.284f, -5.57f, -1.856f, 1.858f, 5.572f, 9.286f, 13.000f };
				y = new float[] { 10.0f, 8.0f, 6.0f, 3.0f, 2.0f, -2.0f, -4.0f, 0.0f };
				z = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, -3.0f, -6.0f, -8.0f, -10.0f };
				float xScaleFactor = 2.2f; // Adjust this value to shrink or expand the ellipse horizontally
				float yScaleFactor = 1.2f;  // Adjust this value to shrink or expand the ellipse vertically
				float xOffset = 0.0f; // Change this to position the ellipse horizontally
				float yOffset = 0.0f; // Change this to position the ellipse vertically
				for (int i = 0; i < 8; i++) {
					float theta = (float) (2.0 * Math.PI * (float) i / 8.0);
					float xContribution = (float) (3.0 * Math.cos(theta));
					float yContribution = (float) (3.0 * Math.sin(theta));
					x[i] = xOffset + xScaleFactor * xContribution;
					y[i] = yOffset + yScaleFactor * yContribution;
				}
				x[0]-=8;
				x[1]-=5;
				x[2]-=3;
			}

			Vector3[] positions = new Vector3[8];
			for (int i = 0; i < 8; ++i) {
				positions[i] = new Vector3(x[i], y[i], z[i]);
			}
			// cameraPath is new on every initScene, so points never accumulate across rebuilds.
			cameraPath.points.addAll(Arrays.asList(positions));
			// build the spline and its x extent from the control points
			CameraPath path = cameraPath;
			// A non-continuous Catmull-Rom spline over eight points has five spans; t = 0 lands on
			// the second point and t = 1 on the seventh, while the end points only shape the
			// curve.
			path.spline = new CatmullRomSpline<Vector3>(path.points.toArray(new Vector3[path.points.size()]), false);
			// The x extent comes from the first and last control points: -13 to 13 (range 26) by
			// default, -1.4 to about 4.67 in mode 31.
			path.startX = path.points.get(0).x;
			path.endX = path.points.get(path.points.size() - 1).x;
			path.rangeX = path.endX - path.startX;
			Vector3 position = new Vector3();
			cameraPath.spline.valueAt(position, 0.5f);

			// Passes the values just read from preferences, so a rebuild picks up changed
			// settings; clearing needsInit stops further rebuilds.
			renderer = new SceneRenderer(skybox, perspCamera, galaxyGraphic, starCount, galaxyGlow, galaxySpeed, darkenStars,
					cameraPath);
			needsInit = false;
		} else {
			// not ready yet, will need to init soon
			Gdx.app.log("Examplesoft", "Null GL20 while trying to init");
		}
	}

	@Override
	public final void resize(int width, int height) {
			// Records whether initScene ran, so the camera is not built twice in one call.
			boolean done = false;

			if (needsInit == true) {
				if (debug) {
					Gdx.app.log("examplesoft", "Reloading Prefs from disk and reinit");
				}
				// loadPreferences must come before initScene: it sets needsInit to true and
				// initScene resets it. In the other order, every resize would rebuild the scene.
				done = true;
				if (fullVersion == true) {
					loadPreferences("evderix.galaxylivewallpaper_preferences", null);
				} else {
					// free version preferences
					loadPreferences("evderix.galaxylivewallpaperfree_preferences", null);
				}
				initScene(width, height);
			}

			renderer.setDirty(true);
			// lastWidth starts at 0, so the first resize always enters here and places the camera.
			if (width != lastWidth || height != lastHeight) {
				lastWidth = width;
				lastHeight = height;
				// checks to make sure not already done from the needsInit
				// reapplication
				if (done == false) {
					// Rebuilds the camera with the same field-of-view rule as initScene, and a new
					// CubeController because the old one holds the replaced camera.
					float aspectRatio = width / (float) height;
					int fov = 60;

					if (aspectRatio > 1.0d) {
						fov *= 1.0f / (aspectRatio);
					}
					perspCamera = new PerspectiveCamera(fov, width, height);
					perspCamera.translate(0, 0, -2);
					perspCamera.near = 0.01f;
					perspCamera.near = 10f;
					perspCamera.far = 100.0f;
					perspCamera.near = 1.0f;
					perspCamera.far = 200f;
					perspCamera.update();
					cubes = new CubeController(perspCamera); 
					perspCamera.position.set(0, 2, cameraDistance);
					perspCamera.lookAt(0.0f, 0.0f, 0.0f);
					perspCamera.update();
				}
				// Forcing places the camera by mode at once, even when cameraX already equals the
				// target.
				updateCamera(0, true);
			}
	}

	// draws one frame
	@Override
	public final void render() {

		try {
			frameStartTime = System.currentTimeMillis();

			Gdx.gl.glClearColor(0, 0, 0, 1);
			// color and depth buffer bits
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

			// Converted to milliseconds because updateCamera scales by delta / smoothTime, with
			// smoothTime in milliseconds.
			deltaMillis = Gdx.graphics.getDeltaTime()*1000;
			updateCamera(deltaMillis,false);

			// The cube controller is only stepped on desktop, matching the desktop-only forwarding
			// of touches.
			if (Gdx.app.getType() == ApplicationType.Desktop) {
				cubes.update(Gdx.graphics.getDeltaTime());
			}
			if (Gdx.graphics.getGL20() == null) {
				Gdx.app.log("examplesoft", "GL20 is null, before shaderprogram init");
			}
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

			// cull face and depth test
			Gdx.gl.glEnable(GL20.GL_CULL_FACE);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

			// Recomputes the camera matrices after updateCamera moved or turned it, before the
			// renderer reads them.
			perspCamera.update();
			renderer.render(perspCamera);

			Gdx.gl.glDisable(GL20.GL_CULL_FACE);

			frameTime = System.currentTimeMillis() - frameStartTime;
		} catch (NullPointerException ex) {
			Gdx.app.log("examplesoft", "NPE: ");
			ex.printStackTrace();
		} catch (IllegalStateException ex2) {
			ex2.printStackTrace();
		}
	}

	@Override
	public final void pause() {
	}

	// reinitialises if needed and reloads the skybox
	@Override
	public final void resume() {
		// Rebuilds if preferences changed while paused, then forces camera placement and asks
		// Skybox to reload.
		if (needsInit == true) {
			initScene(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		updateCamera(0,true);

		Skybox.reload();
	}

	// releases the skybox and frame buffers
	@Override
	public final void dispose() {
		// Each release sits in its own try, so a failure disposing the skybox does not stop the
		// frame buffers from being released.
		try {
			skybox.dispose();
			skybox = null;
		} catch (Exception ex) {
			// resources may not have been created
		}
		try {
			frameBufferA.dispose();
			frameBufferB.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Logs only when debug is on and always returns false.
	 */
	public static boolean logTouchTap(int x, int y) {
		if (debug) {
			Gdx.app.log("touch", "got touchTap in oglcubes:...............");
			Gdx.app.log("touch", "x: " + x + " y: " + y);
		}
		return false;
	}

	/**
	 * Always stores x first. Only once offsets have started and preview is off may it be remapped
	 * by 2.231x - 1.251x², which sends 0 to 0, 0.5 to about 0.803 and 1 to 0.98. Mode 1 uses the
	 * curve, and cameraOffset applies it in modes 0 and 1 but not in modes 30 and 31.
	 */
	public final void setCameraTarget(float x) {
		// requests a camera movement, if visible and motion isn't disabled,
		// then set target x
		// and updateCamera() will handle smooth motion
		targetCameraX = x;
		if (offsetStarted && !paused) {

			if (cameraMode == 30 || cameraMode == 31) {

				targetCameraX = x;
			} else {
				if (cameraMode == 0) {
					targetCameraX = x;
				} else if (cameraMode == 1) {
					targetCameraX = (float) ( 2.231f * (x) - Math.pow(x, 2) * 1.251f);
				}
				if (cameraOffset) {
					targetCameraX = (float) ( 2.231f * (x) - Math.pow(x, 2) * 1.251f);
				}
			}
		} else {
			targetCameraX = x;
		}
	}

	/**
	 * Eases exponentially: step = cameraSpeed * (target - current) * delta / smoothTime, with
	 * delta capped at 100 ms. At speed 0.4, current 0.5, target 1 and 16 ms, the step is 0.4 * 0.5
	 * * 0.16 = 0.032, giving 0.532. Gaps under 0.0001 snap to the target.
	 */
	private void updateCamera(float delta,boolean force) {
		if (targetCameraX != cameraX || force) {
			renderer.setDirty(true);
			// cleaner and quicker to just check if it's off by a whisker
			if (Math.abs(targetCameraX - cameraX) < 0.0001f) {
				cameraX = targetCameraX;
				if (debug) {
					Gdx.app.log("camera x pos:", "target met, current is now: " + cameraX);
				}
			}
			cameraStep = cameraSpeed * (targetCameraX - cameraX);

			// correct camera step for FPS changes
			delta = delta > 100 ? 100 : delta;
			cameraStep *= (float) (delta / smoothTime);

			// Targets outside 0..1 are only logged; neither the camera nor the god-ray scale
			// changes.
			if (targetCameraX < 0.0f || targetCameraX > 1.0f) {
				Gdx.app.log("Offset out of bounds: ", "" + targetCameraX);
			} else {

				cameraX += cameraStep;
				// cleaner and quicker to just check if it's off by a whisker
				if (Math.abs(targetCameraX - cameraX) < 0.0001f) {
					cameraX = targetCameraX;
					if (debug) {
						Gdx.app.log("camera x pos:", "target met, current is now: " + cameraX);
					}
				}

				// Sub-mode 11 slides along x at height 2; sub-mode 10 moves x and y together at
				// 0.8 of visibleWidth. The second lookAt replaces the first, so the camera faces
				// ((cameraX - 0.5) * 2, 0, 0).
				if (cameraMode == 0) {
					if (cameraSubMode == 11) {
						perspCamera.position.set((cameraX - 0.5f) * visibleWidth, 2, cameraDistance);
					} else if (cameraSubMode == 10) {
						perspCamera.position.set((cameraX - 0.5f) * visibleWidth * 0.8f, (cameraX - 0.5f) * visibleWidth * 0.8f, cameraDistance);
					}
					perspCamera.lookAt((cameraX - 0.5f) * 5, 0.0f, 0.0f);

					perspCamera.lookAt((cameraX - 0.5f) * 2f, 0.0f, 0.0f);
				} else if (cameraMode == 1) {
					// galaxy centred camera positions

					float lookX = 0f;

					// With the default distance 22.8 this gives about 7.86; at 200% zoom 11.4 /
					// 2.9 is about 3.93, which is raised to the 6.5 floor.
					float tmpCameraDistance = cameraDistance / 2.9f;
					if (tmpCameraDistance < 6.5f) {
						tmpCameraDistance = 6.5f;
					}
					// At cameraX 0.5 the position is (0.3, 2.0, d), lookX is 0.09, and the camera
					// looks at about (-0.26, -0.74, 0).
					perspCamera.position.set((cameraX - 0.5f) * visibleWidth * 0.2f + 0.3f, (cameraX - 0.5f) * visibleWidth * 0.3f + 2.0f, tmpCameraDistance);

					lookX = (perspCamera.position.x - 0.0f) * 0.3f;
					perspCamera.lookAt(perspCamera.position.x / 2.0f + lookX - 0.5f, lookX + perspCamera.position.y / 3.0f - 1.5f, 0.0f);
				} else if (cameraMode == 30 || cameraMode == 31) {
					// cameraX is the spline parameter directly, and the sampled z is offset by
					// cameraDistance, so zoom still pushes the path back.
					cameraPath.spline.valueAt(tmpSplinePos, cameraX);
					perspCamera.position.set(tmpSplinePos.x, tmpSplinePos.y, cameraDistance + tmpSplinePos.z);
					if (cameraMode == 30) {
						perspCamera.lookAt((cameraX - 0.5f) * 1.5f, 0.0f, 0.0f);
					} else {
						perspCamera.lookAt(0.0f, 0.0f, 0.0f);
					}
				}
				// dynamic god ray reduction
				if (reduceGodray) {
					if(cameraMode == 31) {
						renderer.godrayScale = godrayMin + 0.1f;
					} else {
						renderer.godrayScale = godrayMin + Math.abs(((cameraX - 0.5f) / 0.5f)) * (godrayMax - godrayMin);
					}
				} else {
					renderer.godrayScale = godrayMax;
				}
			}
		}
	}

	/**
	 * Several settings are stored as strings and parsed here, so a non-numeric value throws
	 * NumberFormatException out of this method before needsInit is set. key is only compared,
	 * never used to choose what is read.
	 */
	public final void loadPreferences(String prefsName, String key) {
		// load preferences
		final Preferences prefs;
		prefs = Gdx.app.getPreferences(prefsName);
		if (debug) {
			Gdx.app.log("Examplesoft", "setting FPS");
		}

		// fps
		setFrameTime(1000L / prefs.getLong("fps", 30L));

		// Maps the stored choice 1 to 5 onto mode and sub-mode; modes 30 and 31 keep whatever
		// sub-mode was set before. Unknown numbers fall back to choice 1.
		switch (Integer.parseInt(prefs.getString("cameramovement", "2"))) {
		case 1:
			cameraMode = 0;
			cameraSubMode = 11;
			break;
		case 2:
			cameraMode = 0;
			cameraSubMode = 10;
			break;
		case 3:
			cameraMode = 1;
			cameraSubMode = 10;
			break;
		case 4:
			cameraMode = 30;
			break;
		case 5:
			cameraMode = 31;
			break;
		default:
			cameraMode = 0;
			cameraSubMode = 11;
			break;
		}
		// speed / depth / zoom parameters
		displacement = Float.parseFloat(prefs.getString("displacement", "1.0"));
		cameraSpeed = Float.parseFloat(prefs.getString("cameraSpeed", "0.4"));
		galaxyGraphic =
				1;
		String currentGraphic = prefs.getString("galaxyGraphic");
		
		
		// Unrecognised or missing names keep graphic 1.
		if (currentGraphic.equals("bluepreview")) {
			galaxyGraphic = 1;
		} else if (currentGraphic.equals("pinkpreview")) {
			galaxyGraphic = 2;
		} else if (currentGraphic.equals("aquapreview")) {
			galaxyGraphic = 3;
		} else if (currentGraphic.equals("mauvepreview")) {
			galaxyGraphic = 4;
		} else if (currentGraphic.equals("yellowpreview")) {
			galaxyGraphic = 5;
		}
		starCount = prefs.getInteger("starPointCount", 7000);
		reduceGodray = prefs.getBoolean("reduceGodrayStraightOn", false);
		// Zoom is a percentage: 100 gives distance 22.8, 50 gives 45.6.
		int zoomPercent = prefs.getInteger("cameraZoom", 100);
		cameraDistance = 100 * 22.8f;
		cameraDistance /= zoomPercent;
		// Recomputed with cameraDistance, so the sideways travel in modes 0 and 1 scales with
		// zoom.
		tanHalfFov = Math.tan(0.5263108611106873);
		visibleWidth = (float) (cameraDistance * tanHalfFov * 2);
		
		cameraOffset = prefs.getBoolean("cameraOffset", false);

		galaxyGlow = Integer.valueOf(prefs.getString("galaxyglow", "3"));

		galaxySpeed = prefs.getInteger("galaxySpeed", 3); 
		darkenStars = prefs.getBoolean("darkenStars",false);

		prefs.getBoolean("usePicker", false);
		initialOffset = prefs.getBoolean("initialOffset", true);

		prefs.flush();
		// let the render thread reinitialise the scene
		needsInit = true;
		if (key != null) {
			if (key.equals("color1") || key.equals("color2")) {
			} else if (key.equals("displacement") || key.equals("movementSpeed")) {
			} else if (key.equals("varyMoveSpeed") || key.equals("randomStartingPosition")) {
			} else if (key.equals("primaryColour")) {
			} else if (key.equals("secondaryColour")) {
			} else if (key.equals("initialOffset")) {
			}
		}
	}

	// wallpaper offset changed
	@Override
	public final void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// Latches on the first offset other than 0 and 0.5; nothing shown here resets it.
		if (!offsetStarted && xOffset != 0.0f && xOffset != 0.5f) {
			offsetStarted = true;

		}

		// Before any real scroll, with cameraOffset on, a centred offset targets 0.85. Since
		// offsetStarted is still false, setCameraTarget stores it without remapping.
		if (cameraOffset && !offsetStarted && xOffset == 0.5f) {
			setCameraTarget(0.85f);
		} else {
			setCameraTarget(xOffset);
		}

	}

	@Override
	public final void previewStateChange(boolean preview) {
		// While previewing, setCameraTarget stores raw offsets with no mode remapping.
		paused = preview;
	}
}
