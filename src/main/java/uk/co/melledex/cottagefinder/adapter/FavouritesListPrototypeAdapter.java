/*
 * Shows favourites groups from FavouritesPrototypeListCache as rows with a title, a property count
 * and a selection checkbox. A logged-in user can long-press a row to rename the group or change
 * its default flag in a dialog. The long press stores the row position and the dialog inputs in
 * fields. The dialog's OK and Cancel buttons route back through the same onClick that handles row
 * taps, told apart by view id. Checkbox ticks are stored on the groups themselves, where
 * deleteChecked and hasChecked read them.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;
import java.util.Stack;

import me.drakeet.materialdialog.MaterialDialog;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.adapter.container.FavouritesListHolder;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.wrappers.NavigationWrapper;

public class FavouritesListPrototypeAdapter extends RecyclerView.Adapter<FavouritesListHolder> implements View.OnClickListener, View.OnLongClickListener {

	private Context mContext;
	/**
	 * The dialog and its inputs from the latest long press; only onLongClick sets them, and the OK
	 * branch of onClick reads them.
	 */
	private MaterialDialog mMaterialDialog;
	private EditText mEditGroupName;
	private CheckBox mEditGroupDefault;
	/**
	 * Position of the group being edited, taken from the long-pressed row's tag.
	 */
	private int mActivePosition;

	public FavouritesListPrototypeAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getItemCount() {
		return FavouritesPrototypeListCache.instance().size();
	}

	@Override
	public void onBindViewHolder(FavouritesListHolder viewHolder, final int position) {
		final FavouritesGroup favouritesGroup = FavouritesPrototypeListCache.instance().getData().get(position);
		String defaultString = "";
		if (favouritesGroup.getDefault() == true) {
			// The whole title, name included, is parsed as HTML, so the default group shows a bold
			// "Default" suffix.
			defaultString = " - <strong>Default</strong>";
		}
		Spanned htmlTitle = Html.fromHtml(favouritesGroup.getName() + defaultString);
		viewHolder.mTitle.setText(htmlTitle);
		// The listener of the group this row showed before goes first, so setting the box leaves it be.
		viewHolder.mCheckbox.setOnCheckedChangeListener(null);
		viewHolder.mCheckbox.setChecked(favouritesGroup.getChecked());
		// The default group's box is shown unchecked and disabled, so the user cannot tick it.
		if (favouritesGroup.getDefault() == true) {
			viewHolder.mCheckbox.setChecked(false);
			viewHolder.mCheckbox.setEnabled(false);
		} else {
			viewHolder.mCheckbox.setEnabled(true);
		}
		viewHolder.mCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				// The group is looked up again by the position captured at bind time.
				FavouritesGroup favouritesGroup = FavouritesPrototypeListCache.instance().getData().get(position);
				favouritesGroup.setChecked(isChecked);
			}
		});
		viewHolder.mRelativeLayout.setTag(position);
		viewHolder.mRelativeLayout.setClickable(true);
		viewHolder.mRelativeLayout.setOnClickListener(this);
		viewHolder.mRelativeLayout.setLongClickable(true);
		viewHolder.mRelativeLayout.setOnLongClickListener(this);
		int propertyCount = favouritesGroup.getPropertyList().size();
		String propertyTitle = "No properties in the list.";
		// The count is shown as a plain number, while the description reads e.g. "Properties in
		// list : 3" for 3 and the empty message for 0.
		viewHolder.mCount.setText(propertyCount + "");
		if (propertyCount > 0) {
			propertyTitle = "Properties in list : " + propertyCount;
		}
		viewHolder.mDescription.setText(propertyTitle);
	}

	@SuppressLint("InflateParams")
	@Override
	public boolean onLongClick(View view) {
		// Editing is offered only while the login is active; otherwise false leaves the long press
		// unconsumed.
		if (LoginCache.instance().getData().getActive()) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View newGroupInput = li.inflate(R.layout.__p__new_group_input, null);
			mEditGroupName = (EditText)newGroupInput.findViewById(R.id.input_group_name);
			mEditGroupDefault = (CheckBox)newGroupInput.findViewById(R.id.input_group_default);
			// Position tag set in onBindViewHolder.
			mActivePosition = (Integer) view.getTag();
			FavouritesGroup favouritesGroup = FavouritesPrototypeListCache.instance().getData().get(mActivePosition);
			mEditGroupName.setText(favouritesGroup.getName());
			mEditGroupDefault.setChecked(favouritesGroup.getDefault());
			mMaterialDialog = new MaterialDialog(mContext);
			mMaterialDialog.setTitle("Change Name");
			mMaterialDialog.setContentView(newGroupInput);
			// Both buttons use this adapter as their listener; onClick tells them apart by view
			// id, 1 for OK and 2 for Cancel, per its case labels.
			mMaterialDialog.setPositiveButton("OK", this);
			mMaterialDialog.setNegativeButton("Cancel", this);
			mMaterialDialog.show();
			// The long press is consumed, so no click opens the group as well.
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case 1 : // OK
				FavouritesGroup favouritesGroup = FavouritesPrototypeListCache.instance().getData().get(mActivePosition);
				// setDefault returns the group, so the new name is set in the same chained call
				// after the default flag.
				favouritesGroup.setDefault(mEditGroupDefault.isChecked(), false)
					.setName(mEditGroupName.getText().toString(), true);
				mMaterialDialog.dismiss();
				break;
			case 2 : // Cancel
				mMaterialDialog.dismiss();
				break;
			case R.id.favourites_list_item:
				// Row taps read the position tag. An empty group shows a toast instead of
				// navigating, and otherwise mContext must be a NavigationWrapper.
				int position = (Integer) view.getTag();
				FavouritesGroup data = FavouritesPrototypeListCache.instance().getData().get(position);
				if (data.size() == 0) {
					Toast.makeText(mContext, "No properties in the list.", Toast.LENGTH_SHORT).show();
				} else {
					((NavigationWrapper) mContext).showFavouritesPropertyList(position);
				}
				break;
		}
		// Runs after every branch, even unmatched ids, and redraws all rows.
		notifyDataSetChanged();
	}

	public void deleteChecked() {
		// Indices are pushed in ascending order and popped in descending order, so each removal
		// leaves the indices still waiting unshifted. For example, with 1 and 4 checked, 4 is
		// removed before 1.
		Stack<Integer> checked = new Stack<Integer>();
		List<FavouritesGroup> data = FavouritesPrototypeListCache.instance().getData();
		for (int i=0; i < data.size(); i++) {
			if (data.get(i).getChecked() == true) {
				checked.push(i);
			}
		}
		while (checked.size() > 0) {
			int i = checked.pop();
			FavouritesPrototypeListCache.instance().removeData(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true at the first checked group, and false for an empty list.
	 */
	public boolean hasChecked() {
		List<FavouritesGroup> data = FavouritesPrototypeListCache.instance().getData();
		for (FavouritesGroup favouritesGroup : data) {
			if (favouritesGroup.getChecked() == true) {
				return true;
			}
		}
		return false;
	}

	@Override
	public FavouritesListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.__li__favourites_prototype_item, viewGroup, false);
		FavouritesListHolder viewHolder = new FavouritesListHolder(view);
		return viewHolder;
	}
}
