/*
 * Data holder for one navigation-drawer entry, whose public fields are read directly. Each
 * constructor that takes a title sets either the int mTitle or the text mTitleText, never both,
 * and leaves the other at 0 or null.
 */
package uk.co.melledex.cottagefinder.adapter.container;

public class DrawerItem
{
    public int mTitle;
    public String mTitleText;
    public String mDescription;
    public String mTag;
    public int mIcon;
    public String mCount;

    public DrawerItem()
    {
    }

    public DrawerItem(int title, String tag)
    {
        // Delegates with icon 0 and a null count.
        this(title, tag, 0, null);
    }

    public DrawerItem(int title, String tag, int icon)
    {
        this(title, tag, icon, null);
    }

    public DrawerItem(int title, String tag, int icon, String count)
    {
        mTitle = title;
        mTag = tag;
        mIcon = icon;
        mCount = count;
    }

    public DrawerItem(String title, String tag, int icon, String count)
    {
        mTitleText = title;
        mTag = tag;
        mIcon = icon;
        mCount = count;
    }

    public DrawerItem(String title, String description, String tag, int icon, String count)
    {
        mTitleText = title;
        mDescription = description;
        mTag = tag;
        mIcon = icon;
        mCount = count;
    }
}
