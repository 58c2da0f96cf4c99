/*
 * Shows the password-change-complete layout; its floating action button pops the back stack to
 * leave the screen, and the thread callbacks do nothing.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class PasswordChangedFragment extends FragmentWrapper implements ThreadFragmentWrapper, View.OnClickListener {

	public static PasswordChangedFragment create() {
		return new PasswordChangedFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.floating_action_button:
			// Reverses the most recent back-stack transaction, returning to the screen shown
			// before this one.
			getFragmentManager().popBackStack();
			break;
		}
		
	}

	@Override
	public void threadFinished(Object data) {
	}

	@Override
	public void threadFinished() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Preload or inflate a layout for this fragment
		View v;

		v = inflater.inflate(R.layout.__f__user__password_change_complete, container, false);

		try {
			v.findViewById(R.id.floating_action_button).setOnClickListener(this);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}

		return v;
	}
}
