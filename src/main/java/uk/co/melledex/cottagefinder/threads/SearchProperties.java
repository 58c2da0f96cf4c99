/*
 * Runs a property search and shows a searching interstitial before the work starts. On a
 * background thread it initialises the search cache and records the request state and whether the
 * search was for a single property. Afterwards, on the UI thread, it shows a connection error with
 * a retry that reruns the activity's query, a no-results warning, or rendered results. showSearch
 * chooses whether those results are a single property page or the result list.
 */
package uk.co.melledex.cottagefinder.threads;

import android.os.AsyncTask;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.http.Request;
import uk.co.melledex.cottagefinder.renders.PropertyListRenderer;
import uk.co.melledex.cottagefinder.renders.PropertyPageRenderer;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;

public class SearchProperties
    extends AsyncTask<Void, Void, Void>
{
    private SherlockFragment mSherlockFragment;
    private int mRequestState;
    /**
     * False until doInBackground copies the flag from the search cache.
     */
    private boolean mPropertySearch;

    /**
     * Constructor
     */
    public SearchProperties(SherlockFragment pSherlockFragment, View pView)
    {
        mSherlockFragment = pSherlockFragment;
        mPropertySearch = false;
    }

    /**
     * onPreExecute runs on the UI thread before doInBackground, so the interstitial is up while
     * the search loads.
     */
    @Override
    protected void onPreExecute()
    {
        ((ActivityWrapper) mSherlockFragment.getActivity()).setInterstitial(R.string.label_searching);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        SearchCache.instance().init();
        // Both values are read straight after init, so they describe this search.
        mRequestState = SearchCache.instance().getRequestState();
        mPropertySearch = SearchCache.instance().getPropertySearch();
        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
        // A bad request means no results; any other state renders results.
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
        ((ActivityWrapper) mSherlockFragment.getActivity()).setWarningMessage(R.string.label_no_results);
    }

    private void showFailed()
    {
        View.OnClickListener tmpOnClickListener = new View.OnClickListener()
        {
            // Retry asks the activity to run its query again. This task cannot be re-executed, as
            // an AsyncTask instance runs only once.
            public void onClick(View v)
            {
                ((ActivityWrapper) mSherlockFragment.getActivity()).runQuery();
            }
        };

        ((ActivityWrapper) mSherlockFragment.getActivity()).setConnectionError(R.string.label_connection_error, tmpOnClickListener);
    }

    private void showSearch()
    {
        try
        {
            if (mSherlockFragment != null)
            {
                mSherlockFragment.getActivity().runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            // The single property page is used only when three conditions hold:
                            // the search was for one property, the property cache holds data whose
                            // ID equals the search's property ID, and Utils.getScreenSize is below
                            // 720. For example, matching IDs 42 with size 480 give the page, while
                            // size 800 or a different cached ID give the list.
                            if (mPropertySearch && PropertyCache.instance().getData() != null
                                && (PropertyCache.instance().getData().getID() == SearchCache.instance().getData().getPropertyID())
                                && (720 > Utils.getScreenSize(mSherlockFragment.getActivity())))
                            {
                                new PropertyPageRenderer(mSherlockFragment.getSherlockActivity()).render();
                            }
                            else
                            {
                                new PropertyListRenderer(mSherlockFragment.getSherlockActivity()).render();
                            }
                        }
                        catch (Exception pException)
                        {
                            // Here this is the anonymous Runnable, so the log names it rather than
                            // the task.
                            Logging.EXCEPTION(this, "showSearch", pException);
                        }
                    }
                });
            }
        }
        catch (Exception pException)
        {
            Logging.EXCEPTION(this, "showSearch", pException);
        }
    }

    @Override
    protected void onCancelled()
    {

    }

}
