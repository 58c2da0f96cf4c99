package uk.co.melledex.calendarview.exceptions;

/**
 * Main Calendar Exception, 
 * used to provide consistency for
 * the Calendar
 * 
 *
 */
public class CalendarException extends Exception {
	
	/** 
	 * Auto generated
	 * */
	private static final long serialVersionUID = 5565346331145991204L;
	
	/**
	 * Exception Message
	 */
	protected String mLocalMessage;
	
	/*
	 * Constructor
	 */
	public CalendarException(String message) {
		// The message is not passed to super, so getMessage stays null and only
		// getLocalizedMessage returns it.
		super();
		mLocalMessage = message;
	}
	
	/**
	 * Localize the message for the exception
	 */
	@Override
	public String getLocalizedMessage() {
		// Debugger.exception logs this value, so it should not be null there.
		return mLocalMessage;
	}
}
