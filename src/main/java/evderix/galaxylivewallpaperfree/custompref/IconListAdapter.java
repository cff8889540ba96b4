/*
 * Adapts an array of labels and a parallel array of icon resource ids to list rows, and checks the
 * row at the selected index.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import evderix.galaxylivewallpaperfree.R;

public final class IconListAdapter extends ArrayAdapter {
	private int[] iconIds = null;
	private int selectedIndex = 0;

	public IconListAdapter(Context context, CharSequence items[], int[] icons,
			int selected) {
		super(context, R.layout.listitem, items);
		this.selectedIndex = selected;
		this.iconIds = icons;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The adapter's context must be an Activity, since the layout inflater is reached through
		// this cast.
		final LayoutInflater inflater = ((Activity) getContext())
				.getLayoutInflater();
		final View view = inflater.inflate(R.layout.listitem, parent, false);

		final ImageView imageView = (ImageView) view
				.findViewById(R.id.image);

		if (imageView != null) {
			// icons must have at least as many entries as items, since both are indexed by the
			// same position.
			imageView.setImageResource(iconIds[position]);
		}

		final CheckedTextView tv = (CheckedTextView) view.findViewById(R.id.check);
		tv.setText((CharSequence) getItem(position));
		// Rows are freshly inflated, so other rows keep the layout's default check state.
		if (position == selectedIndex) {
			tv.setChecked(true);
		}
		return view;
	}
}
