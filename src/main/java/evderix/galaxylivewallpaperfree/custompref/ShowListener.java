/*
 * When the rate dialog is shown, posts a scroll-to-end task that runs 800 ms later on the looper
 * of the thread that called onShow.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.DialogInterface;
import android.os.Handler;

final class ShowListener
    implements android.content.DialogInterface.OnShowListener
{

	final AppRater appRater;

    ShowListener(AppRater apprater)
    {
        appRater = apprater;       
    }

    public final void onShow(DialogInterface dialog)
    {
        Handler handler = new Handler();
        ScrollToEndTask scrolltoendtask = new ScrollToEndTask(this);
        handler.postDelayed(scrolltoendtask, 800L);        
    }
}
