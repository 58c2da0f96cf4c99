/*
 * Asks the shared Request instance for one favourite property's details by ID on a background
 * thread. The pre, post and cancel hooks are empty, so nothing is reported back when it finishes.
 */
package uk.co.melledex.cottagefinder.threads;

import android.os.AsyncTask;

import uk.co.melledex.cottagefinder.http.Request;

public class GetFavouritesPropertyDetails
    extends AsyncTask<Void, Void, Void>
{
    protected int mPropertyID;

    public GetFavouritesPropertyDetails(int pPropertyID)
    {
        mPropertyID = pPropertyID;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        Request.instance().getFavouritesPropertyDetails(mPropertyID);

        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
    }

    @Override
    protected void onCancelled()
    {

    }

}
