/*
 * Handles a carousel item click by opening the store details page for the fixed package id in the
 * URI below, whichever item was tapped. If no app handles market: links, the exception is
 * swallowed and nothing happens.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.carouseldemo.controls.OnItemClickListener;

final class MarketOpenListener
    implements OnItemClickListener
{

    final AppRater appRater;
    private final Context context;
    
    MarketOpenListener(AppRater rater, Context context2)
    {
    	appRater=rater;
        context = context2;
    }

	@Override
	public final void onItemClick() {
		Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + "evderix.galaxylivewallpaper"));

        try
        {
            context.startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
        }
	}
}
