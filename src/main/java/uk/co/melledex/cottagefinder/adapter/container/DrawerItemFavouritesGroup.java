/*
 * Drawer entry for a favourites group. It shows the group's name as title text and the group's
 * size as the count string, and it keeps the group itself in mFavouritesGroup.
 */
package uk.co.melledex.cottagefinder.adapter.container;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;

public class DrawerItemFavouritesGroup extends DrawerItem
{
    public FavouritesGroup mFavouritesGroup;

    public DrawerItemFavouritesGroup(FavouritesGroup favouritesGroup, String tag)
    {
        // No description is passed, and the count is fixed here from the size at construction; a
        // group of 3 gives "3".
        super(
                favouritesGroup.getName(),
                null,
                tag,
                R.drawable.ic_light_action_not_important,
                Integer.toString(favouritesGroup.size())
        );

        mFavouritesGroup = favouritesGroup;
    }
}
