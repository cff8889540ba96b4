/*
 * Opens the full edition's store page: the package name comes from the full_package_name string
 * and a market view intent is started from the icon's con.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import evderix.galaxylivewallpaperfree.R;

/**
 * Buy Full in the locked row's dialog: opens the store page of the full edition.
 */
final class BuyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PreferenceIcon icon;

    BuyClickListener(PreferenceIcon preferenceicon)
    {
        icon = preferenceicon;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + icon.con.getString(R.string.full_package_name)));
        try
        {
            // With no app to handle market URIs, startActivity throws ActivityNotFoundException,
            // which is caught so the click just ends.
            icon.con.startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
        }
    }
}
