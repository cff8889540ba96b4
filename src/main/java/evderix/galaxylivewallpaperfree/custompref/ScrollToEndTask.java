/*
 * Runnable that scrolls the rater's carousel to its last child, reaching the carousel through the
 * show listener's rater field.
 */
package evderix.galaxylivewallpaperfree.custompref;

final class ScrollToEndTask
	implements Runnable
{
	
    final ShowListener listener;
    
    ScrollToEndTask(ShowListener showlistener)
    {
        listener=showlistener;
    }

    public final void run()
    {
    	listener.appRater.carousel.scrollToChild(listener.appRater.carousel.getChildCount() - 1);    
    }
}
