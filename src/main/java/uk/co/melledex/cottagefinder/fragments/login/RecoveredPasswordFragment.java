package uk.co.melledex.cottagefinder.fragments.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.fragments.WarningMessageFragment;

/**
 * The end of a password recovery: the reset e-mail is on its way.
 */
public class RecoveredPasswordFragment extends WarningMessageFragment {

	public static Fragment create() {
		Fragment fragment = new RecoveredPasswordFragment();
		Bundle bundle = new Bundle();
		// The string goes to the parent class as a resource id under "MESSAGE".
		bundle.putInt("MESSAGE", R.string.label_recovered);
		fragment.setArguments(bundle);
		return fragment;
	}
}
