/*
 * Preference that shows one drawable as the background of an image in its widget frame. The
 * drawable comes from android:icon, or from R.drawable.icon when that attribute is absent, and
 * setIcon replaces it. onBindView clears the frame and adds a new image on each bind.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evderix.galaxylivewallpaperfree.R;

public class PresetPreference extends Preference implements
		android.preference.Preference.OnPreferenceClickListener {

	Drawable icon = null;
	private View boundView;
	private Marker clickListener;

	public PresetPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PresetPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Only stores the drawable for the next onBindView; the super implementation is not called, so
	 * the framework's own icon stays as it is.
	 */
	@Override
	public void setIcon(Drawable il) {
		icon = il;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Runs after the super constructor and fills icon only if it is still null at that point.
		if (icon == null) {
			if (attrs != null && attrs.getAttributeValue(
						"http://schemas.android.com/apk/res/android", "icon") != null) {

					icon = context
							.getResources()
							.getDrawable(
									(attrs.getAttributeResourceValue(
											"http://schemas.android.com/apk/res/android",
											"icon", R.drawable.icon)));
			} else
				icon = context.getResources().getDrawable(R.drawable.icon);
		}
	}

	@Override
	protected void onBindView(View v) {

		super.onBindView(v);
		// Keeps the latest bound row view.
		this.boundView = v;
		ImageView img = new ImageView(getContext());

		LinearLayout widgetFrameLayout = ((LinearLayout) v.findViewById(android.R.id.widget_frame));
		if (widgetFrameLayout != null) {
			int count = widgetFrameLayout.getChildCount();
			if (count > 0) {
				// Removing old children first keeps a single image in the frame across repeated
				// binds.
				widgetFrameLayout.removeViews(0, count);
			}
			widgetFrameLayout.addView(img);
			widgetFrameLayout.setVisibility(View.VISIBLE);

			// The drawable is set as background, so it stretches to the image view's size rather
			// than scaling as content.
			img.setBackgroundDrawable(icon);
			
			 String rS = getSharedPreferences().getString("color1", "1");
			 String rE = getSharedPreferences().getString("color2", "1");
		} 
	}

	@Override
	public boolean onPreferenceClick(Preference arg0) {
		if (clickListener != null) {
			Marker listener = clickListener;
		}
		// Returns false in every case, which reports the click as not handled.
		return false;
	}
}
