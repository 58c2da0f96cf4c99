/*
 * Asks the shared Request instance for the booking list properties on a background thread, then
 * tells the fragment wrapper the thread has finished.
 */
package uk.co.melledex.cottagefinder.threads;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class BookingListProperties
    extends AsyncTask<Void, Void, Void>
{
    private ThreadFragmentWrapper mFragment;

    public BookingListProperties(ThreadFragmentWrapper pFragment)
    {
        mFragment = pFragment;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        Request.instance().getBookingListProperties();

        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
        // Called whatever the request produced, as its outcome is not checked here.
        mFragment.threadFinished();
    }
}
