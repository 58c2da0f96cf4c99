/*
 * A fragment that takes thread-completion and click callbacks but leaves all three handlers empty,
 * so it reacts to none of them.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.view.View;

import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class PasswordChangeConfirmationFragment extends FragmentWrapper implements ThreadFragmentWrapper, View.OnClickListener {

	@Override
	public void threadFinished(Object data) {
	}

	@Override
	public void threadFinished() {
	}

	@Override
	public void onClick(View v) {
	}

}
