package evderix.galaxylivewallpaperfree;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

import evderix.galaxylivewallpaperfree.custompref.AppRater;

/**
 * The wallpaper's settings screen. It stores into the default shared preferences,
 * evderix.galaxylivewallpaperfree_preferences, which the free wallpaper reads.
 */
public final class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		new AppRater(this).maybeShowRatePrompt(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if ("help".equals(preference.getKey())) {
			showHelp();
			return true;
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	// the help dialog: rows with an icon, and the last one without
	private void showHelp() {
		ArrayList<RowItem> rows = new ArrayList<RowItem>();
		rows.add(new RowItem(getString(R.string.help_scroll), R.drawable.icon));
		rows.add(new RowItem(getString(R.string.help_galaxy), R.drawable.bluepreview));
		rows.add(new RowItem(getString(R.string.help_apply), -1));
		new AlertDialog.Builder(this).setTitle(R.string.help_title)
				.setAdapter(new IconRowAdapter(this, rows), new SettingsClickListener(this)).show();
	}
}
