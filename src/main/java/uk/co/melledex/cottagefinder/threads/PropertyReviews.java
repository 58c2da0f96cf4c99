/*
 * Loads the reviews cache on a background thread, then renders the fragment's reviews through
 * PropertyReviewsRenderer on its activity's UI thread. Exceptions from posting or rendering are
 * logged, not thrown.
 */
package uk.co.melledex.cottagefinder.threads;

import android.os.AsyncTask;

import com.actionbarsherlock.app.SherlockFragment;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.ReviewsCache;
import uk.co.melledex.cottagefinder.renders.PropertyReviewsRenderer;

public class PropertyReviews
    extends AsyncTask<Void, Void, Void>
{
    private SherlockFragment mSherlockFragment;

    public PropertyReviews(SherlockFragment pSherlockFragment)
    {
        mSherlockFragment = pSherlockFragment;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // Runs on the worker thread, keeping the cache load off the UI thread.
        ReviewsCache.instance().init();

        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
        try
        {
            // getActivity returns null once the fragment is detached. The resulting
            // NullPointerException is caught and logged by the outer catch, so nothing renders.
            mSherlockFragment.getActivity().runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        new PropertyReviewsRenderer(mSherlockFragment).render();
                    }
                    catch (Exception pException)
                    {
                        // Here this is the anonymous Runnable, so the log names it, not the task.
                        Logging.EXCEPTION(this, "onPostExecute", pException);
                    }
                }
            });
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
