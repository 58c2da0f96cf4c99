/*
 * Clears child fragments and inflates the featured layout, then starts a SearchProperties task
 * with this fragment and the new view. setDefaultOptions asks for the instance to be retained.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.threads.SearchProperties;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * SearchFragment.java
 *
 * Static fragment
 */
public class SearchFragment extends FragmentWrapper {

    /**
     * Create the fragment
     */
    public static Fragment create() {
        Fragment result = new InitialiseFragment();
        return result;
    }

    /**
     * Create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            clearFragments();
        } catch (Exception e) {
            Logging.EXCEPTION(this, "onCreateView", e);
        }

        return inflater.inflate(R.layout.__f__featured, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Started here rather than in onResume, so the task runs once per created view and
        // receives the inflated view directly.
        new SearchProperties(this, view).execute();
    }

    /**
     * Set default options
     */
    @Override
    protected void setDefaultOptions() {
        setRetainInstance(true);
    }
}
