package uk.co.melledex.service.helpers;

import java.util.Calendar;

/**
 * This class is the helper for all things to do with dates.
 *
 */
public class Dates {
	
	public static String getTodaysDate(int yearOffset) {
		Calendar c = Calendar.getInstance();
		// The year offset may be negative; for 2015 with an offset of -1 it gives "2014".
		String retStr = "" + (c.get(Calendar.YEAR) + yearOffset);
		// Calendar months start at 0, so January becomes "01".
		String retMonth = padZero(c.get(Calendar.MONTH) + 1);
		String retDate = padZero(c.get(Calendar.DAY_OF_MONTH));
		
		retStr += "-" + retMonth + "-" + retDate;
		
		return retStr;
	}
	
	/**
	 * Used to pad a year, month or date string out to double digit
	 * length
	 * @param value
	 * @return
	 */
	public static String padZero(int value) {
		String ret = Integer.toString(value);
		
		// Only values below 10 get a zero, so 5 gives "05", 12 stays "12" and -3 gives "0-3".
		if (10 > value) {
			ret = "0" + ret;
		}
		
		return ret;
	}
	
	/**
	 * Used to create an internal Date comparator
	 *
	 */
	public static class Holder {
		public int mYear;
		public int mMonth;
		public int mDate;
		
		public Holder(int year, int month, int date) {
			super();
			
			this.mYear = year;
			this.mMonth = month;
			this.mDate = date;
		}
	
		public Holder(String date) {
			super();
			// Null or non three-part input leaves all fields at 0; a non-numeric part throws
			// NumberFormatException.
			if (null != date) {
				String[] dateParts = date.split("-");
				
				if (3 == dateParts.length) {
					mYear = Integer.parseInt(dateParts[0]);
					mMonth = Integer.parseInt(dateParts[1]);
					mDate = Integer.parseInt(dateParts[2]);
				}
			}
		}
		
		/**
		 * Used to check whether two Holders are equal
		 * @param obj
		 * @return
		 */
		@Override
		public boolean equals(Object obj) {
			boolean ret = false;
			
			// hashCode is not overridden, so equal Holders can fall into different hash buckets.
			if (obj instanceof Holder) {
				Holder tmpObj = (Holder) obj;
				if ((this.mDate == tmpObj.mDate) && (this.mMonth == tmpObj.mMonth) &&
					(this.mYear == tmpObj.mYear)) {
					ret = true;
				}
			}
			
			return ret;
		}
		
		/**
		 * Used to check whether this Holder is greater than the given one
		 * @param holder
		 * @return
		 */
		public boolean greaterThan(Holder holder) {
			boolean ret = false;
			
			// Compares year, then month, then day; 2014-12-31 is greater than 2014-06-30.
			if (this.mYear > holder.mYear) {
				ret = true;
			} else if ((this.mYear == holder.mYear) && (this.mMonth > holder.mMonth)) {
				ret = true;
			} else if ((this.mYear == holder.mYear) && (this.mMonth == holder.mMonth) && 
				(this.mDate > holder.mDate)) {
				ret = true;
			}
			
			return ret;
		}
		
		/**
		 * Used to check whether this Holder is less than the given one
		 * @param holder
		 * @return
		 */
		public boolean lessThan(Holder holder) {
			boolean ret = false;
			
			// Throws NullPointerException on null, since greaterThan reads the fields first.
			if (!this.greaterThan(holder) && 
				!this.equals(holder)) {
				ret = true;
			}
			
			return ret;
		}
	}
}
