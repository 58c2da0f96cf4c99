/*
 * Drawer entry with no title, icon, tag or count; it carries nothing beyond its type.
 */
package uk.co.melledex.cottagefinder.adapter.container;

public class DrawerItemHeader extends DrawerItem
{
    public DrawerItemHeader()
    {
    }
}
