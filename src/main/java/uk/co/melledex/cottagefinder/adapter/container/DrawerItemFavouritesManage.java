/*
 * Drawer entry type with four constructors, each passing its arguments straight to the matching
 * DrawerItem constructor. It adds no fields, so only its type sets it apart from a plain
 * DrawerItem.
 */
package uk.co.melledex.cottagefinder.adapter.container;

public class DrawerItemFavouritesManage extends DrawerItem
{
    public DrawerItemFavouritesManage(int title, String tag, int icon)
    {
        super(title, tag, icon);
    }

    public DrawerItemFavouritesManage(int title, String tag, int icon, String count)
    {
        super(title, tag, icon, count);
    }

    public DrawerItemFavouritesManage(String title, String tag, int icon, String count)
    {
        super(title, tag, icon, count);
    }

    public DrawerItemFavouritesManage(String title, String description, String tag, int icon, String count)
    {
        super(title, description, tag, icon, count);
    }
}
