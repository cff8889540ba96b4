/*
 * On every global layout pass, asks the icon's carousel to scroll to its last child, at index
 * child count minus one.
 */
package evderix.galaxylivewallpaperfree.custompref;

final class ScrollToEndOnLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final PreferenceIcon icon;

    ScrollToEndOnLayoutListener(PreferenceIcon preferenceicon)
    {
    	icon=preferenceicon;
    }

    public final void onGlobalLayout()
    {
    	icon.carousel.scrollToChild(icon.carousel.getChildCount() - 1);
    }
}
