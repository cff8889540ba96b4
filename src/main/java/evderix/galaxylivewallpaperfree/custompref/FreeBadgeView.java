/*
 * Draws a corner badge: a filled yellow diagonal band across the top-left corner, with the word
 * FREE in red written along a diagonal path inside it.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.widget.LinearLayout;

public final class FreeBadgeView extends LinearLayout {
    Paint paint = new Paint();
    
    final PreferenceIcon icon;

    public FreeBadgeView(PreferenceIcon preferenceicon, Context context) {
    	super(context);
    	icon=preferenceicon;
    	// ViewGroups skip onDraw by default; clearing this flag lets the badge paint itself.
    	setWillNotDraw(false);
    }

    @Override
	public final void onDraw(Canvas canvas) {
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5f);
        final Path path = new Path();
        path.moveTo(0, 24);
        path.lineTo(24, 0);
        path.lineTo(52, 0);
        path.lineTo(0, 52);
        path.lineTo(0, 24);
        path.close();        
        canvas.drawPath(path, paint);
        
        final Path path2 = new Path();
        path2.moveTo(0, 35);
        path2.lineTo(35, 0);
        path2.close();
        
        // The shared paint is reconfigured here, and again at the start of every draw, because the
        // band step left it yellow with a 5-pixel stroke.
        paint.setStrokeWidth(1f);
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setTextSize(20f);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        canvas.drawTextOnPath("FREE", path2, 2f, 12f, paint);

    }
}
