/*
 * Shows the featured layout, and on every resume hides the pager wrapper, clears child fragments
 * and starts a FeaturedProperties task with the view and this fragment. On pause it draws the
 * current view into a bitmap. onDestroyView then sets that bitmap as the wrapper's background and
 * releases it.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.threads.FeaturedProperties;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * InitialiseFragment.java
 *
 * Static fragment
 */
public class InitialiseFragment extends FragmentWrapper {

    /**
     * Snapshot taken in onPause and used once in onDestroyView; it is null when the view had no
     * size or the capture failed.
     */
    private Bitmap mBitmap;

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

    /**
     * Left empty: loading starts from onResume instead, so it runs again every time the fragment
     * resumes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().findViewById(R.id.view_pager_wrapper).setVisibility(View.GONE);

        try {
            clearFragments();
        } catch (Exception e) {
            Logging.EXCEPTION(this, "onViewCreated", e);
        }

        // Reported on every resume, not once per creation.
        ActivityWrapper.analyticsNotification("Featured Properties", "Fragment", "onResume", "Initialised", 1L);

        new FeaturedProperties(getView(), this).execute();
    }

    @Override
    public void onPause() {
        // Captured before super.onPause while the view still has its measured size.
        mBitmap = loadBitmapFromView(getView());

        super.onPause();
    }

    /**
     * Get bitmap from view
     *
     * @param v The view
     * @return A Bitmap
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap returnedBitmap = null;

        try {
            // createBitmap throws for a zero width or height, so an absent or unmeasured view
            // gives null.
            if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
                returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);
                // Laying out at the current size before draw makes the whole view area render onto
                // the bitmap.
                v.layout(0, 0, v.getWidth(), v.getHeight());
                v.draw(canvas);
            }
        } catch (Exception e) {
            Logging.EXCEPTION(InitialiseFragment.class, "loadBitmapFromView", e);

            returnedBitmap = null;
        }

        return returnedBitmap;
    }

    /**
     * Destroy view
     */
    @Override
    public void onDestroyView() {
        if (mBitmap != null) {
            try {
                BitmapDrawable bd = new BitmapDrawable(getResources(), mBitmap);
                // setBackground exists from API level 16, and older versions fall back to
                // setBackgroundDrawable.
                if (16 <= Build.VERSION.SDK_INT) {
                    getView().findViewById(R.id.view_pager_wrapper).setBackground(bd);
                } else {
                    getView().findViewById(R.id.view_pager_wrapper).setBackgroundDrawable(bd);
                }
            } catch (Exception e) {
                Logging.EXCEPTION(this, "onDestroyView", e);
            }
            // Cleared so the snapshot is applied only once and is not kept after the view is
            // destroyed.
            mBitmap = null;
        }

        super.onDestroyView();
    }

    /**
     * Set default options
     */
    @Override
    protected void setDefaultOptions() {
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }
}
