package uk.co.melledex.calendarview.exceptions;

/**
 * Exception allows debugger to give an exception to the user
 * to let them know the label provided isn't good enough.
 *
 */
public class InvalidCalendarLabelException extends CalendarException {

	/**
	 * Fixed serial version kept for serialisation compatibility.
	 */
	private static final long serialVersionUID = 359916270301732863L;

	/**
	 * The message is returned from getLocalizedMessage, not getMessage.
	 */
	public InvalidCalendarLabelException(String message) {
		super(message);
	}

}
