/*
 * Shows the about page: it sets the action bar title, then returns a single text view holding the
 * information string rendered from its HTML markup.
 */
package uk.co.melledex.cottagefinder.fragments.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * About the app.
 */
public class InformationFragment extends FragmentWrapper {

	public static Fragment create() {
		return new InformationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((ActivityWrapper) getActivity()).getSupportActionBar().setTitle(R.string.label_menu_information);
		// This uses the same single text view layout as the contact page, but no link movement
		// method is set, so any links in the markup cannot be tapped.
		TextView text = (TextView) inflater.inflate(R.layout.__f__text_page, container, false);
		text.setText(Html.fromHtml(getString(R.string.label_information)));
		return text;
	}
}
