/*
 * Fills the availability tab of a property page. render swaps the spinner for the calendar and
 * sets up eight booking-row holders. It writes a price cell for each cached day into DayCache and
 * sets a SykesCalendarAdapter on a month pager. Whenever a month is shown, setupBookingButtons
 * walks that month's grid and fills the next free row through initButton for each day that starts
 * a priced stay, hiding leftover rows. Tapping a row's button replaces the page with a
 * BookingFragment and broadcasts INITIATED_BOOKING. mCalendarBuilder is shared state: the
 * date-string helpers read its month and year, so they only work after setupBookingButtons has
 * built it.
 */
package uk.co.melledex.cottagefinder.renders;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.android.R;
import uk.co.melledex.android.activities.PropertyActivity;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.calendarview.cache.DayCache;
import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.structs.HighlightCell;
import uk.co.melledex.calendarview.utils.CalendarBuilder;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.cottagefinder.adapter.SykesCalendarAdapter;
import uk.co.melledex.cottagefinder.cache.AvailabilityCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.datastructure.SerializableSparseArray;
import uk.co.melledex.cottagefinder.fragments.property.BookingFragment;
import uk.co.melledex.cottagefinder.structure.Availability;
import uk.co.melledex.cottagefinder.structure.Day;
import uk.co.melledex.cottagefinder.structure.Price;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Search;
import uk.co.melledex.cottagefinder.views.SykesCalendarViewPager;

public class PropertyAvailabilityRenderer extends Renderer {

	/**
	 * Event names sent as the APP_MESSAGE_EVENT_TYPE extra of the broadcast intent.
	 */
	public enum Events {INITIATED_BOOKING};

	/**
	 * Views for one of the eight booking rows: the date-range label, the bordered wrapper, the
	 * price text and the book button.
	 */
	private class Holder {
		public TextView mRange;

		public ViewGroup mWrapper;
		public TextView mPrice;
		public TextView mBook;
	}

	/**
	 * Captures one stay's details when the row is filled. On click it replaces R.id.page_contents
	 * with a BookingFragment, on the back stack and with slide animations, and then broadcasts
	 * INITIATED_BOOKING with propertyId, start and duration as a string map.
	 */
	private class BookClickListener implements View.OnClickListener {

		/**
		 * True for rows that only offer an enquiry, which is passed on to the booking fragment.
		 */
		private boolean mEnquire = false;
		private String mDate;
		private int mDuration;
		private int mPropertyID;

		public BookClickListener(boolean inEnquire, String inDate, int inDuration, int inPropertyID) {
			super();
			mEnquire = inEnquire;
			mDate = inDate;
			mDuration = inDuration;
			mPropertyID = inPropertyID;
		}


