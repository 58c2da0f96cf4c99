/*
 * Shows a loading placeholder whose message comes from a resource id passed in the arguments and
 * is rendered as HTML. The first resume only sets a flag. Any later resume pops the back stack, so
 * coming back to this fragment leaves it rather than showing the placeholder again.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * InterstitalFragment.java
 *
 * Interstitial page
 */
public class InterstitalFragment extends FragmentWrapper {

    private String mMessage;
    /**
     * False until the first onResume; every later resume sees true and pops the back stack.
     */
    private boolean mHasLoaded = false;

    /**
     * Resume
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mHasLoaded) {
            mHasLoaded = true;
        } else {
            Utils.error("ERROR", "RETURNING");
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Create the fragment
     */
    public static Fragment create(int message) {
        Fragment result = new InterstitalFragment();

        Bundle bundle = new Bundle();
        // The resource id is stored rather than the text, and onCreate resolves it through
        // Utils.getString.
        bundle.putInt("MESSAGE", message);
        result.setArguments(bundle);

        return result;
    }

    /**
     * Create a new fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            mMessage = Utils.getString(getActivity(), args.getInt("MESSAGE"));
        }
    }

    /**
     * Create the view
     *
     * @param inflater           The layout inflater
     * @param container          The container for the fragment view
     * @param savedInstanceState The saved instance state
     * @return The created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.__p__loading_placeholder_small, container, false);

        // Any failure while setting the text is logged, and the view is still returned with its
        // layout's own content.
        try {
            ((TextView) view.findViewById(R.id.loading_message)).setText(
                    Html.fromHtml(mMessage), TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            Logging.EXCEPTION(this, "onCreateView", e);
        }

        return view;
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
