/*
 * Handles a dismiss button. It saves the "dontshowagain" flag through the editor it was given,
 * when that editor is not null, and always closes the dialog, so later qualifying runs show no
 * prompt.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{

	final AppRater appRater;	  
	private final Dialog dialog;
    private final android.content.SharedPreferences.Editor editor;

    DismissClickListener(AppRater rater, android.content.SharedPreferences.Editor editor2, Dialog dialog2)
    {
    	appRater=rater;
        editor = editor2;
        dialog = dialog2;
    }

    public final void onClick(View view)
    {
        if(editor != null)
        {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
