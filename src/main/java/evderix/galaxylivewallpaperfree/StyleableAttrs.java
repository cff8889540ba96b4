/*
 * Static int arrays of attribute ids, in the form that obtainStyledAttributes takes.
 * PreviewListPreference passes attrsEntryIcons to it and reads a resource id from the result. The
 * arrays are public and mutable, so a write to any element changes it for every reader.
 */
package evderix.galaxylivewallpaperfree;

public final class StyleableAttrs {
	public static final int[] attrsPrimary = new int[] { 16842927, 16843026, 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
	public static final int[] attrsSecondary = new int[] { 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
	public static final int[] attrsTertiary = new int[] { 2130771994 };
	public static final int[] attrsQuaternary = new int[] { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
	public static final int[] attrsQuinary = new int[] { 2130772004, 2130772005, 2130772006, 2130772007 };
	/**
	 * Holds one id, so a TypedArray built from it has at most one index.
	 */
	public static final int[] attrsEntryIcons = new int[] { 2130771995 };
	public static final int[] attrsSeptenary = new int[] { 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003 };
}
