/*
 * Backs a list of property rows from the shared property list cache, which supplies both the count
 * and each item by position. getView inflates a row only when none is reused, then wraps it in a
 * fresh PropertyHolder that looks up the row's views and fills them. A row skips rebinding when
 * its tag is already the property now at that position. When highlighting is on, rows the cache
 * marks as set also show a cover copy of the name.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.tools.ImageUtil;

public class PropertyPageListAdapter extends BaseAdapter
{
  private Context mContext;

  /**
   * When true, positions the cache reports as set show the name cover.
   */
  private boolean mCanHighlight;

  public PropertyPageListAdapter(Context context, boolean canHighlight)
  {
    mContext = context;
    mCanHighlight = canHighlight;
  }

  @Override
  public int getCount()
  {
    return PropertyListCache.instance().size();
  }

  @Override
  public Object getItem(int position)
  {
    return PropertyListCache.instance().getData().getProperty( position );
  }

  @Override
  public long getItemId(int position)
  {
    // Every id is 0, so rows cannot be told apart by id.
    return 0;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if ( null == convertView )
    {
      LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
      convertView = inflater.inflate( R.layout.__li__property_page, null );
    }
    
    // A new holder is made on every call instead of being stored on the view, because the view's
    // tag holds the last bound Property.
    return new PropertyHolder(convertView, position).process();

  }

  public class PropertyHolder
  {
    private View mWrapper;

    private int mPosition;

    private TextView mPropertyName;

    private TextView mPropertyNameCover;

    private TextView mPropertyLocation;

    private TextView mPropertyPrice;

    private TextView mPropertyFeature;

    private ImageView mPropertyImage;

    public PropertyHolder(View convertView, int position)
    {
      mWrapper = convertView;
      mPosition = position;
      mPropertyName = ( (TextView) convertView.findViewById( R.id.propertyListName ) );
      mPropertyNameCover = ( (TextView) convertView.findViewById( R.id.propertyListNameCover ) );
      mPropertyLocation = ( (TextView) convertView.findViewById( R.id.propertyListLocation ) );
      mPropertyPrice = ( (TextView) convertView.findViewById( R.id.propertyListFromPrice ) );
      mPropertyFeature = ( (TextView) convertView.findViewById( R.id.propertyListFeature ) );
      mPropertyImage = ( (ImageView) convertView.findViewById( R.id.propertyPageListImage ) );
    }

    public View process()
    {
      render();
      return mWrapper;
    }

    /**
     * The view tag holds the property last bound, set only after a non-null property is rendered.
     */
    public void render()
    {
      Property property = (Property) getItem( mPosition );
      // Skip rendering when the view already shows this property; after a sort a position holds
      // another one
      if (null != property && mWrapper.getTag() == property)
      {
        return;
      }

      // A null property leaves a reused row showing whatever it showed before.
      if (null != property)
      {
        if ( mCanHighlight && PropertyListCache.instance().isPropertySet( mPosition ))
        {
          mPropertyNameCover.setText( Html.fromHtml( property.getName() ), TextView.BufferType.SPANNABLE );
          mPropertyNameCover.setVisibility( View.VISIBLE );
        }
        else
        {
          mPropertyNameCover.setVisibility( View.GONE );          
        }
  
        mPropertyName.setText( Html.fromHtml( property.getName() ), TextView.BufferType.SPANNABLE );
        mPropertyLocation.setText( Html.fromHtml( property.getLocation().getName() ), TextView.BufferType.SPANNABLE );
  
        String text;
        // There is no price text when the price is 0 or less. For example, a price of 450 gives a
        // bold "From £450".
        text = ( property.getFromPrice() > 0 ) ? "<strong>From &#163;" + property.getFromPrice() : "";
        mPropertyPrice.setText( Html.fromHtml( text ), TextView.BufferType.SPANNABLE );
  
        mPropertyFeature.setText( Html.fromHtml( "Sleeps : " + property.getSleeps() + " &#8226; Pets : " + property.getPetsString() ),
          TextView.BufferType.SPANNABLE );
        ImageUtil.setImage( property, mPropertyImage );
        // The tag is set last, so the identity check in render matches only rows that were fully
        // drawn.
        mWrapper.setTag( property );
      }
    }
  }
}
