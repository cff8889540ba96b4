/*
 * Implements a dialog click callback whose onClick ignores its arguments and does nothing; the
 * stored icon is never read.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.DialogInterface;

final class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PreferenceIcon icon;   

    NoOpClickListener(PreferenceIcon preferenceicon)
    {
        icon = preferenceicon;
        
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
  
}
