package uk.co.melledex.service.exceptions;

/**
 * Thrown in the event that there is no message payload.
 *
 */
public class NullPayloadException extends NullPointerException {
	
	/**
	 * Same value as in NoMayoException; each class is serialized on its own, so the match has no
	 * effect.
	 */
	private static final long serialVersionUID = 2345964177307379856L;
	
}
