package evderix.galaxylivewallpaperfree.custompref;

import android.content.DialogInterface;

import com.carouseldemo.controls.OnItemClickListener;

/**
 * A teaser in the locked row's carousel: opens the full edition's store page, as Buy Full does.
 */
final class CarouselItemClickListener
    implements OnItemClickListener
{

    final PreferenceIcon icon;

    CarouselItemClickListener(PreferenceIcon preferenceicon)
    {
        icon = preferenceicon;
    }

    @Override
    public final void onItemClick()
    {
        new BuyClickListener(icon).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }
}
