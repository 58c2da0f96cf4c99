/*
 * Holds one customer booking, built from a string-keyed map through Structure's getMap or copied
 * from another booking. Most values are stored as given, while numeric fields have String
 * overloads that parse the text and ignore null. setStart and setEnd split the date text into
 * year, month and day parts and work out the weekday. isFuture compares those end parts with
 * today's date, which is how a booking list sorts bookings into past and future.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Date;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.cottagefinder.structure.google.Directions;

public class Booking extends Structure
{
	private String						mPBN;
	private String						mBrand;
	private int							mBrandID						= 0;
	private String						mCreatedDateTime				= null;
	private String						mStart;
	private String						mEnd;
	/**
	 * The day fields hold Calendar.DAY_OF_WEEK values (Sunday is 1), worked out by setStart and
	 * setEnd, not the day of the month.
	 */
	private int							mStartDay;
	private int							mStartMonth;
	private int							mEndDay;
	private int							mEndMonth;
	/**
	 * The date fields hold the day of the month as text and the year fields hold the year as text,
	 * both cut from the date strings; the month fields hold 1-based month numbers.
	 */
	private String						mStartDate;
	private String						mEndDate;
	private String						mStartYear;
	private String						mEndYear;
	private int							mStatusID						= 0;
	private int							mDuration						= 0;
	private String						mExpiry;
	private int							mCurrencyID						= 0;
	private String						mCurrency;
	private int							mPropertyID						= 0;
	private int							mPartySize						= 0;
	private int							mAdults							= 0;
	private int							mChildren						= 0;
	private int							mInfants						= 0;
	private int							mPets							= 0;
	private String						mPostcode;
	private String						mPropertyName;
	private String						mPropertyImage;
	private String						mKeyCollectionTelephonePrimary1;
	private String						mKeyCollectionTelephonePrimary2;
	private String 						mKeyCollectionTelephoneSecondary1;
	private String 						mKeyCollectionTelephoneSecondary2;
	private String						mKeyCollectionArrangement1		= null;
	private String						mKeyCollectionArrangement2		= null;
	private String						mFeedbackGood					= null;
	private String						mFeedbackBad					= null;
	private String						mWebComment						= null;
	private String						mBalanceDueDate					= null;
	private boolean						mHasFeedback					= false;
	private Property					mProperty 						= null;
	/**
	 * The raw directions text from the map is kept here, apart from mDirections, which only
	 * setDirections fills.
	 */
	private String						mDirectionsString				= null;
	private Directions					mDirections						= null;
	private String						mStatus;
	private double						mDepositDue						= 0;
	private double						mAmountPaid						= 0;
	private double						mOutstandingBalance				= 0;

	public Booking()
	{
	}

	/**
	 * Copying goes through the setters, so setStart and setEnd work out the weekday, day, month
	 * and year fields again from the copied text rather than copying them.
	 */
	public Booking(final Booking booking)
	{
		super(booking);

		setHasFeedback(booking.getHasFeedback());
		setBrandID(booking.getBrandID());
		setBrand(booking.getBrand());
		setDuration(booking.getDuration());
		setPropertyID(booking.getPropertyID());
		setCurrencyID(booking.getCurrencyID());
		setCurrency(booking.getCurrency());
		setPBN(booking.getPBN());
		setStart(booking.getStart());
		setEnd(booking.getEnd());
		setPostcode(booking.getPostcode());
		setKeyCollectionTelephonePrimary1(booking.getKeyCollectionTelephonePrimary1());
		setKeyCollectionTelephonePrimary2(booking.getKeyCollectionTelephonePrimary2());
		setKeyCollectionTelephoneSecondary1(booking.getKeyCollectionTelephoneSecondary1());
		setKeyCollectionTelephoneSecondary2(booking.getKeyCollectionTelephoneSecondary2());
		setKeyCollectionArrangement1(booking.getKeyCollectionArrangement1());
		setKeyCollectionArrangement2(booking.getKeyCollectionArrangement2());
		setFeedbackGood(booking.getFeedbackGood());
		setFeedbackBad(booking.getFeedbackBad());
		setWebComment(booking.getWebComment());
		setBalanceDueDate(booking.getBalanceDueDate());
		setDepositDue(booking.getDepositDue());
		setAmountPaid(booking.getAmountPaid());
		setOutstandingBalance(booking.getOutstandingBalance());
		
		// A booking built from a map has no property to copy.
		setProperty(null == booking.getProperty() ? null : booking.getProperty().clone());
	}
	
	/**
	 * Each value is read through getMap with a single key, a default and a number passed on to
	 * Structure, then handed to the matching setter; numeric defaults are "0", so a missing key
	 * parses to zero.
	 */
	public Booking(final AbstractMap<String, Object> map)
	{
		setPBN(getMap(map, new String[] { "booking_reference" }, "", 241));
		setBrandID(getMap(map, new String[] { "brand_id" }, "0", 244));
		setBrand(getMap(map, new String[] { "brand" }, "", 241));
		setStart(getMap(map, new String[] { "start_date" }, "", 241));
		setEnd(getMap(map, new String[] { "end_date" }, "", 241));
		setDuration(getMap(map, new String[] { "duration" }, "0", 244));
		setCreatedDateTime(getMap(map, new String[] { "created_date" }, "", 241));
		setStatus(getMap(map, new String[]{"status"}, "0", 241));
		setStatusID(getMap(map, new String[]{"status_id"}, "0", 244));
		setExpiry(getMap(map, new String[]{"expiry"}, "", 241));
		setCurrency(getMap(map, new String[]{"currency"}, "", 241));
		setCurrencyID(getMap(map, new String[]{"currency_id"}, "0", 244));
		setPropertyID(getMap(map, new String[]{"property_id"}, "0", 244));
		setPropertyName(getMap(map, new String[]{"property_name"}, "", 241));	
		setPostcode(getMap(map, new String[]{"property_postcode"}, "", 241));
		setKeyCollectionTelephonePrimary1(getMap(map, new String[]{"key_collection_1_tel_1"}, "", 241));
		setKeyCollectionTelephonePrimary2(getMap(map, new String[]{"key_collection_1_tel_2"}, "", 241));
		setKeyCollectionTelephoneSecondary1(getMap(map, new String[]{"key_collection_2_tel_1"}, "", 241));
		setKeyCollectionTelephoneSecondary2(getMap(map, new String[]{"key_collection_2_tel_2"}, "", 241));
		setKeyCollectionArrangement1(getMap(map, new String[]{"key_collection_arrangement_1"}, "", 241));
		setKeyCollectionArrangement2(getMap(map, new String[]{"key_collection_arrangement_2"}, "", 241));
		setFeedbackGood(getMap(map, new String[]{"feedback_good"}, "", 241));
		setFeedbackBad(getMap(map, new String[]{"feedback_bad"}, "", 241));
		setWebComment(getMap(map, new String[]{"web_comment"}, "", 241));
		// With the default "0", a booking whose map has no feedback flag is marked as having no
		// feedback.
		setHasFeedback(getMap(map, new String[]{"has_feedback"}, "0", 241));
		setBalanceDueDate(getMap(map, new String[]{"balance_due_date"}, "", 241));
		setDepositDue(getMap(map, new String[]{"deposit_due"}, "0", 242));
		setAmountPaid(getMap(map, new String[]{"amount_paid"}, "0", 242));
		setOutstandingBalance(getMap(map, new String[]{"outstanding_balance"}, "0", 242));
		setDirectionsString(getMap(map, new String[]{"directions"}, "", 241));
		setPartySize(getMap(map, new String[]{"party_size"}, "0", 244));
		setAdults(getMap(map, new String[]{"adults"}, "0", 244));
		setChildren(getMap(map, new String[]{"children"}, "0", 244));
		setInfants(getMap(map, new String[]{"infants"}, "0", 244));
		setPropertyImage(getMap(map, new String[]{"property_image"}, "", 241));
	}

	public Booking setCreatedDateTime(final String value)
	{
		mCreatedDateTime = value;
		return this;
	}

	public String getCreatedDateTime()
	{
		return mCreatedDateTime;
	}

	/**
	 * Parses the created text as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; a null
	 * or unparseable value, including the empty default from the map, gives null, because the
	 * ParseException is swallowed.
	 */
	public Date getCreated()
	{
		Date value = null;
		if(mCreatedDateTime != null)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 

			try 
			{
				value = formatter.parse(mCreatedDateTime);
			}
			catch (ParseException e)  
			{ 
			}
		}
		return value;
	}

	public Booking setDirectionsString(final String value)
	{
		mDirectionsString = value;
		return this;
	}

	public String getDirectionsString()
	{
		return mDirectionsString;
	}

	public Booking setStatus(final String value)
	{
		mStatus = value;
		return this;
	}

	public String getStatus()
	{
		return mStatus;
	}

	public Booking setExpiry(final String value)
	{
		mExpiry = value;
		return this;
	}

	public String getExpiry()
	{
		return mExpiry;
	}

	public Booking setPropertyName(final String value)
	{
		mPropertyName = value;
		return this;
	}

	public String getPropertyName()
	{
		return mPropertyName;
	}
	
	public Booking setPropertyImage(final String value)
	{
		mPropertyImage = value;
		return this;
	}

	public String getPropertyImage()
	{
		return mPropertyImage;
	}
	
	public Booking setStatusID(final int value)
	{
		mStatusID = value;
		return this;
	}

	public Booking setStatusID(final String value)
	{
		// A null string leaves the field unchanged, but empty or non-numeric text makes
		// Integer.parseInt throw NumberFormatException to the caller; the other String overloads
		// for whole numbers follow the same rule.
		return value != null ? setStatusID(Integer.parseInt(value)) : this;
	}

	public int getStatusID()
	{
		return mStatusID;
	}
	
	public Booking setPartySize(final int value)
	{
		mPartySize = value;
		return this;
	}

	public Booking setPartySize(final String value)
	{
		return value != null ? setPartySize(Integer.parseInt(value)) : this;
	}

	public int getPartySize()
	{
		return mPartySize;
	}

	public Booking setAdults(final int value)
	{
		mAdults = value;
		return this;
	}

	public Booking setAdults(final String value)
	{
		return value != null ? setAdults(Integer.parseInt(value)) : this;
	}

	public int getAdults()
	{
		return mAdults;
	}

	public Booking setChildren(final int value)
	{
		mChildren = value;
		return this;
	}

	public Booking setChildren(final String value)
	{
		return value != null ? setChildren(Integer.parseInt(value)) : this;
	}

	public int getChildren()
	{
		return mChildren;
	}

	public Booking setInfants(final int value)
	{
		mInfants = value;
		return this;
	}

	public Booking setInfants(final String value)
	{
		return value != null ? setInfants(Integer.parseInt(value)) : this;
	}

	public int getPartyInfants()
	{
		return mInfants;
	}

	public Booking setPets(final int value)
	{
		mPets = value;
		return this;
	}

	public Booking setPets(final String value)
	{
		return value != null ? setPets(Integer.parseInt(value)) : this;
	}

	public int getPets()
	{
		return mPets;
	}

	public Booking setDirections(final Directions value)
	{
		mDirections = value;
		return this;
	}

	public Directions getDirections()
	{
		return mDirections;
	}

	public Booking setProperty(final Property value)
	{
		mProperty = value;
		return this;
	}

	public Property getProperty()
	{
		return mProperty;
	}
	
	public Booking setHasFeedback(final boolean value)
	{
		mHasFeedback = value;
		return this;
	}

	public Booking setHasFeedback(final String value)
	{
		// Only the exact text "1" counts as true; a null value makes compareTo throw
		// NullPointerException.
		return setHasFeedback("1".compareTo(value) == 0);
	}
	
	public Booking setHasFeedback(final int value)
	{
		// Only the value 1 counts as true; 0 or any other number gives false.
		return setHasFeedback(1 == value);
	}
	
	public boolean getHasFeedback()
	{
		return mHasFeedback;
	}

	public Booking setBrandID(final int value)
	{
		mBrandID = value;
		return this;
	}

	public Booking setBrandID(final String value)
	{
		return value != null ? setBrandID(Integer.parseInt(value)) : this;
	}

	public int getBrandID()
	{
		return mBrandID;
	}

	public Booking setBrand(final String value)
	{
		mBrand = value;
		return this;
	}

	public String getBrand()
	{
		return mBrand;
	}

	public Booking setDuration(final int value)
	{
		mDuration = value;
		return this;
	}

	public Booking setDuration(final String value)
	{
		return value != null ? setDuration(Integer.parseInt(value)) : this;
	}

	public int getDuration()
	{
		return mDuration;
	}

	public Booking setPropertyID(final int value)
	{
		mPropertyID = value;
		return this;
	}

	public Booking setPropertyID(final String value)
	{
		return value != null ? setPropertyID(Integer.parseInt(value)) : this;
	}

	public int getPropertyID()
	{
		return mPropertyID;
	}


	public Booking setCurrencyID(final int value)
	{
		mCurrencyID = value;
		return this;
	}

	public Booking setCurrencyID(final String value)
	{
		return value != null ? setCurrencyID(Integer.parseInt(value)) : this;
	}

	public int getCurrencyID()
	{
		return mCurrencyID;
	}

	public Booking setCurrency(final String value)
	{
		mCurrency = value;
		return this;
	}

	public String getCurrency()
	{
		return mCurrency;
	}

	public Booking setPBN(final String value)
	{
		mPBN = value;
		return this;
	}

	public String getPBN()
	{
		return mPBN;
	}

	/**
	 * Expects text that begins year-month-day; on null or malformed text the exception is logged,
	 * the derived start fields keep their old values, and mStart still takes the new text.
	 */
	public Booking setStart(final String value)
	{
		try 
		{
			Calendar cal = Calendar.getInstance();
			// Splitting on '-', ':' or a space turns "Y-M-D hh:mm:ss" into [Y, M, D, hh, mm, ss],
			// so only the first three parts are used.
			String[] parts = value.split("[-: ]");
			// Calendar months start at 0, hence the minus one; all parsing happens here, so either
			// every derived field below is set or none is.
			cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
			setStartDay(cal.get(Calendar.DAY_OF_WEEK));
			setStartDate(parts[2]);
			setStartYear(parts[0]);
			setStartMonth(Integer.parseInt(parts[1]));
		} 
		catch (Exception e) 
		{
			Logging.EXCEPTION(this, "setStart", e);
		}
		
		mStart = value;
		return this;
	}

	/**
	 * Returns true only if the stored end day comes after today. For an end in month 6 on day 10
	 * of the current year: today in month 5 gives true, month 6 day 8 gives true, and month 6 day
	 * 10 or 12 gives false. Any later year gives true, and any earlier year gives false.
	 */
	public boolean isFuture()
	{
		boolean status = true;
		
		Calendar cal = Calendar.getInstance();
		// Needs setEnd to have parsed a date first, because a null end year or end date makes
		// Integer.parseInt throw NumberFormatException.
		int year = Integer.parseInt(mEndYear);
		int currentYear = cal.get(Calendar.YEAR);
		
		if(currentYear >= year)
		{
			int month = mEndMonth;
			int currentMonth = cal.get(Calendar.MONTH) + 1;
			
			// Same year with an earlier month means the end is still ahead
			if(currentYear != year || currentMonth >= month)
			{
				int day = Integer.parseInt(mEndDate);
				int currentDay = cal.get(Calendar.DAY_OF_MONTH);
				
				// This is reached for a past year, or for the same year with today's month at or
				// after the end month. Only the same month with today before the end day escapes
				// the false result, so a booking ending today already counts as past.
				if(currentYear != year || currentMonth != month || currentDay >= day)
				{
					status = false;
				}
			}
		}
		
		return status;
	}

	public String getStart()
	{
		return mStart;
	}
	
	public Booking setStartDay(final int value)
	{
		mStartDay = value;
		return this;
	}

	public int getStartDay()
	{
		return mStartDay;
	}

	public Booking setStartDate(final String value)
	{
		mStartDate = value;
		return this;
	}

	public String getStartDate()
	{
		return mStartDate;
	}

	public Booking setStartYear(final String value)
	{
		mStartYear = value;
		return this;
	}

	public String getStartYear()
	{
		return mStartYear;
	}

	public Booking setStartMonth(final int value)
	{
		mStartMonth = value;
		return this;
	}

	public int getStartMonth()
	{
		return mStartMonth;
	}
		
	/**
	 * Works the same way as setStart; these end fields are the ones isFuture reads.
	 */
	public Booking setEnd(final String value)
	{
		try 
		{
			Calendar cal = Calendar.getInstance();
			String[] parts = value.split("[-: ]");
			cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
			setEndDay(cal.get(Calendar.DAY_OF_WEEK));
			setEndDate(parts[2]);
			setEndYear(parts[0]);
			setEndMonth(Integer.parseInt(parts[1]));
		} 
		catch (Exception e) 
		{
			Logging.EXCEPTION(this, "setEnd", e);
		}
		
		mEnd = value;
		return this;
	}

	public String getEnd()
	{
		return mEnd;
	}
	
	public Booking setEndDay(final int value)
	{
		mEndDay = value;
		return this;
	}

	public int getEndDay()
	{
		return mEndDay;
	}

	public Booking setEndDate(final String value)
	{
		mEndDate = value;
		return this;
	}

	public String getEndDate()
	{
		return mEndDate;
	}
	
	public Booking setEndYear(final String value)
	{
		mEndYear = value;
		return this;
	}

	public String getEndYear()
	{
		return mEndYear;
	}

	public Booking setEndMonth(final int value)
	{
		mEndMonth = value;
		return this;
	}

	public int getEndMonth()
	{
		return mEndMonth;
	}

	public Booking setPostcode(final String value)
	{
		mPostcode = value;
		return this;
	}

	public String getPostcode()
	{
		return mPostcode;
	}

	public Booking setKeyCollectionTelephonePrimary1(final String value)
	{
		mKeyCollectionTelephonePrimary1 = value;
		return this;
	}

	public String getKeyCollectionTelephonePrimary1()
	{
		return mKeyCollectionTelephonePrimary1;
	}
	
	public Booking setKeyCollectionTelephonePrimary2(final String value)
	{
		mKeyCollectionTelephonePrimary2 = value;
		return this;
	}

	public String getKeyCollectionTelephonePrimary2()
	{
		return mKeyCollectionTelephonePrimary2;
	}

	public Booking setKeyCollectionTelephoneSecondary1(final String value)
	{
		mKeyCollectionTelephoneSecondary1 = value;
		return this;
	}

	public String getKeyCollectionTelephoneSecondary1()
	{
		return mKeyCollectionTelephoneSecondary1;
	}
	
	public Booking setKeyCollectionTelephoneSecondary2(final String value)
	{
		mKeyCollectionTelephoneSecondary2 = value;
		return this;
	}

	public String getKeyCollectionTelephoneSecondary2()
	{
		// Unlike the primary telephone getters, this getter and the ones after it return "" in
		// place of null, so callers can use the text directly.
		return mKeyCollectionTelephoneSecondary2 == null ? "" : mKeyCollectionTelephoneSecondary2;
	}
		
	public Booking setKeyCollectionArrangement1(final String value)
	{
		mKeyCollectionArrangement1 = value;
		return this;
	}

	public String getKeyCollectionArrangement1()
	{
		return mKeyCollectionArrangement1 == null ? "" : mKeyCollectionArrangement1;
	}
	
	public Booking setKeyCollectionArrangement2(final String value)
	{
		mKeyCollectionArrangement2 = value;
		return this;
	}

	public String getKeyCollectionArrangement2()
	{
		return mKeyCollectionArrangement2 == null ? "" : mKeyCollectionArrangement2;
	}
	
	public Booking setFeedbackGood(final String value)
	{
		mFeedbackGood = value;
		return this;
	}

	public String getFeedbackGood()
	{
		return mFeedbackGood == null ? "" : mFeedbackGood;
	}

	public Booking setFeedbackBad(final String value)
	{
		mFeedbackBad = value;
		return this;
	}

	public String getFeedbackBad()
	{
		return mFeedbackBad == null ? "" : mFeedbackBad;
	}

	public Booking setWebComment(final String value)
	{
		mWebComment = value;
		return this;
	}

	public String getWebComment()
	{
		return mWebComment == null ? "" : mWebComment;
	}

	public Booking setBalanceDueDate(final String value)
	{
		mBalanceDueDate = value;
		return this;
	}

	public String getBalanceDueDate()
	{
		return mBalanceDueDate == null ? "" : mBalanceDueDate;
	}

	public Booking setDepositDue(final double value)
	{
		mDepositDue = value;
		return this;
	}

	public Booking setDepositDue(final String value)
	{
		// Parses decimal text such as "12.50"; null is ignored, and empty or non-numeric text
		// throws NumberFormatException.
		return value != null ? setDepositDue(Double.parseDouble(value)) : this;
	}

	public double getDepositDue()
	{
		return mDepositDue;
	}

	public Booking setAmountPaid(final double value)
	{
		mAmountPaid = value;
		return this;
	}

	public Booking setAmountPaid(final String value)
	{
		return value != null ? setAmountPaid(Double.parseDouble(value)) : this;
	}

	public double getAmountPaid()
	{
		return mAmountPaid;
	}

	public Booking setOutstandingBalance(final double value)
	{
		mOutstandingBalance = value;
		return this;
	}

	public Booking setOutstandingBalance(final String value)
	{
		return value != null ? setOutstandingBalance(Double.parseDouble(value)) : this; 
	}

	public double getOutstandingBalance()
	{
		return mOutstandingBalance;
	}

	@Override
	public Booking clone()
	{
		// Uses the copy constructor, which also clones any attached property instead of sharing
		// it.
		return new Booking(this);
	}
	
	@Override
	public int getTypeSet() 
	{
		return 0;
	}
}
