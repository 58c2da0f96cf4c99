/*
 * Lists the user's favourites groups in a RecyclerView backed by FavouritesPrototypeListCache, and
 * lets a logged-in user add a group through a dialog, delete checked groups from a menu action, or
 * swipe a group away with an undo bar. Swipe removal has two phases: removeTemp on swipe, then
 * restoreTemp on undo or destroyTemp when the bar hides, with the position carried in the bar's
 * Bundle token. One MaterialDialog field and mEvent are shared by the create and delete flows, so
 * the OK button's action depends on which flow last set mEvent. Login state from LoginCache gates
 * each action and picks the FAB colours.
 */
package uk.co.melledex.cottagefinder.fragments.favourites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.cocosw.undobar.UndoBarController;
import com.melnykov.fab.FloatingActionButton;

import me.drakeet.materialdialog.MaterialDialog;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.adapter.FavouritesListPrototypeAdapter;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.listeners.SwipeDismissRecyclerViewTouchListener;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.views.HotFixRecyclerView;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.SearchWrapper;
import uk.co.melledex.service.helpers.Utils;

public class ManageFavouritesFragment extends FragmentWrapper implements UndoBarController.AdvancedUndoListener, View.OnClickListener {

    /**
     * Values for mEvent, which tell the dialog's OK button whether to create a group or delete the
     * checked ones.
     */
    public static final int EVENT_UNKNOWN = 0;
    public static final int EVENT_DELETE = 1;
    public static final int EVENT_CREATE = 2;

    private HotFixRecyclerView mRecyclerView;
    private FavouritesListPrototypeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Set to EVENT_CREATE by createNewGroup and to EVENT_DELETE by notifyFragment, and never
     * reset, so it holds whichever flow was opened last.
     */
    private int mEvent = EVENT_UNKNOWN;

    /**
     * A new dialog is built each time one is opened; onClick dismisses whichever one is current.
     */
    private MaterialDialog mMaterialDialog;

    /**
     * Inputs from the new-group dialog, read by writeNewGroup when OK is pressed; they stay null
     * until createNewGroup has shown that dialog.
     */
    private EditText mNewGroupName;
    private CheckBox mNewGroupDefault;

    public static Fragment create() {
        return new ManageFavouritesFragment();
    }

    /**
     * Lets the anonymous dismiss callback register this fragment as the undo listener, since
     * `this` inside that callback means the callback.
     */
    private ManageFavouritesFragment instance() {
        return this;
    }

