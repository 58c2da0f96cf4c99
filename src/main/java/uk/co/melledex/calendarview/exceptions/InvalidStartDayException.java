package uk.co.melledex.calendarview.exceptions;

/**
 * Exception allows debugger to give an exception to the user
 * to let them know the day they want to start from, 
 * isn't good enough.
 *
 */
public class InvalidStartDayException extends CalendarException {
	
	/**
	 * Fixed serial version kept for serialisation compatibility.
	 */
	private static final long serialVersionUID = 2467309761116428227L;

	/**
	 * The message is returned from getLocalizedMessage, not getMessage.
	 */
	public InvalidStartDayException(String message) {
		super(message);
	}

}
