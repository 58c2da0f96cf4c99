package uk.co.melledex.cottagefinder.wrappers;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import uk.co.melledex.android.R;

/**
 * Base of the sub-activities opened from the main screen: the action bar's Up goes back through
 * the fragments, then closes the screen.
 */
public abstract class ActivityEndpointWrapper
	extends ActivityWrapper
{
	// Visual Methods
	
	public void initialiseNavigation()
	{
		super.initialiseNavigation();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
	}
	
	/* Listener Overrides */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items answer true. All other items get the superclass's answer.
		boolean response = true;
		int id = item.getItemId();
		switch (id) {
			// Delete is passed on to the current fragment, which owns the selection.
			case R.id.action_delete:
				notifyFragment(id);
				break;
			// Up in the action bar acts like back: pop one level, or close when nothing is
			// stacked.
			case android.R.id.home:
				actionButtonBack();
				break;
			default:
				response = super.onOptionsItemSelected(item);
		}
		return response;
	}
	
	public void actionButtonBack() {
		// With an empty back stack the root is showing, so the activity itself is closed.
		if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} else {
			getSupportFragmentManager().popBackStack();
		}		
	}

}
