/*
 * Shows one set of email, postal and SMS toggles that apply to every consumer in ConsumerCache. On
 * each resume a toggle is switched on if any cached consumer has that preference on. On the action
 * button, toggles that differ from the remembered flags are recorded in a bit mask. Only those
 * preferences are then written to every cached consumer, and a MarketingPreferencesUpdate is
 * started only when at least one changed.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.MarketingPreferences;
import uk.co.melledex.cottagefinder.threads.api.MarketingPreferencesUpdate;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class MarketingPreferencesFragment extends FragmentWrapper implements ThreadFragmentWrapper, View.OnClickListener {

	/**
	 * Change bits are distinct powers of two so they combine with OR; for example, email and SMS
	 * changing gives 0x01 | 0x04 = 0x05, and NULL_BIT means nothing changed.
	 */
	public static final int NULL_BIT = 0x00;
	public static final int EMAIL_BIT = 0x01;
	public static final int POSTAL_BIT = 0x02;
	public static final int SMS_BIT = 0x04;

	/**
	 * The three flags hold the state last shown or saved; updateMarketingPreferences compares the
	 * toggles against them.
	 */
	private boolean mEmailFlag;

	private boolean mPostalFlag;

	private boolean mSMSFlag;

	private ToggleButton mEmail;

	private ToggleButton mPostal;

	private ToggleButton mSMS;

	public static MarketingPreferencesFragment create() {
		MarketingPreferencesFragment result = new MarketingPreferencesFragment();
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Preload or inflate a layout for this fragment
		View v;

		v = inflater.inflate(R.layout.__f__user__marketing_preferences, container, false);

		try {
			v.findViewById(R.id.floating_action_button).setOnClickListener(this);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}

		return v;
	}

	@Override
	public void onResume() {
		// Always be sure to call onResume from its ancestry
		super.onResume();

		((ActivityWrapper)getActivity()).getSupportActionBar().setTitle("Marketing Preferences");

		// The flags are counted afresh on each resume.
		getPreferences();

		try {
			// Toggles are found here rather than in onCreateView, so they are bound and set each
			// time the fragment resumes.
			View v = getView();

			mEmail = (ToggleButton) v.findViewById(R.id.toggle_email);
			mEmail.setChecked(mEmailFlag);

			mSMS = (ToggleButton) v.findViewById(R.id.toggle_sms);
			mSMS.setChecked(mSMSFlag);

			mPostal = (ToggleButton) v.findViewById(R.id.toggle_postal);
			mPostal.setChecked(mPostalFlag);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}
	}

	/**
	 * All flags are reset, then each becomes true if any consumer has that preference on. For
	 * example, one consumer with postal on and another with email on turns on postal and email
	 * while SMS stays off. Consumers without preferences add nothing, and a failure on one
	 * consumer is logged without stopping the loop.
	 */
	private void getPreferences() {
		ConsumerCache cCache = ConsumerCache.instance();
		Consumer customer;
		MarketingPreferences preferences;
		mPostalFlag = mEmailFlag = mSMSFlag = false;

		for (int i = 0; i < cCache.size(); i++) {
			try {
				customer = cCache.getData().valueAt(i);

				preferences = customer.getMarketingPreferences();

				if (null != preferences) {
					if (preferences.getPostal()) {
						mPostalFlag = true;
					}

					if (preferences.getEmail()) {
						mEmailFlag = true;
					}

					if (preferences.getSMS()) {
						mSMSFlag = true;
					}
				}
			} catch (Exception e) {
			   Utils.logException(this, "getPreferences", e);
			}

		}
	}

	@Override
	public void threadFinished(Object data) {
		// Both callback forms show the same toast.
		threadFinished();
	}

	@Override
	public void threadFinished() {
		Toast.makeText(getActivity(), "Marketing preferences have been updated.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.floating_action_button:
			updateMarketingPreferences();
			break;
		}
		
	}

	/**
	 * Each flag is brought level with its toggle as its change is recorded, so pressing again with
	 * no edits gives a mask of 0 and starts nothing. Preferences whose bit is clear keep each
	 * consumer's own value, so mixed values are not flattened. For example, email true with its
	 * toggle switched off gives EMAIL_BIT, and every consumer gets setEmail(false).
	 */
	private void updateMarketingPreferences() {
		int test = 0;

		if (mEmailFlag != mEmail.isChecked()) {
			test |= EMAIL_BIT;

			mEmailFlag = mEmail.isChecked();
		}

		if (mPostalFlag != mPostal.isChecked()) {
			test |= POSTAL_BIT;

			mPostalFlag = mPostal.isChecked();
		}

		if (mSMSFlag != mSMS.isChecked()) {
			test |= SMS_BIT;

			mSMSFlag = mSMS.isChecked();
		}

		ConsumerCache cCache = ConsumerCache.instance();
		Consumer customer;
		MarketingPreferences preferences;

		for (int i = 0; i < cCache.size(); i++) {
			try {
				customer = cCache.getData().valueAt(i);

				preferences = customer.getMarketingPreferences();

				if (null == preferences) {
					// Create a preferences object if we have to
					preferences = new MarketingPreferences();
				}

				if (EMAIL_BIT == (test & EMAIL_BIT)) {
					// If the bit is checked...
					preferences.setEmail(mEmailFlag);
				}

				if (POSTAL_BIT == (test & POSTAL_BIT)) {
					// If the bit is checked...
					preferences.setPostal(mPostalFlag);
				}

				if (SMS_BIT == (test & SMS_BIT)) {
					// If the bit is checked...
					preferences.setSMS(mSMSFlag);
				}

				// Make sure the preferences make it into the customer
				customer.setMarketingPreferences(preferences);
			} catch (Exception e) {
			   Utils.logException(this, "updateMarktingPreferences", e);
			}

		}

		if (NULL_BIT != test) {
			// If we had a change start a thread to send the update
			MarketingPreferencesUpdate updateThread = new MarketingPreferencesUpdate(this);
			updateThread.execute();
		}
	}
}
