/*
 * Edits the contact details and marketing opt-outs of one consumer held in ConsumerCache, found by
 * the ID passed in the arguments bundle. onCreateView fills the text fields, the country spinner
 * and three opt-out checkboxes from that consumer. It then attaches listeners that write every
 * edit straight back into the cached consumer, so the cache always holds the current screen state.
 * The country choices live in static fields built once from the platform's available locales and
 * shared by every instance. The floating button starts a CustomerDetailsUpdate for the consumer
 * ID, and threadFinished() shows a toast when it reports back.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.MarketingPreferences;
import uk.co.melledex.cottagefinder.threads.api.CustomerDetailsUpdate;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.StringUtils;
import uk.co.melledex.service.helpers.Utils;

public class DetailsEditFragment extends FragmentWrapper implements ThreadFragmentWrapper, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	/**
	 * Maps each listed country display name to its two-letter country code; static, so it is
	 * filled once by buildList and shared across instances.
	 */
	private static HashMap<String, String> mCountryMap = new HashMap<String, String>();
	/**
	 * Display names shown by the spinner, sorted, with the placeholder entry at index 0; spinner
	 * positions index this list directly.
	 */
	private static LinkedList<String> mCountryList = new LinkedList<String>();

	/**
	 * Key of the edited consumer in ConsumerCache; stays 0 when no arguments were supplied.
	 */
	private int mConsumerID;

	private TextView mAddressLineInput1;
	private TextView mAddressLineInput2;
	private TextView mAddressLineInput3;
	private TextView mTownInput;
	private TextView mCountyInput;

	private Spinner mCountry;
	private TextView mPostcodeInput;

	private CheckBox mPostalPreferences;

	private TextView mEmail1;

	private TextView mEmail2;

	private CheckBox mEmailPreferences;

	private TextView mPhoneInput1;

	private TextView mPhoneInput2;

	private TextView mPhoneInput3;

	private CheckBox mSMSPreferences;

	/**
	 * Adapter supplying the country names to the country spinner
	 */
	private ArrayAdapter<Object> mAdapter;

	private MaterialDialog mMaterialDialog;

	/**
	 * Stores the ID in the arguments under "TAG" so the framework keeps it if the fragment is
	 * recreated; getBundle reads it back with the same key.
	 */
	public static DetailsEditFragment create(int consumerID) {
		DetailsEditFragment result = new DetailsEditFragment();
		Bundle args = new Bundle();
		args.putInt("TAG", consumerID);
		result.setArguments(args);
		return result;
	}

	/**
	 * Reads the consumer ID from the arguments, defaulting to 0 if the key is absent and leaving
	 * the field unchanged if there are no arguments.
	 */
	public void getBundle() {
		Bundle args = getArguments();
		if (args != null) {
			mConsumerID = args.getInt("TAG", 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView, so the ID is set before any view or listener reads the cache.
		getBundle();
	}

	/**
	 * Does nothing once the list holds entries, so only the first call builds it. Many locales
	 * share one country, for example en_GB and cy_GB, so names already listed are skipped and the
	 * first locale's code is kept.
	 */
	private void buildList() {
		if (0 >= mCountryList.size()) {
			mCountryList.add(" - - Country - - ");

			for (Locale currentLocale : Locale.getAvailableLocales()) {
				String country = currentLocale.getDisplayCountry().trim();
				String key = currentLocale.getCountry().trim();

				// Requires a non-empty name and a code of exactly two characters, which drops
				// language-only locales (empty code) and numeric region codes such as 419.
				if (!StringUtils.isStringEmpty(country) && !StringUtils.isStringEmpty(key) && 2 == key.length() && !mCountryList.contains(country)) {
					mCountryMap.put(country, key);
					mCountryList.add(country);
				}
			}

			// Trimmed names never start with a space, so the placeholder's leading space keeps it
			// first after sorting.
			Collections.sort(mCountryList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		String country;
		String key;
		Consumer consumer;

		v = inflater.inflate(R.layout.__f__user__customer_record_edit, container, false);

		// The adapter below copies the list with toArray, so the list must be complete before the
		// adapter is built.
		buildList();

		try {
			// Hook up the done button listener
			v.findViewById(R.id.floating_action_button).setOnClickListener(this);

			// Now for the Country selection
			mAdapter = new ArrayAdapter<Object>(getActivity(), R.layout.__s__country_spinner, mCountryList.toArray());
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}

		try {
			// If the cache has no consumer for this ID, the next line throws and the catch below
			// logs it, leaving every field unfilled and without listeners.
			consumer = ConsumerCache.instance().getData().get(mConsumerID);
			MarketingPreferences preferences = consumer.getMarketingPreferences();
			// A consumer without preferences gets a fresh object attached, so these checkboxes and
			// onCheckedChanged work on the same instance.
			if (null == preferences) {
				preferences = new MarketingPreferences();
				consumer.setMarketingPreferences(preferences);
			}

			// Set up the profile address fields
			mAddressLineInput1 = (TextView) v.findViewById(R.id.address_line_1_input);
			// The text is set before the watcher is attached, so filling the field does not fire a
			// write back into the consumer.
			mAddressLineInput1.setText(consumer.getAddressLine1());
			mAddressLineInput1.addTextChangedListener(new TextEditWatch(R.id.address_line_1_input));

			mAddressLineInput2 = (TextView) v.findViewById(R.id.address_line_2_input);
			mAddressLineInput2.setText(consumer.getAddressLine2());
			mAddressLineInput2.addTextChangedListener(new TextEditWatch(R.id.address_line_2_input));

			mAddressLineInput3 = (TextView) v.findViewById(R.id.address_line_3_input);
			mAddressLineInput3.setText(consumer.getAddressLine3());
			mAddressLineInput3.addTextChangedListener(new TextEditWatch(R.id.address_line_3_input));

			mTownInput = (TextView) v.findViewById(R.id.town_input);
			mTownInput.setText(consumer.getTown());
			mTownInput.addTextChangedListener(new TextEditWatch(R.id.town_input));

			mCountyInput = (TextView) v.findViewById(R.id.county_input);
			mCountyInput.setText(consumer.getCounty());
			mCountyInput.addTextChangedListener(new TextEditWatch(R.id.county_input));

			mPostcodeInput = (TextView) v.findViewById(R.id.postcode_input);
			mPostcodeInput.setText(consumer.getPostcode());
			mPostcodeInput.addTextChangedListener(new TextEditWatch(R.id.postcode_input));

			// Now for all the Country stuff
			mCountry = (Spinner) v.findViewById(R.id.country_input);
			mCountry.setAdapter(mAdapter); // set the adapter to provide layout of rows and content

			// The listener is attached before setSelection, so the spinner's initial selection
			// callback writes the country back to the consumer. If nothing matches, position 0 is
			// reported and the placeholder is not stored.
			mCountry.setOnItemSelectedListener(this);

			// Select the consumer's country, matched by name or by ISO code
			for (int pos = 0; pos < mCountryList.size(); pos++) {
				country = mCountryList.get(pos);
				key = mCountryMap.get(country);
				// The key check keeps the placeholder from ever matching. The name match ignores
				// case, the ISO match is the alternative, and the first matching entry wins. For
				// example, a null country with ISO "gb" selects the entry whose code is "GB".
				if (null != key && (((null != consumer.getCountry()) && (0 == country.compareToIgnoreCase(consumer.getCountry())))
						|| ((null != consumer.getCountryISO()) && (0 == key.compareToIgnoreCase(consumer.getCountryISO()))))) {
					mCountry.setSelection(pos);
					break;
				}
			}

			// The postal preferences
			mPostalPreferences = (CheckBox) v.findViewById(R.id.exclude_postal);
			// The checkboxes mean "exclude", so each shows the inverse of the stored flag: postal
			// true leaves exclude_postal unticked.
			mPostalPreferences.setChecked(!preferences.getPostal());
			mPostalPreferences.setOnCheckedChangeListener(this);

			// Primary and secondary email address details
			mEmail1 = (TextView)  v.findViewById(R.id.email_1_input);
			mEmail1.setText(consumer.getEmail1());
			mEmail1.addTextChangedListener(new TextEditWatch(R.id.email_1_input));

			mEmail2 = (TextView)  v.findViewById(R.id.email_2_input);
			mEmail2.setText(consumer.getEmail2());
			mEmail2.addTextChangedListener(new TextEditWatch(R.id.email_2_input));

			// The email preferences
			mEmailPreferences = (CheckBox) v.findViewById(R.id.exclude_email);
			mEmailPreferences.setChecked(!preferences.getEmail());
			mEmailPreferences.setOnCheckedChangeListener(this);

			// The primary, secondary and tertiary contact telephone numbers
			mPhoneInput1 = (TextView)  v.findViewById(R.id.phone_1_input);
			mPhoneInput1.setText(consumer.getHomeTelephone());
			mPhoneInput1.addTextChangedListener(new TextEditWatch(R.id.phone_1_input));

			mPhoneInput2 = (TextView)  v.findViewById(R.id.phone_2_input);
			mPhoneInput2.setText(consumer.getWorkTelephone());
			mPhoneInput2.addTextChangedListener(new TextEditWatch(R.id.phone_2_input));

			mPhoneInput3 = (TextView)  v.findViewById(R.id.phone_3_input);
			mPhoneInput3.setText(consumer.getMobileTelephone());
			mPhoneInput3.addTextChangedListener(new TextEditWatch(R.id.phone_3_input));

			// The SMS preferences
			mSMSPreferences = (CheckBox) v.findViewById(R.id.exclude_sms);
			mSMSPreferences.setChecked(!preferences.getSMS());
			mSMSPreferences.setOnCheckedChangeListener(this);
		} catch (Exception e) {
			// An exception part way through leaves the later fields unset, but the inflated view
			// is still returned.
			Utils.logException(this, "onCreateView", e);
		}
		return v;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Repeats the missing-preferences fallback, because the preferences object can be absent
		// when this runs. Each checkbox stores its inverse: ticking exclude_sms calls
		// setSMS(false).
		Consumer consumer = ConsumerCache.instance().getData().get(mConsumerID);
		MarketingPreferences preferences = consumer.getMarketingPreferences();

		if (null == preferences) {
			preferences = new MarketingPreferences();
			consumer.setMarketingPreferences(preferences);
		}

		switch (buttonView.getId()) {
		case R.id.exclude_postal:
			preferences.setPostal(!mPostalPreferences.isChecked());
			break;

		case R.id.exclude_email:
			preferences.setEmail(!mEmailPreferences.isChecked());
			break;

		case R.id.exclude_sms:
			preferences.setSMS(!mSMSPreferences.isChecked());
			break;

		default:
			break;
		}
	}

	@Override
	public void threadFinished(Object data) {
	}

	/**
	 * Completion callback for the update task started in onClick.
	 */
	@Override
	public void threadFinished() {
		// The update is now complete
		Toast.makeText(getActivity(), "User has been updated", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			mMaterialDialog.dismiss();
			break;

		case 2:
			mMaterialDialog.dismiss();
			break;

		case R.id.floating_action_button:
			// Edits are already in the cached consumer at this point, so the task is given only
			// this fragment and the consumer ID.
			CustomerDetailsUpdate updateThread = new CustomerDetailsUpdate(this, mConsumerID);
			updateThread.execute();
			break;

		default:
			break;
		}
	}

	/**
	 * The position indexes mCountryList because the adapter was built from that list in the same
	 * order. A valid country writes both the name and the code, so the two always change together.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the list are ignored, as is the placeholder, which has no ISO code.
		if (0 <= position && mCountryList.size() > position) {
			Consumer consumer = ConsumerCache.instance().getData().get(mConsumerID);
			String country = mCountryList.get(position);
			String key = mCountryMap.get(country);

			if (null != key) {
				consumer.setCountry(country);
				consumer.setCountryISO(key);
			}
		}
	}

	/**
	 * When nothing is selected, the consumer keeps its current country.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * One watcher per text field, keyed by that field's view ID. Each change writes the field's
	 * full text into the matching consumer setter, and an ID with no case is ignored.
	 */
	private class TextEditWatch implements TextWatcher {
		private int mResource;

		private TextEditWatch(int resource) {
			mResource = resource;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String value = editable.toString();
			if (null != value) {
				// The consumer is looked up again on each change rather than held by the watcher,
				// so writes go to whatever the cache holds for the ID at that moment.
				Consumer consumer = ConsumerCache.instance().getData().get(mConsumerID);
				switch (mResource) {
				case R.id.address_line_1_input:
					consumer.setAddressLine1(value);
					break;
				case R.id.address_line_2_input:
					consumer.setAddressLine2(value);
					break;
				case R.id.address_line_3_input:
					consumer.setAddressLine3(value);
					break;
				case R.id.town_input:
					consumer.setTown(value);
					break;
				case R.id.county_input:
					consumer.setCounty(value);
					break;
				case R.id.postcode_input:
					consumer.setPostcode(value);
					break;
				case R.id.email_1_input:
					consumer.setEmail1(value);
					break;
				case R.id.email_2_input:
					consumer.setEmail2(value);
					break;
				case R.id.phone_1_input:
					consumer.setHomeTelephone(value);
					break;
				case R.id.phone_2_input:
					consumer.setWorkTelephone(value);
					break;
				case R.id.phone_3_input:
					consumer.setMobileTelephone(value);
					break;
				}
			}

		}

		/**
		 * Only the after-change hook is needed, because it sees the finished text.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

}
