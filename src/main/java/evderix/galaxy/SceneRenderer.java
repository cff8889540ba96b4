package evderix.galaxy;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

/**
 * Draws each frame: the skybox, then the galaxy's stars on spiral arms turning in the xy plane, then
 * the glow and rays at its core.
 */
final class SceneRenderer {
	static final String PRECISION = "#ifdef GL_ES\nprecision mediump float;\n#endif\n";
	// a_position holds a star's radius, angle, height and size
	static final String STAR_VERTEX = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "uniform mat4 u_projView;\n"
			+ "uniform float u_turn;\n"
			+ "varying vec4 v_color;\n"
			+ "void main() {\n"
			// the inner stars turn faster than the rim
			+ "  float angle = a_position.y + u_turn * 8.0 / (a_position.x + 2.0);\n"
			+ "  gl_Position = u_projView * vec4(a_position.x * cos(angle), a_position.x * sin(angle), a_position.z, 1.0);\n"
			+ "  gl_PointSize = a_position.w * 30.0 / gl_Position.w;\n"
			+ "  v_color = a_color;\n"
			+ "}\n";
	static final String STAR_FRAGMENT = PRECISION
			+ "uniform float u_brightness;\n"
			+ "varying vec4 v_color;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = vec4(v_color.rgb * u_brightness, 1.0);\n"
			+ "}\n";
	static final String GLOW_VERTEX = "attribute vec2 a_position;\n"
			+ "varying vec2 v_pos;\n"
			+ "void main() {\n"
			+ "  v_pos = a_position;\n"
			+ "  gl_Position = vec4(a_position, 0.0, 1.0);\n"
			+ "}\n";
	// u_centre is the core on the screen and u_scale turns screen units into glow radii
	static final String GLOW_FRAGMENT = PRECISION
			+ "uniform vec2 u_centre;\n"
			+ "uniform vec2 u_scale;\n"
			+ "uniform float u_strength;\n"
			+ "uniform float u_turn;\n"
			+ "uniform vec3 u_colour;\n"
			+ "varying vec2 v_pos;\n"
			+ "void main() {\n"
			+ "  vec2 d = (v_pos - u_centre) * u_scale;\n"
			+ "  float rays = 0.8 + 0.2 * sin(atan(d.y, d.x) * 12.0 + u_turn);\n"
			+ "  gl_FragColor = vec4(u_colour * u_strength * rays * exp(-3.0 * length(d)), 1.0);\n"
			+ "}\n";
	// desktop GL sizes points from the shader only with this on; GL ES always does
	static final int GL_VERTEX_PROGRAM_POINT_SIZE = 0x8642;

	// galaxyGraphic 1 to 5: blue, pink, aqua, mauve, yellow
	static final Color[] ARM_COLOURS = { new Color(0.35f, 0.55f, 1f, 1f), new Color(1f, 0.45f, 0.75f, 1f),
			new Color(0.3f, 0.95f, 0.9f, 1f), new Color(0.75f, 0.5f, 0.85f, 1f), new Color(1f, 0.9f, 0.35f, 1f) };
	static final int ARMS = 2;
	static final float RADIUS = 10f;

	float godrayScale = 1.4f;
	private final Skybox skybox;
	private final float galaxySpeed;
	private final float glowStrength;
	private final float brightness;
	private final Mesh stars;
	private final Mesh glow;
	private final ShaderProgram starShader;
	private final ShaderProgram glowShader;
	private final Vector3 centre = new Vector3();
	private float turn = 0f;

	SceneRenderer(Skybox skybox, PerspectiveCamera camera, int galaxyGraphic, int starCount, int galaxyGlow, float galaxySpeed,
			boolean darkenStars, CameraPath cameraPath) {
		this.skybox = skybox;
		this.galaxySpeed = galaxySpeed;
		glowStrength = galaxyGlow * 0.25f;
		brightness = darkenStars ? 0.5f : 1f;
		Color armColour = ARM_COLOURS[MathUtils.clamp(galaxyGraphic, 1, ARM_COLOURS.length) - 1];
		// the same galaxy every time: stars crowd toward the core and scatter about their arm
		Random random = new Random(1);
		Color colour = new Color();
		float[] vertices = new float[starCount * 5];
		for (int i = 0, v = 0; i < starCount; i++) {
			float along = random.nextFloat();
			float radius = 0.3f + along * along * RADIUS;
			float scatter = (float) random.nextGaussian() * 0.35f;
			vertices[v++] = Math.abs(radius + scatter);
			vertices[v++] = (i % ARMS) * MathUtils.PI2 / ARMS + radius * 0.55f + scatter;
			vertices[v++] = (float) random.nextGaussian() * 0.25f * (1.2f - radius / RADIUS);
			vertices[v++] = 1f + random.nextFloat() * 2f;
			colour.set(Palette.startColor).lerp(armColour, Math.min(1f, radius / RADIUS * 1.6f)).mul(0.5f + random.nextFloat() * 0.5f);
			vertices[v++] = colour.toFloatBits();
		}
		stars = new Mesh(true, starCount, 0, new VertexAttribute(Usage.Position, 4, ShaderProgram.POSITION_ATTRIBUTE),
				VertexAttribute.ColorPacked());
		stars.setVertices(vertices);
		glow = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
		glow.setVertices(new float[] { -1, -1, 1, -1, -1, 1, 1, 1 });
		starShader = new ShaderProgram(STAR_VERTEX, STAR_FRAGMENT);
		glowShader = new ShaderProgram(GLOW_VERTEX, GLOW_FRAGMENT);
	}

	// a change that the next frame must show
	void setDirty(boolean dirty) {
		if (dirty) {
			Gdx.graphics.requestRendering();
		}
	}

	void render(PerspectiveCamera camera) {
		turn += Gdx.graphics.getDeltaTime() * galaxySpeed * 0.02f;
		skybox.render(camera);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE);
		if (Gdx.app.getType() != ApplicationType.Android) {
			Gdx.gl.glEnable(GL_VERTEX_PROGRAM_POINT_SIZE);
		}
		starShader.bind();
		starShader.setUniformMatrix("u_projView", camera.combined);
		starShader.setUniformf("u_turn", turn);
		starShader.setUniformf("u_brightness", brightness);
		stars.render(starShader, GL20.GL_POINTS);

		// the core's glow, when the core lies in front of the camera; godrayScale sizes it
		if (camera.direction.dot(-camera.position.x, -camera.position.y, -camera.position.z) > 0) {
			centre.setZero().prj(camera.combined);
			float radius = godrayScale * 1.5f / (camera.position.len() * (float) Math.tan(Math.toRadians(camera.fieldOfView / 2)));
			glowShader.bind();
			glowShader.setUniformf("u_centre", centre.x, centre.y);
			glowShader.setUniformf("u_scale", camera.viewportWidth / camera.viewportHeight / radius, 1f / radius);
			glowShader.setUniformf("u_strength", glowStrength);
			glowShader.setUniformf("u_turn", turn * 4f);
			glowShader.setUniformf("u_colour", Palette.startColor.r, Palette.startColor.g, Palette.startColor.b);
			glow.render(glowShader, GL20.GL_TRIANGLE_STRIP);
		}
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
}
