/*
 * Shows a date-picker dialog. Its pager pages through calendar months, and the user picks a start
 * date there and a stay length in a spinner; both are written as temporary values into the shared
 * search data. Page changes and spinner choices both call updateFragment, which asks the page
 * fragment now shown to redraw its highlight. OK calls setTemp on the search data before
 * dismissing, while Cancel only dismisses. onCreateDialog stores the dialog that onClick later
 * dismisses, and onCreateView wires the views.
 */
package uk.co.melledex.cottagefinder.l337hax;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import uk.co.melledex.android.R;
import uk.co.melledex.calendarview.config.CalendarAdapterSettings;
import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.calendarview.utils.SparseKey;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.service.helpers.Utils;

/**
 * L337Hax DialogFragment 
 * 
 */
public class L337HaxDialogFragment extends DialogFragment implements 
	AdapterView.OnItemSelectedListener, View.OnClickListener {
	
	/**
	 * Index of the page now shown. It starts at 0 and the page-change listener keeps it current,
	 * so updateFragment refreshes the right fragment.
	 */
	protected int mCurrentFragment = 0;
	protected Spinner mSpinner;
	protected Dialog mDialog;
	protected Button mCancel;
	protected Button mOK;
	protected L337HaxViewPager mViewPager;
	protected L337HaxAdapter mAdapter;
  
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	mDialog = super.onCreateDialog(savedInstanceState);
    	mDialog.setTitle("Date Picker");
        return mDialog;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle bundle) {
		// With a non-null container, the two-argument inflate attaches the layout to the container
		// and returns the container rather than the layout root.
		View view = inflater.inflate(R.layout.__d__date_picker_dialog, container);
		
		if(null == view) return null;
		
		// Each view is wired in its own try block. A missing view or a wrong cast is logged, and
		// the other controls still get their listeners.
		try {
			// L337HaxViewPager.setAdapter only stores this adapter. It is bound to the pager once
			// the pager is attached to a window.
			mAdapter = new L337HaxAdapter(getChildFragmentManager(), getSettings());
			mViewPager = (L337HaxViewPager) view.findViewById(R.id.view_pager_dates);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
	
				@Override
				public void onPageScrollStateChanged(int state) {}
	
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
				@Override
				public void onPageSelected(int position) {
					// The position is stored first so that updateFragment refreshes the newly
					// selected page and not the previous one.
					mCurrentFragment = position;
					updateFragment();
				}
				
			});
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}
		
		try {
			mSpinner = (Spinner) view.findViewById(R.id.date_duration);
			mSpinner.setOnItemSelectedListener(this);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}
		
		try {
			mCancel = (Button) view.findViewById(R.id.date_picker_cancel);
			mCancel.setOnClickListener(this);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}
		
		try {
			mOK = (Button) view.findViewById(R.id.date_picker_ok);
			mOK.setOnClickListener(this);
		} catch (Exception e) {
			Utils.logException(this, "onCreateView", e);
		}
		
		return view;
	}
	
	protected void updateFragment() {
		// If the adapter returns null for the current index, nothing is redrawn. Otherwise the
		// result is cast to L337HaxFragment to reach update.
		Fragment fragment = mAdapter.getRegisteredFragment(mCurrentFragment);
		if (null != fragment) {
			((L337HaxFragment)fragment).update();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The raw spinner position is stored as the temporary duration. L337HaxFragment later maps
		// it through Search.DURATIONS to a count of days.
		SearchCache.instance().getData().setDurationTemp(position);
		updateFragment();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The start and end keys pass the same first two values and differ only in year. With current
	 * year Y, the range runs from a key in Y to the matching key in Y + 1.
	 */
	protected CalendarAdapterSettings getSettings() {
		ExtendedCalendar calendar = new ExtendedCalendar();
		int start = SparseKey.makeDateSparseKey(
				2,
				calendar.getMonth(), 
				calendar.getYear()
			);
		int end = SparseKey.makeDateSparseKey(
				2,
				calendar.getMonth(), 
				calendar.getYear() + 1
			);
		return new CalendarAdapterSettings()
			.setStartSparseKey(start)
			.setEndSparseKey(end)
			.setChangeoverDay(2)
			.setShowHeaders(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_picker_cancel:
			mDialog.dismiss();
			break;
		case R.id.date_picker_ok:
			// This setTemp call is the only difference between OK and Cancel, so only OK keeps
			// what was picked.
			SearchCache.instance().getData().setTemp();
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
