/*
 * Drawer entry built from a title resource, a tag and an icon, with the count always null.
 */
package uk.co.melledex.cottagefinder.adapter.container;

public class DrawerItemUser extends DrawerItem
{
    public DrawerItemUser(int title, String tag, int icon)
    {
        super(title, tag, icon, null);
    }
}
