package evderix.galaxy;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * The spline camera path of movement modes 4 and 5: its control points, the spline through them
 * and its extent along x. GalaxyWallpaper.initScene fills every field.
 */
final class CameraPath {
	final List<Vector3> points = new ArrayList<Vector3>();
	CatmullRomSpline<Vector3> spline;
	float startX;
	float endX;
	float rangeX;
}
