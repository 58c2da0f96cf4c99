/*
 * Collects the old password and a repeated new password, checks them when the floating button is
 * tapped, and hands a valid pair to ChangingPasswordFragment. The inputs are looked up and cleared
 * on every resume, so the form starts empty each time it is shown. The checks mark each failing
 * field with an error. Only when none fail are both passwords stored in PasswordChangeCache,
 * before the screen is swapped.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.PasswordChangeCache;
import uk.co.melledex.cottagefinder.cache.ResourceCache;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;
import uk.co.melledex.service.helpers.Utils;

public class ChangePasswordFragment
extends FragmentWrapper
implements ThreadFragmentWrapper, View.OnClickListener
{

	/**
	 * These are set in onResume, not onCreateView, so they stay null until the first resume.
	 */
	private
		EditText
			mPasswordOld,
			mPasswordNew,
			mPasswordRepeat;

	public static ChangePasswordFragment create()
	{

		return new ChangePasswordFragment();

	}

	@Override
	public View onCreateView(
		LayoutInflater Inflator,
		ViewGroup Container,
		Bundle SavedInstanceState
	)
	{

		View
			mRoot =
				Inflator
					.inflate
					(
						R.layout.__f__user__change_password,
						Container,
						false
					);

		((ActivityWrapper) this.getActivity())
			.getSupportActionBar()
			.setTitle("Change Password");

			try
			{
				// A layout without the button is logged instead of crashing the view creation.
				mRoot
					.findViewById(R.id.floating_action_button)
						.setOnClickListener(this);
			}
			catch (Exception e)
			{
				Utils.logException
				(
					this,
					"onCreateView",
					e
				);
			}

		return mRoot;
	}

	@Override
	public void onResume()
	{

		super.onResume();

		View
			mHolder =
				this.getView();

			try
			{

				// All three inputs are emptied on each resume, including a return to this form
				// from the back stack.
				this.mPasswordOld = (EditText) mHolder.findViewById
				(
					R.id.old_password_input
				);

					this.mPasswordOld.setText("");

				this.mPasswordNew = (EditText) mHolder.findViewById
				(
					R.id.new_password_input
				);

					this.mPasswordNew.setText("");

				this.mPasswordRepeat = (EditText) mHolder.findViewById
				(
					R.id.repeat_password_input
				);

					this.mPasswordRepeat.setText("");
			}
			catch (Exception e)
			{
				Utils.logException
				(
					this,
					"onResume",
					e
				);
			}

	}

	public void threadFinished()
	{

		Toast
			.makeText
			(
				this.getActivity(),
				"Marketing preferences have been updated",
				Toast.LENGTH_LONG
			)
				.show();

	}

	public void threadFinished(
		Object Data
	)
	{



	}

	public void onClick
	(
		View Item
	)
	{

		switch (Item.getId())
		{

			case R.id.floating_action_button:
				this.checkForm();
			break;

		}

	}

	/**
	 * All three checks always run, so every faulty field shows its error at once, not just the
	 * first one.
	 */
	public void checkForm()
	{

		int
			mErrors =
				0;

			// Each check returns 0 or 1 and the results are ORed; a new password that fails with
			// the others passing gives 0|1|0 = 1, so the form stops.
			mErrors |= this.checkPassword
			(
				this.mPasswordOld,
				ResourceCache
					.instance()
						.getResource
						(
							this.getActivity(),
							R.string.valid_password
						)
			);

			mErrors |= this.checkPassword
			(
				this.mPasswordNew,
				ResourceCache
					.instance()
						.getResource
						(
							this.getActivity(),
							R.string.valid_password
						)
			);

			mErrors |= this.checkMatch
			(
				this.mPasswordNew,
				this.mPasswordRepeat,
				ResourceCache
					.instance()
						.getResource
						(
							this.getActivity(),
							R.string.match_password
						)
			);

			if (mErrors > 0)
			{
				return;
			}

		String
			mPasswordOldString =
				this.mPasswordOld.getText().toString(),
			mPasswordNewString =
				this.mPasswordNew.getText().toString();

			// Both passwords are stored in the cache before the next screen is shown; the request
			// it starts takes them from there.
			PasswordChangeCache
				.instance()
					.getData()
					.setOldPassword
					(
						mPasswordOldString
					)
					.setNewPassword
					(
						mPasswordNewString
					);

			this.setFragment
			(
				R.id.page_contents,
				ChangingPasswordFragment
					.create()
			);

	}


	/**
	 * A password fails if it has fewer than 8 characters or no character outside a-z. "abcdefgh"
	 * fails, "Ab1" fails on length, and "abcdefg1" passes. A passing field has its error cleared.
	 */
	private int checkPassword
	(
		TextView Holder,
		String Message
	)
	{

		int
			mErrors =
				0;

		String
			mCompare =
				Holder.getText().toString();

			if
			(
				mCompare
					.matches
					(
						"(.*)[^a-z](.*)"
					)
				== false
			|| 8 > mCompare.length()
			)
			{
				Holder.setError(Message);

				++mErrors;
			}
			else
			{
				Holder.setError(null);
			}

		return mErrors;
	}

	private int checkMatch
	(
		TextView Input,
		TextView Comparison,
		String Message
	)
	{

		String
			mInput =
				Input.getText().toString(),
			mComparison =
				Comparison.getText().toString();

			// The comparison is exact and case-sensitive, and the error is shown on the repeat
			// field.
			if (mInput.compareTo(mComparison) != 0)
			{
				Comparison.setError(Message);

				return 1;
			}
			else
			{
				Comparison.setError(null);
			}

		return 0;
	}

}
