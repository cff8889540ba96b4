/*
 * Handles the buy button of the rate dialog. It records the opt-out flag in the editor it was
 * given, opens the store details page for the full version's package and closes the dialog.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class FullVersionClickListener
    implements android.view.View.OnClickListener
{   
	final AppRater appRater;    
    private final Dialog dialog;
    private final android.content.SharedPreferences.Editor editor;
    private final Context context;

    FullVersionClickListener(AppRater rater, SharedPreferences.Editor editor2, Context context2, Dialog dialog2)
    {
    	appRater=rater;
        editor = editor2;
        context = context2;
        dialog = dialog2;
    }

    public final void onClick(View view)
    {
        // The flag is committed before the store opens, and the dialog closes even when no app
        // handles market: links.
        if(editor != null)
        {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        // fullPackageName is a static field filled by AppRater.maybeShowRatePrompt, which also
        // creates this listener, so it holds that call's string resource.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRater.fullPackageName));
        try
        {
            context.startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
        }
        dialog.dismiss();
    }
}
