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

	public IconRowAdapter(Context paramContext, ArrayList paramArrayList) {
		super(paramContext, R.layout.adapterrow,paramArrayList);
		this.context = paramContext;
		this.items = paramArrayList;
	} 
	
	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A new row is inflated on every call, and paramView is not reused.
		View localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.adapterrow, paramViewGroup, false);
		((TextView)localView.findViewById(R.id.text1)).setText(((RowItem)this.items.get(paramInt)).text);
		ImageView localImageView = (ImageView)localView.findViewById(R.id.rowicon);
		// -1 means the row has no icon
		if (((RowItem)this.items.get(paramInt)).iconResId == -1) {
			// 8 is View.GONE, so a row without an icon gives it no space.
			localImageView.setVisibility(8);
			return localView;
		}
		else {
			// Set back to VISIBLE (0) for rows that do have an icon.
			localImageView.setVisibility(0);
			localImageView.setImageResource(((RowItem)this.items.get(paramInt)).iconResId);
		}
		return localView;
	}
}
