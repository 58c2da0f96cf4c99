/*
 * Holds one search's timing settings as public ints: changeover day, start month, start year and
 * duration in chaining setters. It can be built empty, copied from another Options, or filled from
 * a Search, and a null source leaves every field at zero.
 */
package uk.co.melledex.cottagefinder.structure;

public class Options extends Structure {

	public int mChangeOverDay;
	public int mStartMonth;
	public int mStartYear;
	public int mDuration;	

	public Options() {}

	@Override
	public Structure clone() {
		return new Options(this);
	}

	public Options(Options clone) {
		if (null != clone) {
			setChangeOverDay(clone.getChangeOverDay());
			setStartMonth(clone.getStartMonth());
			setStartYear(clone.getStartYear());
			setDuration(clone.getDuration());
		}
	}

	public Options(Search search) {
		if (null != search) {
			// The search's start day is stored as the changeover day.
			setChangeOverDay(search.getStartDay());
			setStartMonth(search.getStartMonth());
			setStartYear(search.getStartYear());
			setDuration(search.getDuration());
		}
	}

	public Options setChangeOverDay(int changeOverDay) {
		mChangeOverDay = changeOverDay;
		return this;
	}
	
	public int getChangeOverDay() {
		return mChangeOverDay;
	}
	
	public Options setStartMonth(int startMonth) {
		mStartMonth = startMonth;
		return this;
	}
	
	public int getStartMonth() {
		return mStartMonth;
	}
	
	public Options setStartYear(int startYear) {
		mStartYear = startYear;
		return this;
	}
	
	public int getStartYear() {
		return mStartYear;
	}
	
	public Options setDuration(int duration) {
		mDuration = duration;
		return this;
	}
	
	public int getDuration() {
		return mDuration;
	}

	@Override
	public int getTypeSet() {
		return TYPE_UNKNOWN;
	}	

}
