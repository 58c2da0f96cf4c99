/*
 * Shows a prompt asking the user to log in or sign up, with both words rendered as links to
 * app-specific URIs, and sets the action bar title to Favourites. Taps on the links are handled by
 * the text view's LinkMovementMethod, not by the empty onClick listener.
 */
package uk.co.melledex.cottagefinder.fragments.favourites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class LoginFavouritesFragment extends FragmentWrapper implements View.OnClickListener {

    public static Fragment create() {
        return new LoginFavouritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base setup, the title is set through the host's support action bar; the cast
        // fails if the host activity is not an ActivityWrapper.
        super.onCreate(savedInstanceState);
        ((ActivityWrapper) getActivity()).getSupportActionBar().setTitle("Favourites");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__f__favourites_prototype_login, container, false);

        TextView textView = (TextView) rootView.findViewById(R.id.favourites_login_link);

        // Html.fromHtml turns each anchor into a clickable span whose target is the custom login
        // or signup URI.
        String text = "Please <a href='uk.co.melledex.android.login://login'>login</a> or <a href='uk.co.melledex.android.login://signup'>sign-up</a> to access this feature.";
        textView.setText(Html.fromHtml(text));

        // Without this movement method the spans would still be drawn as links, but tapping them
        // would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}
