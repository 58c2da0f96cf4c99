/*
 * Loads the featured-property cache on a background thread and keeps the request state it reports.
 * On the UI thread it turns that state into one of three outcomes: a connection-error message with
 * a retry listener, a no-results warning, or rendering into the given view. activity() takes the
 * ActivityWrapper from the fragment when one was given and from the view's context otherwise.
 */
package uk.co.melledex.cottagefinder.threads;

import android.os.AsyncTask;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.FeaturedCache;
import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.renders.FeaturedPropertyRenderer;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;

public class FeaturedProperties
    extends AsyncTask<Void, Void, Void>
{
    private SherlockFragment mSherlockFragment;
    private View mView;
    /**
     * Written in doInBackground on the worker thread and read in onPostExecute on the UI thread;
     * AsyncTask runs these in that order.
     */
    private int mRequestState;

    /**
     * Leaves the fragment null: showFailed and showNoData report to the view's activity, and
     * showSearch skips rendering.
     */
    public FeaturedProperties(View pView)
    {
        mView = pView;
    }

    public FeaturedProperties(View pView, SherlockFragment pSherlockFragment)
    {
        mView = pView;
        mSherlockFragment = pSherlockFragment;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        FeaturedCache.instance().init();
        // Read straight after init, so the state describes this load.
        mRequestState = FeaturedCache.instance().getRequestState();
        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
        // A bad request returned no data; any other state is rendered.
        switch (mRequestState)
        {
            case Request.REQUEST_FAIL:
                showFailed();
                break;
            case Request.REQUEST_BAD:
                showNoData();
                break;
            default:
                showSearch();
        }
    }

    private void showNoData()
    {
        activity().setWarningMessage(R.string.label_no_results);

    }

    private void showFailed()
    {
        View.OnClickListener tmpOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Retry goes back to the activity's initial fragment rather than rerunning this
                // task.
                activity().setInitialFragment();
            }
        };

        activity().setConnectionError(R.string.label_connection_error, tmpOnClickListener);
    }

    private ActivityWrapper activity()
    {
        // Whichever object is chosen must be an ActivityWrapper, or the cast throws
        // ClassCastException.
        return (ActivityWrapper) (null != mSherlockFragment ? mSherlockFragment.getActivity() : mView.getContext());
    }

    private void showSearch()
    {
        try
        {
            if (mView != null && mSherlockFragment != null)
            {
                // Hides the loading spinner before rendering. If the view has no such child, the
                // null result throws and the catch below logs it.
                mView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                ((ActivityWrapper) mSherlockFragment.getActivity()).runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            new FeaturedPropertyRenderer(mSherlockFragment, mView).render();
                        }
                        catch (Exception pException)
                        {
                            // Here this is the anonymous Runnable, so the log names it rather than
                            // this task.
                            Logging.EXCEPTION(this, "onPostExecute", pException);
                        }
                    }
                });
            }
        }
        catch (Exception pException)
        {
            Logging.EXCEPTION(this, "onPostExecute", pException);
        }
    }

}
