/*
 * Shows a loading screen while the password change is sent, then moves on according to the result.
 * 300 ms after each resume, run() sends a PasswordChangeRequest the first time, with this fragment
 * as its callback, and leaves the screen on any later run. threadFinished(Object) maps the reply's
 * state to either the success screen or a toast and a step back. The same happens with the
 * server's message for a user error.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.api.APIPasswordChange;
import uk.co.melledex.cottagefinder.threads.api.PasswordChangeRequest;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class ChangingPasswordFragment
extends FragmentWrapper
implements ThreadFragmentWrapper, Runnable
{

	/**
	 * Marks whether the request has been sent, so one instance sends it at most once.
	 */
	private boolean
		mSubmitted =
			false;

	public static ChangingPasswordFragment create()
	{

		return new ChangingPasswordFragment();

	}

	public void threadFinished()
	{



	}

	public void threadFinished
	(
		Object Data
	)
	{

		// A screen left while the request ran has nothing to show the reply on.
		if (this.getActivity() == null)
		{
			return;
		}

		String
			mMessage =
				"Connection error, please try again.";

			// A null reply or a reply of any other type gets the generic error.
			if (Data != null && Data instanceof APIPasswordChange)
			{

				APIPasswordChange
					mAPIPasswordChange =
						(APIPasswordChange) Data;

					switch (mAPIPasswordChange.state())
					{

						// These states get the generic error message; a user error shows the
						// message from the server instead.
						case APIPasswordChange.STATE_UNKNOWN:
						case APIPasswordChange.STATE_CLIENT_ERROR:
						case APIPasswordChange.STATE_CONNECTION_ERROR:
						case APIPasswordChange.STATE_NO_DATA:
							this.back(mMessage);
						break;

						case APIPasswordChange.STATE_SUCCESSFUL:
							// On success the loading screen is replaced with the confirmation
							// screen.
							this.setFragment
							(
								R.id.page_contents,
								PasswordChangedFragment.create()
							);
						break;

						case APIPasswordChange.STATE_USER_ERROR:
							this.back(mAPIPasswordChange.getMessage());
						break;

						// Any other state does nothing, so the loading screen stays up.
						default:
						break;

					}

			}
			else
			{

				this.back(mMessage);

			}

	}

	/**
	 * A null message pops the back stack without a toast; a screen already left does nothing.
	 */
	public void back(
		String Message
	)
	{

		if (this.getActivity() == null)
		{
			return;
		}

		if (Message != null)
		{
			Toast
				.makeText
				(
					this.getActivity(),
					Message,
					Toast.LENGTH_LONG
				)
					.show();
		}

		// Undoes the latest back-stack transaction, leaving this screen.
		this.getFragmentManager()
			.popBackStack();

	}

	@Override
	public void onResume()
	{

		// The Handler is created on the thread running onResume, and run() is posted to it after a
		// 300 ms delay.
		super.onResume();

		(new Handler())
			.postDelayed(this, 300L);

	}

	public void run()
	{

		// A later resume of the same instance, after the request was sent, leaves the screen
		// instead of sending the request again.
		if (this.mSubmitted)
		{

			this.back(null);

		}
		else
		{

			this.mSubmitted =
				true;

			(new PasswordChangeRequest(this))
				.execute();

		}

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
						R.layout.__f__user__loading,
						Container,
						false
					);

		return mRoot;
	}

}
