/*
 * Inflates the favourites prototype layout and starts an Authenticate task each time the fragment
 * resumes, passing itself as the callback target. Both threadFinished callbacks are empty, so the
 * task's result goes unused here.
 */
package uk.co.melledex.cottagefinder.fragments.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.threads.api.Authenticate;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class FavouritesPrototypeListList extends FragmentWrapper implements ThreadFragmentWrapper {

    public static FavouritesPrototypeListList create() {
        return new FavouritesPrototypeListList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__f__favourites_prototype, container, false);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so each return to this fragment sends a fresh authentication
        // request.
        new Authenticate(this).execute();
    }

    @Override
    public void threadFinished(Object result) {

    }

    @Override
    public void threadFinished() {

    }
}
