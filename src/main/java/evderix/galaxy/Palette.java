package evderix.galaxy;

import com.badlogic.gdx.graphics.Color;

/**
 * The galaxy's two base colours: startColor at its core, endColor at the rim of its arms.
 */
final class Palette {
	static final Color startColor = new Color(1.0f, 0.95f, 0.85f, 1.0f);
	static final Color endColor = new Color(0.55f, 0.6f, 0.9f, 1.0f);
}
