package evderix.galaxylivewallpaperfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of RowItem rows. Every element of the list must be a RowItem, because getView casts each
 * one.
 */
public final class IconRowAdapter extends ArrayAdapter<Object> {
	private final Context context;
	private final ArrayList items;

	public IconRowAdapter(Context context, ArrayList items) {
		super(context, R.layout.adapterrow,items);
		this.context = context;
		this.items = items;
	} 
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapterrow, parent, false);
		((TextView)view.findViewById(R.id.text1)).setText(((RowItem)this.items.get(position)).text);
		ImageView iconView = (ImageView)view.findViewById(R.id.rowicon);
		// -1 means the row has no icon
		if (((RowItem)this.items.get(position)).iconResId == -1) {
			// A row without an icon gives it no space.
			iconView.setVisibility(View.GONE);
			return view;
		}
		else {
			// Set back to VISIBLE for rows that do have an icon.
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(((RowItem)this.items.get(position)).iconResId);
		}
		return view;
	}
}
