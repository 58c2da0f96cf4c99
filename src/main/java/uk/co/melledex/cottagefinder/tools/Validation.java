package uk.co.melledex.cottagefinder.tools;

import android.util.Patterns;

/**
 * Checks of what the user types into the forms.
 */
public class Validation {

	/**
	 * True for a whole, well formed e-mail address; false for null or empty text.
	 */
	public static boolean email(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}
}
