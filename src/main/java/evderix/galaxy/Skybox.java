package evderix.galaxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.KTXTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A cubemap drawn around the camera, behind everything else. The cubemap is read from the
 * internal files at path + extension.
 */
final class Skybox {
	static final String VERTEX = "attribute vec3 a_position;\n"
			+ "uniform mat4 u_projView;\n"
			+ "varying vec3 v_dir;\n"
			+ "void main() {\n"
			+ "  v_dir = a_position;\n"
			// w = 0 drops the camera's translation, so the box stays around the eye; z just inside the far plane
			+ "  vec4 p = u_projView * vec4(a_position, 0.0);\n"
			+ "  gl_Position = vec4(p.xy, p.w * 0.999, p.w);\n"
			+ "}\n";
	static final String FRAGMENT = SceneRenderer.PRECISION
			+ "uniform samplerCube u_cubemap;\n"
			+ "varying vec3 v_dir;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = textureCube(u_cubemap, v_dir);\n"
			+ "}\n";

	// the live skybox, whose texture reload() brings back after the GL context is lost
	private static Skybox current;

	private final FileHandle file;
	private final Color clearColour = new Color();
	private final TextureFilter minFilter, magFilter;
	private final Mesh cube;
	private final ShaderProgram shader;
	private Cubemap cubemap;

	Skybox(String path, String extension, float clearColourBits, TextureFilter minFilter, TextureFilter magFilter) {
		file = Gdx.files.internal(path + extension);
		Color.abgr8888ToColor(clearColour, clearColourBits);
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		load();
		cube = new Mesh(true, 8, 36, VertexAttribute.Position());
		cube.setVertices(new float[] { -1, -1, -1, 1, -1, -1, 1, 1, -1, -1, 1, -1, -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1 });
		cube.setIndices(new short[] { 0, 1, 2, 2, 3, 0, 4, 6, 5, 6, 4, 7, 0, 3, 7, 7, 4, 0, 1, 5, 6, 6, 2, 1, 3, 2, 6, 6, 7, 3,
				0, 4, 5, 5, 1, 0 });
		shader = new ShaderProgram(VERTEX, FRAGMENT);
		current = this;
	}

	private void load() {
		cubemap = new Cubemap(new KTXTextureData(file, false));
		cubemap.setFilter(minFilter, magFilter);
	}

	static void reload() {
		if (current != null) {
			current.cubemap.dispose();
			current.load();
		}
	}

	// clears to the clear colour, then draws the box with neither depth test nor culling
	void render(Camera camera) {
		Gdx.gl.glClearColor(clearColour.r, clearColour.g, clearColour.b, clearColour.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		cubemap.bind(0);
		shader.bind();
		shader.setUniformMatrix("u_projView", camera.combined);
		shader.setUniformi("u_cubemap", 0);
		cube.render(shader, GL20.GL_TRIANGLES);
	}

	void dispose() {
		cubemap.dispose();
		cube.dispose();
		shader.dispose();
		if (current == this) {
			current = null;
		}
	}
}
