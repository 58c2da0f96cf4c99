/*
 * Shows the user-management menu, titling the action bar while inflating it. Each of its three
 * buttons swaps a newly created account, marketing-preferences or change-password fragment into
 * R.id.page_contents through setFragment.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class UserManagementFragment extends FragmentWrapper implements View.OnClickListener {

	public static UserManagementFragment create() {
		UserManagementFragment result = new UserManagementFragment();
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Preload or inflate a layout for this fragment
		View v;

		v = inflater.inflate(R.layout.__f__user__user_management, container, false);

		((ActivityWrapper)getActivity()).getSupportActionBar().setTitle("User Management");

		try {
			v.findViewById(R.id.manage_details_button).setOnClickListener(this);
			v.findViewById(R.id.marketing_preferences_button).setOnClickListener(this);
			v.findViewById(R.id.change_password_button).setOnClickListener(this);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		// A new fragment instance is created on every click; clicks from any other view ID are
		// ignored.
		switch (v.getId()) {
		case R.id.manage_details_button:
			setFragment(R.id.page_contents, AccountFragment.create());
			break;

		case R.id.marketing_preferences_button:
			setFragment(R.id.page_contents, MarketingPreferencesFragment.create());
			break;

		case R.id.change_password_button:
			setFragment(R.id.page_contents, ChangePasswordFragment.create());
			break;

		}
		
	}
}
