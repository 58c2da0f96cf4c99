package uk.co.melledex.cottagefinder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * ConnectionErrorFragment.java
 *
 * Static fragment for the displaying in case of any errors
 */
public class ConnectionErrorFragment extends FragmentWrapper {

    private View.OnClickListener mOnClickListener;

    private String mMessage;
    private boolean mHasLoaded = false;

    /**
     * Resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume only marks the fragment as shown; any later resume pops the back stack,
        // so returning to this screen removes it.
        if (!mHasLoaded) {
            mHasLoaded = true;
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Create the fragment
     */
    public static Fragment create(int message) {
        Fragment result = new ConnectionErrorFragment();

        Bundle bundle = new Bundle();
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
            // A missing argument bundle leaves the message null, which onCreateView would then hit
            // inside its try block and only log.
            mMessage = Utils.getString(getActivity(), args.getInt("MESSAGE"));
        }
    }

    /**
     * Attach a onClickListener to the fragment
     *
     * @param listener A View.OnClickListener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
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
        View view = inflater.inflate(R.layout.__f__connection_error, container, false);

        // Any failure while filling the views is logged and the inflated view is still returned,
        // possibly without text or click handling.
        try {
            ((TextView) view.findViewById(R.id.error_message))
                    .setText(Html.fromHtml(mMessage), TextView.BufferType.SPANNABLE);

            ((Button) view.findViewById(R.id.error_retry)).setOnClickListener(mOnClickListener);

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
        // Retained across configuration changes, so the listener and the loaded flag survive
        // rotation.
        setRetainInstance(true);
    }
}
