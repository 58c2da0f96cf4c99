/*
 * Shows a warning whose string resource id is passed in, renders it as HTML and wires a button to
 * the activity's back action. The fragment also dismisses itself on any resume after the first, by
 * popping the back stack. Since the instance is retained, that flag also survives configuration
 * changes.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class WarningMessageFragment extends FragmentWrapper {

	private String mMessage;
	private boolean mHasLoaded = false;

	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The first resume only sets the flag; every later resume pops the back stack, so coming
		// back to this screen removes it.
		if( this.mHasLoaded == false  ) {
			this.mHasLoaded = true;
		} else {
			Utils.error("ERROR", "RETURNING");
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}
	
	
	public static Fragment create(int message) {
		Fragment mFragment = new WarningMessageFragment();
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("MESSAGE", message);
		
		mFragment.setArguments(mBundle);
		
		return(mFragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle mBundle = getArguments();
		
		if( null != mBundle ) {
			// The int is a string resource id resolved through Utils.getString; without arguments
			// mMessage stays null.
			this.mMessage = Utils.getString(getActivity(), mBundle.getInt("MESSAGE"));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.__f__warning_message, container, false);
		
		// Any exception while finding the views or setting the text is logged, and the inflated
		// view is still returned.
		try {
			
			TextView message = (TextView) v.findViewById(R.id.warning_message);
			message.setText(Html.fromHtml(this.mMessage), TextView.BufferType.SPANNABLE);

			Button back = (Button) v.findViewById(R.id.warning_back);
			
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					getActivity().onBackPressed();
				}
			});
		} catch ( Exception e ) {
			Logging.EXCEPTION(this, "onCreateView", e);
		}
		
		return(v);
	}
	
	@Override
	protected void setDefaultOptions() {
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}
}
