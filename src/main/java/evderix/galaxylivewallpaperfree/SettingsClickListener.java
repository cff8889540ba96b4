/*
 * Dialog button listener that holds a Settings reference; its onClick takes no action for any
 * button.
 */
package evderix.galaxylivewallpaperfree;

import android.content.DialogInterface;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	final Settings settings;

	SettingsClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
