/*
 * Drawer entry that leaves every inherited field at its default and carries only a Search object.
 */
package uk.co.melledex.cottagefinder.adapter.container;

import uk.co.melledex.cottagefinder.structure.Search;

public class DrawerItemSearch extends DrawerItem
{
    public Search mSearch;


    public DrawerItemSearch(Search search)
    {
        mSearch = search;
    }
}
