/*
 * Loads the property cache on a background thread, then tells the LoadDataFragment that its data
 * is loaded, logging any exception that notification throws.
 */
package uk.co.melledex.cottagefinder.threads;

import android.os.AsyncTask;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.wrappers.LoadDataFragment;

public class PropertyDetails
    extends AsyncTask<Void, Void, Void>
{
    private LoadDataFragment mLoadDataFragment;

    public PropertyDetails(LoadDataFragment pLoadDataFragment)
    {
        mLoadDataFragment = pLoadDataFragment;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        PropertyCache.instance().init();

        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
        try
        {
            // Called directly, without runOnUiThread, because onPostExecute already runs on the UI
            // thread after doInBackground returns.
            mLoadDataFragment.notifyDataLoaded();
        }
        catch (Exception pException)
        {
            Logging.EXCEPTION(this, "onPostExecute", pException);
        }
    }

    @Override
    protected void onCancelled()
    {

    }

}
