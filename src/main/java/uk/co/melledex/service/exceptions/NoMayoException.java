/*
 * Defines an unchecked NullPointerException subtype whose instances always carry one fixed
 * message.
 */
package uk.co.melledex.service.exceptions;

public class NoMayoException extends NullPointerException {

	private static final long serialVersionUID = 2345964177307379856L;

	public NoMayoException() {
		// Callers cannot pass their own text.
		super("No Mayo Found Exception. Please alert Sam");
	}
	
}
