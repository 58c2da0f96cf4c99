package uk.co.melledex.service.exceptions;

/**
 * Thrown in the event that a particular service has no response payload
 * when it should have data to report.
 *
 */
public class NullResponseException extends NullPointerException {
	
	/**
	 * Fixed so serialized instances stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = -716409393142550737L;
	
}
