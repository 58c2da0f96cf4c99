/*
 * Loads the auto-complete cache on a background thread, then builds an AutoCompleteRenderer for
 * the given text view and renders it on the UI thread. The activity supplies both the application
 * context and the UI-thread hop.
 */
package uk.co.melledex.cottagefinder.threads;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;
import uk.co.melledex.cottagefinder.renders.AutoCompleteRenderer;

public class AutoCompletes
    extends AsyncTask<Void, Void, Void>
{
    private Activity mActivity;
    private AutoCompleteTextView mAutoCompleteTextView;

    public AutoCompletes(Activity pActivity, AutoCompleteTextView pAutoCompleteTextView)
    {
        mActivity = pActivity;
        mAutoCompleteTextView = pAutoCompleteTextView;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // Runs on AsyncTask's worker thread, so however long init takes, the UI thread is not
        // blocked.
        AutoCompleteCache.instance().init();

        return null;
    }

    @Override
    protected void onPostExecute(Void pResult)
    {
        try
        {
            // onPostExecute already runs on the UI thread, where runOnUiThread runs the Runnable
            // at once.
            mActivity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        new AutoCompleteRenderer(mActivity.getApplicationContext(), mAutoCompleteTextView).render();
                    }
                    catch (Exception pException)
                    {
                        // Here this is the anonymous Runnable, so the log names it rather than the
                        // task.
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
