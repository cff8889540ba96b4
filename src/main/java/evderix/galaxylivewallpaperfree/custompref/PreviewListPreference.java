package evderix.galaxylivewallpaperfree.custompref;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evderix.galaxylivewallpaperfree.StyleableAttrs;

public class PreviewListPreference extends ListPreference {
   private int[] iconIds = null;
   ImageView previewView = null;
   Context context = null;

   public PreviewListPreference(Context _context, AttributeSet _attrs) {
      super(_context, _attrs);
      context = _context;

      // attrsEntryIcons holds one attribute, so index 0 is read. That attribute must be set in XML:
      // with none set, getIndexCount() is 0 and the index becomes -1.
      final TypedArray a = _context.obtainStyledAttributes(_attrs, StyleableAttrs.attrsEntryIcons);
      // The last styled attribute references the string array with the icon file names
      String[] iconNames = _context.getResources().getStringArray(a.getResourceId(a.getIndexCount() - 1, -1));

      a.recycle();


      //Create the iconIds for the icon names.
      iconIds = new int[iconNames.length];

      for (int i = 0; i< iconNames.length; i++ ) {

         // Strips the folder and the extension, so "icons/star.png" gives "star". A name with no
         // '.' makes substring throw.
         String iconName = iconNames[i].substring(iconNames[i].lastIndexOf('/')+1,iconNames[i].lastIndexOf('.'));


         // Get the resource id corresponding to the iconName string. This resource id will allow us to set the icon for the dialog.
         iconIds[i] = _context.getResources().getIdentifier("evderix.particlelwp:drawable/icon", null, null);

         iconIds[i] = _context.getResources().getIdentifier("evderix.particlelwp:drawable/icon", null, null);
         iconIds[i] = _context.getResources().getIdentifier(iconName, "drawable", _context.getPackageName());
         // getIdentifier returns 0 when no drawable has that name, so the app's "icon" drawable is
         // used instead.
         if(iconIds[i] == 0)
         {
             iconIds[i] = _context.getResources().getIdentifier("icon", "drawable", _context.getPackageName());
         }
      }
   }

   @Override
   protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

      // Index of the stored value, which defaults to "1". findIndexOfValue gives -1 when the value
      // is not among the entry values.
      int selected = findIndexOfValue(getSharedPreferences().getString(this.getKey(), "1"));
      IconListAdapter adapter = new IconListAdapter(getContext(), getEntries(), iconIds, selected);
      builder.setAdapter(adapter, this);
      super.onPrepareDialogBuilder(builder);
   }

   @Override
   protected void onBindView(View view) {
      super.onBindView(view);

      previewView = new ImageView(getContext());

      LinearLayout widgetFrameLayout = ((LinearLayout) view.findViewById(android.R.id.widget_frame));
      if (widgetFrameLayout != null) {
         int count = widgetFrameLayout.getChildCount();
         if (count > 0) {
            widgetFrameLayout.removeViews(0, count);
         }

         widgetFrameLayout.addView(previewView);
         widgetFrameLayout.setVisibility(View.VISIBLE);

         String entry = this.getValue();
         // The stored value is used directly as a drawable name, so entry values must match
         // drawable names. The result is 0 when none matches.
         int imageidv =  context.getResources().getIdentifier(entry, "drawable", context.getPackageName());
         previewView.setImageResource(imageidv);

      }
   }

   @Override
   protected void onDialogClosed(boolean _positive) {
      super.onDialogClosed(_positive);

      String entry = this.getValue();
      int imageidv =  context.getResources().getIdentifier(entry, "drawable", context.getPackageName());
      // Relies on onBindView having already created previewView.
      this.previewView.setImageResource(imageidv);
   }

}
