package evderix.galaxylivewallpaperfree;

/**
 * One row of IconRowAdapter: its text, and its icon's drawable id, -1 for none.
 */
final class RowItem {
	final String text;
	final int iconResId;

	RowItem(String text, int iconResId) {
		this.text = text;
		this.iconResId = iconResId;
	}
}