		@Override
		public void onClick(View inArg0) {

			FragmentManager	lManager = mSherlockFragment.getActivity().getSupportFragmentManager();
			FragmentTransaction lTransaction = lManager.beginTransaction();

			lTransaction
			.addToBackStack(null)
			.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
			.replace(R.id.page_contents, BookingFragment.create(mEnquire, mDate, mDuration, mPropertyID), "MAIN_FRAGMENT")
			.commit();

			Intent lIntent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
			lIntent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, PropertyAvailabilityRenderer.Events.INITIATED_BOOKING.name());
			HashMap<String, String> lValue = new HashMap<String, String>();
			lValue.put("propertyId", String.valueOf(mPropertyID));
			lValue.put("start", mDate);
			lValue.put("duration", String.valueOf(mDuration));
			lIntent.putExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_HASHMAP, lValue);
			CottageFinder.broadcast(lIntent);

		}
	}

	
	/**
	 * Reused scratch calendar for the date-string helpers; each call overwrites its date, month
	 * and year, so a result must be used before the next call.
	 */
	protected ExtendedCalendar mExtendedCalendarTemp = new ExtendedCalendar();
	/**
	 * Rebuilt for each shown month by setupBookingButtons and null until then; shortDateString and
	 * bookingDateString take month and year from it.
	 */
	protected CalendarBuilder mCalendarBuilder;
	/**
	 * Filled once on the first render that has a view; index i matches entry i of the four id
	 * arrays below.
	 */
	public List<Holder> mViews = new LinkedList<Holder>();
	/**
	 * Markers for the kind of stay a row shows; initButton only checks whether a row is
	 * ENQUIRE_LAYOUT, and styling for special offers comes from the price itself.
	 */
	public static final int ENQUIRE_LAYOUT = R.layout.__li__enquire_now;
	public static final int BOOKING_LAYOUT = R.layout.__li__book_now;
	public static final int SPECIAL_LAYOUT = R.layout.__li__special_offer;

	/**
	 * The four id arrays are parallel, so entry i of each belongs to row i; their length of eight
	 * caps how many stays one month can list.
	 */
	private static final int mTextRanges[] = {
			R.id.book_now_range_1,
			R.id.book_now_range_2,
			R.id.book_now_range_3,
			R.id.book_now_range_4,
			R.id.book_now_range_5,
			R.id.book_now_range_6,
			R.id.book_now_range_7,
			R.id.book_now_range_8
	};

	private static final int mButtonWrappers[] = {
			R.id.book_now_button_wrapper_1,
			R.id.book_now_button_wrapper_2,
			R.id.book_now_button_wrapper_3,
			R.id.book_now_button_wrapper_4,
			R.id.book_now_button_wrapper_5,
			R.id.book_now_button_wrapper_6,
			R.id.book_now_button_wrapper_7,
			R.id.book_now_button_wrapper_8
	};

	private static final int mBookNowPrices[] = {
			R.id.book_now_price_1,
			R.id.book_now_price_2,
			R.id.book_now_price_3,
			R.id.book_now_price_4,
			R.id.book_now_price_5,
			R.id.book_now_price_6,
			R.id.book_now_price_7,
			R.id.book_now_price_8
	};

	private static final int mBookButtons[] = {
			R.id.book_now_button_1,
			R.id.book_now_button_2,
			R.id.book_now_button_3,
			R.id.book_now_button_4,
			R.id.book_now_button_5,
			R.id.book_now_button_6,
			R.id.book_now_button_7,
			R.id.book_now_button_8
	};


	/**
	 * @param inSherlockFragment
	 */
	public PropertyAvailabilityRenderer(SherlockFragment inSherlockFragment) {
		super(inSherlockFragment, inSherlockFragment.getView());
	}

	
	/* (non-Javadoc)
	 * @see uk.co.melledex.cottagefinder.renders.Renderer#render()
	 */

	@Override
	public void render() throws Exception {
		// mView is captured at construction, so nothing is drawn when the fragment had no view
		// yet.
		if (null != mView) {

			//	flip flop the calendar view by showing it and hide the spinner
			mView.getContext().setTheme(R.style.CalendarViewExtended);
			mView.findViewById(R.id.availability_spinner_wrapper).setVisibility(View.GONE);
			mView.findViewById(R.id.availability_calendar_wrapper).setVisibility(View.VISIBLE);

			//	initialise the views and add to list
			if (mViews.size() <= 0) {
				for (int i = 0; i < mTextRanges.length; i++) {

					Holder lHolder = new Holder();
					lHolder.mRange = (TextView)mView.findViewById(mTextRanges[i]);

					lHolder.mWrapper = (ViewGroup)mView.findViewById(mButtonWrappers[i]);
					lHolder.mPrice = (TextView)mView.findViewById(mBookNowPrices[i]);
					lHolder.mBook = (TextView)mView.findViewById(mBookButtons[i]);

					mViews.add(lHolder);
				}
			}

			// Any failure below is logged and not thrown, which can leave the calendar only partly
			// set up.
			try {
				Property lContainer = PropertyCache.instance().getData();

				// Calendar.MONTH is zero-based; adding one here and subtracting one below gives
				// the current month in the 0 to 11 form the keys use.
				int lStartMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
				int lStartYear = Calendar.getInstance().get(Calendar.YEAR);

				// The changeover day plus one is used both as the day part of the range keys and
				// as the adapter's changeover setting.
				int lChangeOverDay = lContainer.getChangeOverDay() + 1;

				//	lets default to current month
				int lMinDate = SparseKey.makeDateSparseKey(lChangeOverDay, lStartMonth - 1, lStartYear);
				// The range ends at the following month a year ahead: when MONTH is 2 in year Y,
				// the minimum key uses month 2 of Y and the maximum uses month 3 of Y+1.
				int lMaxDate = SparseKey.makeDateSparseKey(lChangeOverDay, lStartMonth, lStartYear + 1);
				
				// Price cells are placed in DayCache before the pager gets its adapter.
				setDays();

				SykesCalendarViewPager lPager = (SykesCalendarViewPager)mView.findViewById(R.id.calendar_view_pager);

				CalendarAdapterSettings lSettings = new CalendarAdapterSettings()
				.setStartSparseKey(lMinDate)
				.setEndSparseKey(lMaxDate)
				.setChangeoverDay(lChangeOverDay)
				.setShowHeaders(true);

				SykesCalendarAdapter lCalendarAdapter = new SykesCalendarAdapter(mSherlockFragment.getChildFragmentManager(), lSettings, null);
				lPager.setAdapter(lCalendarAdapter);

				// A final copy lets the listener map page n to n months after the range start.
				final int lStartDate = lMinDate;
				lPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {}

					@Override
					public void onPageSelected(int inPosition) { 								

						// Position 3, for example, gives the month three after the current one.
						int lDate = SparseKey.addDateSparse(lStartDate, Calendar.MONTH, inPosition);
						setupBookingButtons(lDate);
					}
				});

				
				
				// The cast is guarded, so a host that is not a PropertyActivity skips jumping to
				// the searched month.
				PropertyActivity lActivity = null;
				try {
					lActivity = (PropertyActivity)mSherlockFragment.getActivity();
				} catch (Exception inE) {
					Logging.EXCEPTION(this, "onCreateView", inE);
				}
				
				if (null != lActivity && lActivity.hasSearchResults()) {
					Search lSearch = SearchCache.instance().getData();
					if (lSearch.getDateSet()) {
						//	set the viewpager to the date				
						int lSparseKey  = SparseKey.makeDateSparseKey(lChangeOverDay, lSearch.getStartMonth(), lSearch.getStartYear());

						// Counts the months from the range start to the searched month; the pager
						// moves only if that page exists, for example to page 5 when the adapter
						// has more than five pages.
						int lGotoMonthAt = SparseKey.diffDateSparse(lMinDate, lSparseKey, Calendar.MONTH);

						if (lCalendarAdapter.getCount() > lGotoMonthAt) {
							lPager.setCurrentItem(lGotoMonthAt);
						}
					}
				}
				
				// The listener only reports later page changes, so the rows for the page now
				// shown, which may be page 0 with no selection event, are set up here directly.
				setupBookingButtons(SparseKey.addDateSparse(lMinDate, Calendar.MONTH, lPager.getCurrentItem()));
			} catch (Exception inE) {
				Logging.EXCEPTION(this, "onCreateView", inE);
			}
		}
	}
	
	
	/**
	 * Rebuilds the booking rows for the month of inDate. CalendarBuilder yields week rows of
	 * day-of-month numbers, optionally led by a header row that is skipped. Each day is mapped to
	 * its real month and looked up in the availability days. Every day whose price has a positive
	 * duration fills the next row in grid order. When AvailabilityCache has no data nothing
	 * changes, so earlier rows stay on screen.
	 */
	public void setupBookingButtons(int inDate) {

		mCalendarBuilder = new CalendarBuilder(inDate, true);
		LinkedList<LinkedList<Integer>> lCalendar = mCalendarBuilder.build();
		int lIndex = 0;

		Availability lData = AvailabilityCache.instance().getData();
		if (null != lData) {

			SerializableSparseArray<Day> lDays = lData.getDays();

			int lMaxRows =	lCalendar.size();

			for (int i = 0; i < lMaxRows; i++) {

				if (mCalendarBuilder.showHeaders() && 0 == i) continue;

				List<Integer> lThisRow = lCalendar.get(i);
				if (null != lThisRow) {

					for (int j = 0; j < lThisRow.size(); j++) {

						int lDay = lThisRow.get(j);
						int lMonth = mCalendarBuilder.getMonth();
						int lYear = mCalendarBuilder.getYear();

						//	check for days from the end of the previous month
						if (7 < lDay && (0 == i && !mCalendarBuilder.showHeaders() || 1 == i && mCalendarBuilder.showHeaders())) {
							lMonth--;
							if (0 > lMonth) {
								lYear--;
								lMonth = 11;
							}
						}

						//	check for days from the start of the next month
						if (7 > lDay && i == lMaxRows -1) {
							lMonth ++;
							if (11 < lMonth) {
								lYear ++;
								lMonth = 0;
							}
						}

						int lSparseDay = SparseKey.makeDateSparseKey(lDay, lMonth, lYear);
						// Availability days are keyed by the same sparse date key, so a missing
						// key means no data for that day.
						Day lForDay = lDays.get(lSparseDay);

						if (null != lForDay) {
							Price lPrice = lForDay.getPrice();

							// Only days on which a stay starts, with a duration above zero, get a
							// row.
							if (lPrice.getDuration() > 0) {
								// Defaults to enquiry, a non-zero discount makes the row special,
								// and a known price overrides both to booking.
								int lLayout = ENQUIRE_LAYOUT;

								if (lPrice.getDiscount() != 0) {
									lLayout = SPECIAL_LAYOUT;
								}

								//	supercedes the price
								if (lPrice.getHasPrice()) {
									lLayout = BOOKING_LAYOUT;
								}

								// lIndex can pass 7 here; initButton ignores those calls.
								initButton(lIndex++, lLayout, lDay, lPrice);
							}
						}
					}
				}
			}
			
			//	hide any left over views
			for (int i = lIndex; i < 8; i++) {
				// Rows from lIndex to 7 are hidden, so with three stays rows 3 to 7 disappear.
				mView.findViewById(mTextRanges[i]).setVisibility(View.GONE);
				mView.findViewById(mButtonWrappers[i]).setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * @param inIndex
	 * @param inLayout
	 * @param inStartdate
	 * @param inPrice
	 */
	public void initButton(int inIndex, int inLayout, int inStartdate, Price inPrice ) {

		// Indexes of eight or more are dropped without notice, so only the first eight stays in a
		// month show.
		if (inIndex < 8) {

			// The label gets the start date, the end date (start plus duration days) and the
			// duration. Both dates take their month and year from the current mCalendarBuilder, so
			// inStartdate is only a day of the month.
			String lRange = mSherlockFragment.getResources().getString(
					R.string.label_period, shortDateString(inStartdate),
					shortDateString(inStartdate, inPrice.getDuration()),
					inPrice.getDuration()
					);

			Holder lButton = mViews.get(inIndex);
			lButton.mRange.setText(lRange);
			lButton.mRange.setVisibility(View.VISIBLE);

			// The defaults describe an enquiry row: no price and an Enquire button.
			boolean lEnquire = true;
			boolean lSpecial = false;
			String lPrice = "N/A";
			String lButtonText = "Enquire";

			// Any layout other than enquiry shows the total price, and getOffer alone decides the
			// special-offer wording and green styling.
			if (ENQUIRE_LAYOUT != inLayout) {
				lEnquire = false;
				lPrice = mSherlockFragment.getResources().getString(R.string.label_price, inPrice.getTotalPrice());
				lButtonText = " Book Now ";
				if (inPrice.getOffer()) {
					lSpecial = true;
					lButtonText = "Special Offer";
				}
			}

			if (lSpecial) {
				lButton.mWrapper.setBackgroundResource(R.drawable.green_border);
				lButton.mBook.setBackgroundResource(R.color.green);
			} else {
				lButton.mWrapper.setBackgroundResource(R.drawable.red_border);
				lButton.mBook.setBackgroundColor(Color.RED);
			}

			// The price string is parsed as HTML, so the label_price resource may carry markup.
			lButton.mPrice.setText(Html.fromHtml(lPrice), TextView.BufferType.SPANNABLE);
			lButton.mBook.setText(lButtonText);

			//	add the listener
			BookClickListener lListener =  new BookClickListener(lEnquire, bookingDateString(inStartdate), inPrice.getDuration(), PropertyCache.instance().getData().getID());
			lButton.mBook.setOnClickListener(lListener);

			lButton.mWrapper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param inDate
	 * @return
	 */
	public String shortDateString(int inDate) {
		// An offset of 0 skips the addDay step, giving the start date itself.
		return shortDateString(inDate, 0);
	}

	/**
	 * @param inDate
	 * @param inOffset
	 * @return
	 */
	public String shortDateString(int inDate, int inOffset) {

		// The day comes from inDate and the month and year from mCalendarBuilder; inOffset days
		// are then added through addDay.
		mExtendedCalendarTemp
		.set(Calendar.DATE, inDate)
		.set(Calendar.MONTH, mCalendarBuilder.getMonth())
		.set(Calendar.YEAR, mCalendarBuilder.getYear());

		if (inOffset > 0) {
			mExtendedCalendarTemp.addDay(inOffset);
		}

		return mExtendedCalendarTemp.shortDateString();
	}

	/**
	 * @param inDate
	 * @return
	 */
	public String bookingDateString(int inDate) {
		// Uses the same date as shortDateString with no offset, formatted for the booking
		// fragment.
		mExtendedCalendarTemp
		.set(Calendar.DATE, inDate)
		.set(Calendar.MONTH, mCalendarBuilder.getMonth())
		.set(Calendar.YEAR, mCalendarBuilder.getYear());

		return mExtendedCalendarTemp.bookingDateString();
	}
	
	
	
	
	/**
	 * Puts one single-style HighlightCell into DayCache for every cached availability day, under
	 * that day's sparse key. The primary colour is white and the secondary is black, or light grey
	 * when unavailable; the text is the total price after a pound sign, or N/A when there is none.
	 * Nothing happens when no availability is cached.
	 */
	private void setDays() {

		Availability lAvailability = AvailabilityCache.instance().getData();
		if (null != lAvailability) {
			SerializableSparseArray<Day> lSource = lAvailability.getDays();

			//	add a highlight cell for each day
			for (int i = 0; i < lSource.size(); i++) {

				int lPrimary = Color.WHITE;
				int lSecondary = Color.BLACK;
				Day lDay = lSource.valueAt(i);

				if (!lDay.getAvailable()) {
					lSecondary = Color.LTGRAY;
				}

				String lText = "N/A";
				if (lDay.getPrice().getHasPrice()) {
					lText = "\u00A3" + lDay.getPrice().getTotalPrice();
				}

				HighlightCell lCell = new HighlightCell(lPrimary, lSecondary, HighlightCell.SINGLE, lText);
				DayCache.addDay(lSource.keyAt(i), lCell);
			}
		}
	}	
}
