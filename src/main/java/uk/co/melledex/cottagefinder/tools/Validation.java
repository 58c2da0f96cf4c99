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

	/**
	 * The rule of ChangePasswordFragment: at least 8 characters, one of them not a lower-case
	 * letter.
	 */
	public static boolean password(String password) {
		// Matches only the whole string, so this means any character outside a to z: "password"
		// fails, "password1" passes.
		return password.length() >= 8 && password.matches("(.*)[^a-z](.*)");
	}
}
