/*
 * Holds the views of one favourites list row so an adapter can fill them without looking them up
 * again. Those views are the root layout, a title, a description, a checkbox and a counter. The
 * constructor does each lookup once. The row layout's root must be a RelativeLayout, or the cast
 * on the root throws.
 */
package uk.co.melledex.cottagefinder.adapter.container;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.melledex.android.R;

public class FavouritesListHolder extends RecyclerView.ViewHolder
{
    public RelativeLayout mRelativeLayout;
    public TextView mTitle;
    public TextView mDescription;
    public CheckBox mCheckbox;
    public TextView mCount;

    public FavouritesListHolder(View itemLayoutView)
    {
        super(itemLayoutView);

        mRelativeLayout = (RelativeLayout) itemLayoutView;
        mTitle = (TextView) itemLayoutView.findViewById(R.id.title);
        mDescription = (TextView) itemLayoutView.findViewById(R.id.description);
        mCheckbox = (CheckBox) itemLayoutView.findViewById(R.id.checkbox);
        mCount = (TextView) itemLayoutView.findViewById(R.id.counter);
    }
}