    @Override
    protected void setDefaultOptions() {
        // Retained across configuration changes, so the adapter, mEvent and dialog fields survive
        // while the view is rebuilt; the options menu is enabled for the delete action.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityWrapper) getActivity()).getSupportActionBar().setTitle("Favourites");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__f__favourites_prototype_manager, container, false);

        mRecyclerView = (HotFixRecyclerView) rootView.findViewById(R.id.my_recycler_view);

        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.attachToRecyclerView(mRecyclerView);

        Resources resources = getActivity().getResources();
        // When logged out, the FAB still takes clicks; the grey colours only signal that
        // createNewGroup will show a login toast instead of the dialog.
        if (!LoginCache.instance().getData().getActive()) {
            fab.setColorPressed(resources.getColor(R.color.greyC));
            fab.setColorNormal(resources.getColor(R.color.grey7));
            fab.setColorRipple(resources.getColor(R.color.greyA));
        } else {
            fab.setColorPressed(resources.getColor(R.color.primary_pressed));
            fab.setColorNormal(resources.getColor(R.color.primary));
            fab.setColorRipple(resources.getColor(R.color.ripple));
        }

        fab.setOnClickListener(this);

        mRecyclerView.setHasFixedSize(false);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new FavouritesListPrototypeAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // Each swiped position gets its own undo bar whose Bundle token carries the index, which
        // onUndo and onHide later read back.
        SwipeDismissRecyclerViewTouchListener touchListener = new SwipeDismissRecyclerViewTouchListener(
                mRecyclerView, new SwipeDismissRecyclerViewTouchListener.OnDismissCallback() {
            @Override
            public void onDismiss(RecyclerView listView, int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    // The group is looked up before removeTemp so its name can go into the undo
                    // message.
                    FavouritesGroup favouritesPrototype = FavouritesPrototypeListCache.instance().getData().get(position);

                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);

                    UndoBarController.UndoBar undoBar = new UndoBarController.UndoBar(getActivity());

                    // The bar stays up for 7500 ms; if it hides without an undo, onHide makes the
                    // removal permanent.
                    undoBar.message("Removed list " + favouritesPrototype.getName())
                            .listener(instance()).token(bundle).duration(7500)
                            .show();

                    FavouritesPrototypeListCache.instance().removeTemp(position);
                }

                // The list is redrawn once, after every swiped position has been removed.
                mAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setOnTouchListener(touchListener);
        mRecyclerView.setOnScrollListener(touchListener.makeScrollListener());

        return rootView;
    }

    @SuppressLint("InflateParams")
    private void createNewGroup() {
        if (!LoginCache.instance().getData().getActive()) {
            Toast.makeText(getActivity(), "Please login or sign-up to access favourites.", Toast.LENGTH_LONG).show();
        } else {
            LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.__p__new_group_input, null);

            mNewGroupName = (EditText) view.findViewById(R.id.input_group_name);
            mNewGroupDefault = (CheckBox) view.findViewById(R.id.input_group_default);

            mEvent = EVENT_CREATE;

            mMaterialDialog = new MaterialDialog(getActivity());
            mMaterialDialog.setTitle("Add New List");
            mMaterialDialog.setContentView(view);
            mMaterialDialog.setPositiveButton("OK", this);
            mMaterialDialog.setNegativeButton("Cancel", this);

            mMaterialDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The FAB is matched by its resource id and the dialog buttons by the literal ids the
        // existing comments give, 2 for Cancel and 1 for OK; any other id does nothing.
        switch(v.getId()) {
            case R.id.fab:
                createNewGroup();
                break;
            // dialog negative button
            case 2:
                mMaterialDialog.dismiss();
                break;
            // dialog positive button
            case 1:
                // For the notice shown when nothing is checked, mEvent is still EVENT_DELETE, so
                // OK calls deleteChecked with no checked items before dismissing.
                if (EVENT_CREATE == mEvent) {
                    writeNewGroup();
                } else if (EVENT_DELETE == mEvent) {
                    mAdapter.deleteChecked();
                }

                mMaterialDialog.dismiss();
                break;
        }
    }

    /**
     * Builds a FavouritesGroup from the dialog's name and default checkbox with its id set to -1,
     * passes the result of add() to the cache along with true, then redraws the list.
     */
    public void writeNewGroup() {
        String groupName = mNewGroupName.
                getText().toString();

        boolean isDefault = mNewGroupDefault.
                isChecked();

        FavouritesGroup favouritesPrototype = new FavouritesGroup();
        favouritesPrototype = (FavouritesGroup) favouritesPrototype
                .setDefault(isDefault, false)
                .setName(groupName)
                .setID(-1);

        FavouritesPrototypeListCache.instance().addFavouritesPrototype(favouritesPrototype.add(), true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUndo(Parcelable token) {
        Bundle bundle = (Bundle) token;
        int index = bundle.getInt("index");
        FavouritesPrototypeListCache.instance().restoreTemp(index);
        mAdapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), "List Restored", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHide(Parcelable token) {
        // Runs when the undo bar goes away without an undo and finalises the removal at the stored
        // index.
        Bundle bundle = (Bundle) token;
        int index = bundle.getInt("index");
        FavouritesPrototypeListCache.instance().destroyTemp(index);
    }

    @Override
    public void onClear(Parcelable[] token) {
    }

    @Override
    public void onResume() {
        // The host's delete action is shown only while logged in and is hidden again in onPause;
        // the cast requires the host to be a SearchWrapper.
        if (LoginCache.instance().getData().getActive()) {
            ((SearchWrapper) getActivity()).setDeletedVisibility(true);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (LoginCache.instance().getData().getActive()) {
            ((SearchWrapper) getActivity()).setDeletedVisibility(false);
        }

        // Clears any undo bars still showing when the user leaves this screen.
        UndoBarController.clear(getActivity());
    }

    @Override
    public void notifyFragment(int menuItem) {
        Utils.warn("FRAGMENT", getClass().getName());
        if (!LoginCache.instance().getData().getActive()) {
            Toast.makeText(getActivity(), "Please login or sign-up to access favourites.", Toast.LENGTH_LONG).show();
        } else {
            mEvent = EVENT_DELETE;

            mMaterialDialog = new MaterialDialog(getActivity());

            if (mAdapter.hasChecked()) {
                mMaterialDialog.setTitle("Delete Selected");
                mMaterialDialog.setMessage("Are you sure you wish to delete all selected items?");
                mMaterialDialog.setNegativeButton("Cancel", this);
            } else {
                mMaterialDialog.setTitle("Notice");
                mMaterialDialog.setMessage("You have not selected any lists to delete.");
            }

            mMaterialDialog.setPositiveButton("OK", this);
            mMaterialDialog.show();
        }
    }

    public void loggedOut() {

    }
}
