/*
 * Builds the navigation drawer menu as an expandable list. A single process-wide instance holds
 * the top-level items in a list and the child items in a sparse map keyed by group position.
 * initialise rebuilds both from the login cache and the search-list cache, and
 * notifyDataSetChanged calls it before redrawing, so cache changes appear only after a notify.
 * getGroupView and getChildView inflate or reuse a row, choose a render method by item type, and
 * store a holder carrying the item's tag on the row. The first call to instance must pass a
 * non-null context; until then instance() returns null.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItem;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItemHeader;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItemSearch;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.SearchListCache;
import uk.co.melledex.cottagefinder.structure.Search;

public class NavigationDrawerAdapter extends BaseExpandableListAdapter
{
  // Tags are added as an arbitrary unique identifier for the items on the menu list
	public static final String TAG_BOOKINGS   		     = "__TAG__BOOKINGS";
	public static final String TAG_LOGIN      		     = "__TAG__LOGIN";
	public static final String TAG_LOGOUT     		     = "__TAG__LOGOUT";
	public static final String TAG_REGISTER                = "__TAG__REGISTER";
	public static final String TAG_ACCOUNTS   		     = "__TAG__ACCOUNTS";
	public static final String TAG_FAVOURITES 		     = "__TAG__FAVOURITES";
	public static final String TAG_FAVOURITE_GROUP         = "__TAG__FAVOURITE_GROUP";
	public static final String TAG_FAVOURITE_GROUP_OFFLINE = "__TAG__FAVOURITE_OFFLINE";
	public static final String TAG_FAVOURITE_MANAGE        = "__TAG__FAVOURITE_MANAGE";
	public static final String TAG_SEARCHES   		     = "__TAG__SEARCHES";
	public static final String TAG_INFORMATION 		     = "__TAG__INFORMATION";
	public static final String TAG_CONTACT    		     = "__TAG__CONTACT";
	public static final String TAG_EXIT       		     = "__TAG__EXIT";
	public static final String TAG_HOME       		     = "__TAG__HOME";
	public static final String TAG_SETTINGS   		     = "__TAG__SETTINGS";

	/**
	 * Stays null until instance is called with a non-null context, and is never replaced after
	 * that.
	 */
	private static NavigationDrawerAdapter mInstance = null;

	/**
	 * Kept for the life of the singleton and used only to get the layout inflater.
	 */
	private Context mContext;
	/**
	 * Top-level entries in display order; a group position is an index into this list.
	 */
	private LinkedList<DrawerItem> mItems = new LinkedList<DrawerItem>();
  // Sub items list (e.g. past searches)
	private SparseArray<List<DrawerItem>> mChildItems = new SparseArray<List<DrawerItem>>();

	/**
	 * The menu is built at once here, so the login and search caches must already be readable when
	 * the singleton is first made.
	 */
	private NavigationDrawerAdapter(Context context)
	{
		mContext = context;
    // Initialise the values
		initialise();
	}
  // For easy access to the singleton no params needed on re-call
  // only in instantiation
	public static NavigationDrawerAdapter instance()
	{
		return instance( null );
	}

	/**
	 * Only the first call with a non-null context creates the instance; later contexts are
	 * ignored, and a null context before creation returns null.
	 */
	public static NavigationDrawerAdapter instance(Context context)
	{
		if ( null == mInstance && context != null )
		{
			mInstance = new NavigationDrawerAdapter( context );
		}
		return mInstance;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Rebuilding before super means the list reads the new items and counts when it redraws.
		initialise();
		super.notifyDataSetChanged();
	}

	/**
	 * The order of the adds fixes every group position. When logged in the order is Home 0,
	 * Bookings 1, Favourites 2, Past searches 3; when logged out, Past searches is 2.
	 */
	public void initialise()
	{
    // Empty the items and re-initialise them
		mItems.clear();
		mChildItems.clear();
		mItems.add( new DrawerItem( R.string.label_menu_home, TAG_HOME, R.drawable.ic_fa_home ) );
		// The login state is read twice, once for Bookings and again for Account, so both follow
		// the same flag.
		if ( LoginCache.instance().getData().getActive() )
		{
			mItems.add( new DrawerItem( R.string.label_menu_bookings, TAG_BOOKINGS, R.drawable.ic_fa_book ) );
		}
		mItems.add( new DrawerItem( R.string.label_menu_favourites, TAG_FAVOURITE_GROUP_OFFLINE, R.drawable.ic_action_important ) );
		
		List<Search> searchList = SearchListCache.instance().getData();
    // If the search list is not empty add the item to the menu
		if ( searchList.size() > 0 )
		{
			// The child list is keyed by mItems.size() - 1, taken right after this add, so the
			// children line up with this group's position.
			mItems.add( new DrawerItem( R.string.label_menu_past_searches,
						TAG_SEARCHES,
						R.drawable.ic_action_search,
						Integer.toString( SearchListCache.instance().size() ) ) );
			List<DrawerItem> subSearchList = new LinkedList<DrawerItem>();
			// With 7 searches, max counts down from 5 and the loop breaks after the fifth add;
			// with 3 searches the loop simply ends with 3 children.
			int max = 5;
      // Take at most the first five searches
			for ( Search search : searchList )
			{
				subSearchList.add( new DrawerItemSearch( search ) );
				--max;
				if ( max <= 0 )
				{
					break;
				}
			}
      // Attach the searches as children of the past searches item
			mChildItems.append( mItems.size() - 1, subSearchList );
		}
    // If the user is logged in add account option to the menu
		if ( LoginCache.instance().getData().getActive() )
		{
			mItems.add( new DrawerItem( R.string.label_menu_account, TAG_ACCOUNTS, R.drawable.ic_fa_user ) );
		}
		mItems.add( new DrawerItem( R.string.label_menu_information, TAG_INFORMATION, R.drawable.ic_action_about ) );
		mItems.add( new DrawerItem( R.string.label_menu_contact, TAG_CONTACT, R.drawable.ic_action_email ) );
		mItems.add( new DrawerItem( R.string.label_menu_exit, TAG_EXIT, R.drawable.ic_action_cancel ) );
	}

	public int getGroupCount()
	{
		return mItems.size();
	}

	/**
	 * Groups with no entry in mChildItems report zero; only the past-searches group ever has
	 * children.
	 */
	public int getChildrenCount(int groupPosition)
	{
    // Return the count of child elements (past searches)
		return ( mChildItems.indexOfKey( groupPosition ) < 0 )
				? 0
				: mChildItems.get( groupPosition ).size();
	}

	public Object getGroup(int groupPosition)
	{
		return ( groupPosition >= 0 && mItems.size() > groupPosition )
				? mItems.get( groupPosition )
				: null;
	}

	/**
	 * Returns null for groups without children; a child position past the end of the list throws
	 * from List.get.
	 */
	public Object getChild(int groupPosition, int childPosition)
	{
		return ( mChildItems.indexOfKey( groupPosition ) < 0 )
				? null
				: mChildItems.get( groupPosition ).get( childPosition );
	}

	/**
	 * Every id is 0 and hasStableIds is false, so the list cannot tell rows apart by id.
	 */
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	@SuppressLint("InflateParams")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// On a fresh inflate a new holder is built; on reuse it is read back from the tag set at
		// the end of an earlier call. Any exception is logged, and whatever view exists at that
		// point is returned.
		View result = convertView;
		try
		{
			DrawerItem item = (DrawerItem) getGroup( groupPosition );
			GroupHolder holder = null;
			if ( result == null )
			{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                result = inflater.inflate( R.layout.__li__drawer_item, null);

				holder = new GroupHolder();
                holder.mImageView = (ImageView) result.findViewById(R.id.icon);
                holder.mTitleView = (TextView) result.findViewById(R.id.title);
                holder.mCountView = (TextView) result.findViewById(R.id.counter);
			}
			else
			{
				holder = (GroupHolder) result.getTag();
			}


      // Header rows ignore the item's own title and icon and show fixed login/signup content.
      if (item instanceof DrawerItemHeader)
      {
        groupHeaderRender(holder, item);
      }
      else
      {
        groupRender(holder, item);
      }
      // The holder carries the item's tag string, so a click handler can tell which menu entry the
      // row stands for.
      holder.setTag(item.mTag);

			result.setTag( holder );
		}
		catch ( Exception e )
		{
			Logging.EXCEPTION( this, "getView", e );
		}
		return result;
	}

  /**
   * Icon and title are set only when non-zero, so a reused row keeps its old icon or title when
   * the item has none.
   */
  public void groupRender(GroupHolder holder, DrawerItem item)
  {
    if (item.mIcon != 0)
    {
      holder.mImageView.setImageResource( item.mIcon );
    }

    if (item.mTitle != 0)
    {
      holder.mTitleView.setText( item.mTitle );
    }

    // The badge is hidden for a null count or exactly "0". For example, "3" is shown and "0" is
    // hidden.
    if ((item.mCount == null) || (0 == "0".compareTo(item.mCount)))
    {
      holder.mCountView.setVisibility( View.GONE );
    }
    else
    {
      holder.mCountView.setText( item.mCount );
      holder.mCountView.setVisibility( View.VISIBLE );
    }  
  }
  
  /**
   * Also hides the counter, so a reused row does not keep a badge from another item.
   */
  public void groupHeaderRender(GroupHolder holder, DrawerItem item)
  {
        holder.mTitleView.setText( R.string.label_menu_login_signup );
        holder.mImageView.setImageResource( R.drawable.ic_action_cc_bcc );
        holder.mCountView.setVisibility( View.GONE );
  }
  
	@SuppressLint("InflateParams")
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Unlike groups, a reused child view whose tag holds no holder still gets a new one,
		// through the null check below.
		View result = convertView;
		try
		{
			DrawerItem item = (DrawerItem) getChild( groupPosition, childPosition );
			ChildHolder holder = null;
			if ( result == null )
			{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

                result = inflater.inflate( R.layout.__li__sub_drawer_item, null);
			}
			else
			{
				holder = (ChildHolder) result.getTag();
			}

			if (null == holder)
			{
        holder = new ChildHolder();
        holder.mIconView     = (ImageView)result.findViewById(R.id.icon);
        holder.mTitleView    = (TextView)result.findViewById(R.id.title);
        holder.mCriteriaView = (TextView)result.findViewById(R.id.description);
        holder.mCounterView  = (TextView)result.findViewById(R.id.counter);
			}

      

			if (item instanceof DrawerItemSearch)
			{
        childSearchRender(holder, item);
			}
      else
      {
        childRender(holder, item);
        
      }
			// The holder's tag is the item's tag, and the holder itself becomes the view's tag for
			// reuse on the next call.
			holder.setTag( item.mTag );
			result.setTag( holder );
		}
		catch( Exception e )
		{
			Logging.EXCEPTION( this, "getSubView", e );
		}
		return result;
	}

	/**
	 * Search rows always use the reply icon and the search string as the title, hide the
	 * description, and show the number of properties only when it is above zero.
	 */
	public void childSearchRender(ChildHolder holder, DrawerItem item)
	{
		if ((holder != null) && (item != null))
		{
			Search search = ((DrawerItemSearch) item).mSearch;
			holder.mIconView.setImageResource( R.drawable.ic_light_fa_reply );
			holder.mTitleView.setText( search.getSearchString() );

			holder.mCriteriaView.setVisibility( View.GONE );

			if ( search.getProperties().size() > 0 )
			{
				holder.mCounterView.setText( search.getProperties().size() + "" );
				holder.mCounterView.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.mCounterView.setVisibility( View.GONE );
			}
		}
	}

	/**
	 * The icon and title resource are used only when above 0; otherwise the icon is hidden and the
	 * plain mTitleText is shown. Unlike groupRender, a count of "0" is still displayed here.
	 */
	public void childRender(ChildHolder holder, DrawerItem item)
	{
		if ((holder != null) && (item != null))
		{
			if (item.mIcon > 0)
			{
				holder.mIconView.setImageResource( item.mIcon );
				holder.mIconView.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.mIconView.setVisibility( View.GONE );
			}

			if (item.mTitle > 0)
			{
				holder.mTitleView.setText( item.mTitle );
			}
			else
			{
				holder.mTitleView.setText( item.mTitleText );
			}

			if (item.mDescription != null)
			{
				holder.mCriteriaView.setText( item.mDescription );
				holder.mCriteriaView.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.mCriteriaView.setVisibility( View.GONE );
			}

			if (item.mCount != null)
			{
				holder.mCounterView.setText( item.mCount );
				holder.mCounterView.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.mCounterView.setVisibility( View.GONE );
			}
		}
  }

	/**
	 * Every child row, including each past search, can be clicked.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

  // Abstract class to give a view TAG variable
  private static abstract class ViewHolder
  {
    /**
     * Identifies which menu entry the row currently shows.
     */
    private String mTag;

    public void setTag(String tag)
    {
      mTag = tag;
    }

    public String getTag()
    {
      return mTag;
    }
  }

  // Container class for the menu item
  public static class GroupHolder extends ViewHolder
  {
    public ImageView mImageView;
    public TextView  mTitleView;
    public TextView  mCountView;

    public GroupHolder()
    {
      super();
    }
  }
  // Container class for the search item
  public static class ChildHolder extends ViewHolder
  {
    public ImageView mIconView;
    public TextView mTitleView;
    public TextView mCriteriaView;
    public TextView mCounterView;

    public ChildHolder()
    {
      super();
    }
  }
}
