/*
 * Shows the details of one booking that the cache finds by tag and type. The fields are filled in
 * onResume, but only when both the booking and the most recent consumer are cached. Directions
 * come from a stored string, a stored Directions object, or a GetGoogleDirections fetch whose
 * threadFinished() callback renders them. Opening animates the tapped row from its y position up
 * to the top while the contents grow and the text slides in. Back runs that animation in reverse,
 * and its end pops the back stack.
 */
package uk.co.melledex.cottagefinder.fragments.booking;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

import uk.co.melledex.android.R;
import uk.co.melledex.android.activities.BookingsActivity;
import uk.co.melledex.cottagefinder.adapter.container.BookingListHolder;
import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.google.Directions;
import uk.co.melledex.cottagefinder.threads.google.GetGoogleDirections;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.StringUtils;

/**
 * One instance receives every animation frame, the close animator's end event and thread
 * callbacks.
 */
public class BookingDetailsFragment extends FragmentWrapper implements 
							Animator.AnimatorListener, 
							ValueAnimator.AnimatorUpdateListener,
							ThreadFragmentWrapper{
	
	/**
	 * Milliseconds, shared by the open and close animations.
	 */
	protected long animationDuration = 200;
	
	/**
	 * Starting y of the tapped row; the open animation moves the block from here to 0.
	 */
	protected float mY;
	protected float mX;
	/**
	 * mTag and mBookingType together form the lookup key for BookingListCache.getBooking.
	 */
	protected int mTag;
	protected int	mBookingType;
	
	protected View mContents;
	protected View mBlock;
	protected View mText;

	protected TextView mDirections;
	
	public static BookingDetailsFragment create( int tag, float x, float y, int type ) {
		BookingDetailsFragment mFragment = new BookingDetailsFragment();

		Bundle mBundle = new Bundle();
		
		mBundle.putInt("TAG", tag);
		mBundle.putFloat("X", x);
		mBundle.putFloat("Y", y);
		mBundle.putInt("TYPE", type);
		
		mFragment.setArguments(mBundle);
		
		return(mFragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.getBundle();
	}
	
	/**
	 * Keys that are missing default to 0; with no arguments at all, the fields keep their
	 * defaults.
	 */
	public void getBundle() {
		Bundle mBundle = this.getArguments();
		if( mBundle != null ) {
			this.mTag = mBundle.getInt("TAG", 0);
			this.mX = mBundle.getFloat("X", 0);
			this.mY = mBundle.getFloat("Y", 0);
			this.mBookingType = mBundle.getInt("TYPE", 0 );
		}
	}
	
	@Override
	public void threadFinished(Object data) {}

	@Override
	public void threadFinished() {
		// No data arrives with this callback, so directions appear only if they were set on the
		// Booking the cache returns.
		Booking mBooking = BookingListCache.instance().getData().getBooking(this.mTag, this.mBookingType);
		
		this.setDirections(mBooking);
	}
	
	@Override
	protected void setDefaultOptions()
	{}
	
	@Override	
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
	
		View v = inflater.inflate(R.layout.__f__booking_details_prototype, container, false);
		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Views are looked up on every resume, because each resume renders the booking again.
		View v = getView();
		
		if( v != null ) {
			this.mBlock = v.findViewById(R.id.favourites_list_item);
			this.mContents = v.findViewById(R.id.contents_frame);
			this.mText = v.findViewById(R.id.text_contents);
			
			this.mDirections = (TextView) v.findViewById(R.id.directions_value);
			
			Booking mBooking    = BookingListCache.instance().getData().getBooking(this.mTag, this.mBookingType);
			
			// If the booking or consumer is missing, nothing is filled in and no animation runs,
			// so the view-holding fields stay unset.
			if( mBooking != null) {
				
				Consumer mConsumer = ConsumerCache.instance().getMostRecentData();
				
				if( mConsumer != null ) {
					((ActivityWrapper) getActivity()).getSupportActionBar().setTitle( "Booking PBN : " + mBooking.getPBN());
			
					((TextView) v.findViewById(R.id.customer_name)).setText("Customer : " + mConsumer.getFullName());
					// For example, 4 people with 2 adults, 2 children and 0 infants gives "Party :
					// 4 (Adults: 2, Children: 2)".
					String mParty = "Party : " + mBooking.getPartySize()+" (Adults: " + mBooking.getAdults();
					if( mBooking.getChildren() > 0 ) {
						mParty += ", Children: " + mBooking.getChildren();
					}
					if( mBooking.getPartyInfants() > 0 ) {
						mParty += ", Infants: " + mBooking.getPartyInfants();
					}
					mParty += ")";
					
					((TextView) v.findViewById(R.id.party_size)).setText(mParty);
					
					// compareTo == 0 is an exact, case-sensitive match: USD gives $, EUR gives €,
					// and any other code gives £. With "%s%.02f", £ and 125.5 format as "£125.50".
					String mCurrency = "£";
					if( mBooking.getCurrency().compareTo( "USD" ) == 0 ) {
						mCurrency = "$";
					} else if( mBooking.getCurrency().compareTo( "EUR" ) == 0 ) {
						mCurrency = "€";
					}
					
					((TextView) v.findViewById(R.id.paid_to_date_value)).setText(String.format("%s%.02f", mCurrency, mBooking.getAmountPaid()));
					((TextView) v.findViewById(R.id.due_now_value)).setText(String.format("%s%.02f", mCurrency, mBooking.getOutstandingBalance()));
					
					((TextView) v.findViewById(R.id.postcode_value)).setText(mBooking.getPostcode());

					// Each optional value hides both its text and its header when empty; hide is
					// reassigned before each pair.
					boolean hide = StringUtils.isStringEmpty(mBooking.getKeyCollectionTelephonePrimary1());
					
					TextView mPrimaryContent1 = ((TextView) v.findViewById(R.id.owner_contacts_1_1_value));
					mPrimaryContent1.setText(mBooking.getKeyCollectionTelephonePrimary1());
					mPrimaryContent1.setVisibility(hide ? View.GONE : View.VISIBLE);
					
					v.findViewById(R.id.owner_contacts_1_header).setVisibility(hide ? View.GONE : View.VISIBLE);
					
					hide = StringUtils.isStringEmpty(mBooking.getKeyCollectionTelephonePrimary2());
					
					TextView mPrimaryContent2 = ((TextView) v.findViewById(R.id.owner_contacts_1_2_value));
					mPrimaryContent2.setText(mBooking.getKeyCollectionTelephonePrimary2());
					mPrimaryContent2.setVisibility(hide ? View.GONE : View.VISIBLE);
					
					v.findViewById(R.id.owner_contacts_2_header).setVisibility(hide ? View.GONE : View.VISIBLE);
					
					hide = StringUtils.isStringEmpty(mBooking.getKeyCollectionArrangement1());
					
					TextView mCollectionDetails = ((TextView) v.findViewById(R.id.key_collection_details_1_value));
					mCollectionDetails.setText(mBooking.getKeyCollectionArrangement1());
					mCollectionDetails.setVisibility(hide ? View.GONE : View.VISIBLE);
					
					v.findViewById(R.id.key_collection_details_1_header).setVisibility(hide ? View.GONE : View.VISIBLE);
					
					// A stored string is used first; if there is none, directions are fetched only
					// when no Directions object exists, and otherwise the existing one is
					// rendered.
					if( null != mBooking.getDirectionsString() ) {
						this.mDirections.setText(mBooking.getDirectionsString());
					} else if( null == mBooking.getDirections() ) {
						(new GetGoogleDirections(this, mConsumer, mBooking)).execute();
					} else {
						this.setDirections(mBooking);
					}
					
					(new BookingListHolder(v)).render(mBooking);
					
					// openAnimation needs mBlock, mContents and mText, which are assigned above on
					// this path.
					this.openAnimation();
				}
			}
		}
	
	
	}

	/**
	 * Joins every directions string into one HTML string; the text is left unchanged when the
	 * Directions object or its list is null.
	 */
	protected void setDirections(Booking mBooking) {
		if( null != mBooking )
		{
			Directions mDirections = mBooking.getDirections();
			
			String html = "";
			if( null != mDirections && mDirections.getDirections() != null )
			{
				for( String tmp : mDirections.getDirections() )
				{
					html += tmp;
				}

				this.mDirections.setText(Html.fromHtml(html));
			}
		}
	}
	
	
	/**
	 * The block is placed at mY with the contents directly below it, and the text starts off
	 * screen at the view's width. The animator drives 0 to 1 through onAnimationUpdate, with no
	 * end listener.
	 */
	public void openAnimation() {
			
		View view = getView();
		
		this.mBlock.setY(mY);
		this.mContents.setY(mBlock.getY() + mBlock.getHeight());
		
		mText.setX(view.getWidth());
		
		ValueAnimator animator = ValueAnimator.ofFloat( 0F, 1F );
		animator.setDuration(animationDuration);
		animator.addUpdateListener(this);
		animator.start();
		
	}

	/**
	 * Only this animator gets the end listener, so the back-stack pop happens after the collapse
	 * finishes; the title is reset at once.
	 */
	public void closeAnimation() {
	 	
	 	ValueAnimator animator = ValueAnimator.ofFloat( 1F, 0F );
		animator.setDuration(animationDuration);
		animator.addUpdateListener(this);
		animator.addListener(this);
		animator.start();
			
		((BookingsActivity) this.getActivity()).getSupportActionBar().setTitle("Booking List");
	}


	@Override
	public void onAnimationUpdate(ValueAnimator animation) { 
		
		// With progress p, block y = mY × (1 − p); for example, mY 300 and p 0.5 give 150.
		// Contents height = (view height − block height) × p; for example, 1000, 200 and 0.5 give
		// 400. Text x = width × (1 − p).
		float mPerc = (Float) animation.getAnimatedValue();
		
    	mBlock.setY(mY - (mY * mPerc));
		mContents.setY(mBlock.getY() + mBlock.getHeight());
		
		View view = getView();
		
		ViewGroup.LayoutParams mLayoutParams = this.mContents.getLayoutParams();

		mLayoutParams.height = (int) ((view.getHeight() - this.mBlock.getHeight()) * mPerc );
				
    	if( this.mContents != null ) {
    		this.mContents.setLayoutParams(mLayoutParams);
    	}
    	
    	if( mText != null ) {
    		this.mText.setX(view.getWidth() - ((view.getWidth() * mPerc)));
    	}
    	
	
	}


	@Override
	public void onAnimationCancel(Animator animation) {}
	@Override
	public void onAnimationEnd(Animator animation) {
		// Reached only from closeAnimation's animator.
		this.getActivity().getSupportFragmentManager().popBackStack();
	}
	@Override
	public void onAnimationRepeat(Animator animation) {}
	@Override
	public void onAnimationStart(Animator animation) {}
	
	/**
	 * Starts the close animation and returns true; the fragment is removed later, in
	 * onAnimationEnd.
	 */
	@Override
	public boolean backOverride() 
	{
		this.closeAnimation();
		
		return(true);
	}
	
	
}
