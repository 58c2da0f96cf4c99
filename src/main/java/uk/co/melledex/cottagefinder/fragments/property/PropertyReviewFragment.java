/*
 * Shows one review, chosen by an index passed in the fragment's arguments, and opens the full
 * review list when it is tapped. The index is written into the shared ReviewsCache before the
 * cached review is read and drawn into the inflated card. setReview, getRating and getSource turn
 * a Review into text for four views. They are public so that ReviewsFragment can reuse them for
 * every row of its list.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.ReviewsCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Review;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class PropertyReviewFragment
extends FragmentWrapper
{

	/**
	 * Source keys a review may carry; getSource only compares against TRIP_ADVISOR_SOURCE, so any
	 * other value, including "sykes", gets the Sykes label.
	 */
	public static final String
		SYKES_SOURCE =
			"sykes",
		TRIP_ADVISOR_SOURCE =
			"tripadvisor";

	/**
	 * Index of the review to show; it stays 0 unless the arguments or a saved state supply
	 * "REVIEW".
	 */
	protected int
		mReview = 0;

	public static Fragment create
	(
		int Review
	)
	{
		Fragment
			mFragment =
				new PropertyReviewFragment();

		Bundle
			mBundle =
				new Bundle();
			// The key "REVIEW" must match the one read back in onCreate and onCreateView.
			mBundle.putInt("REVIEW", Review);

		mFragment.setArguments(mBundle);

		return mFragment;
	}

	@Override
	public void onCreate(
		Bundle SavedInstanceState
	)
	{
		super.onCreate(SavedInstanceState);

		Bundle
			mBundle =
				this.getArguments();

			// Without arguments, for example when a subclass is built without create(int), the
			// index keeps its current value.
			if (mBundle != null)
			{
				this.mReview =
					mBundle.getInt("REVIEW", this.mReview);
			}
	}

	@Override
	protected void setDefaultOptions()
	{

	}

	@Override
	public View onCreateView
	(
		LayoutInflater Inflator,
		ViewGroup Container,
		Bundle SavedInstance
	)
	{

		// A saved state holding "REVIEW" overrides the argument value; without the key the current
		// index is kept.
		if (SavedInstance != null)
		{
			this.mReview =
				SavedInstance.getInt("REVIEW", this.mReview);
		}

		// The cache index is set before getReview is called below, so these two calls must stay in
		// this order.
		ReviewsCache
			.instance()
				.setIndex(this.mReview);

		ViewGroup
			mRoot =
				(ViewGroup) Inflator.inflate
				(
					R.layout.__f__review,
					Container,
					false
				);

		Review
			mReview =
				ReviewsCache
					.instance()
						.getReview();

			this.setReview(mRoot, mReview);

			// The whole card acts as a button that opens the full list through showReviews.
			mRoot.setClickable(true);

			mRoot.setOnClickListener
			(
				new View.OnClickListener()
				{

					public void onClick(
						View Item
					)
					{

						PropertyReviewFragment.this.showReviews();

					}

				}
			);

		return mRoot;
	}

	/**
	 * The current page content is replaced with the full list under the tag "MAIN_FRAGMENT" and
	 * added to the back stack, so Back returns to this card. commitAllowingStateLoss lets the
	 * commit run even after the activity has saved its state; the change may then be lost if the
	 * activity is restored.
	 */
	public void showReviews()
	{

		Fragment
			mFragment =
				ReviewsFragment
					.create();

		this
			.getActivity()
				.getSupportFragmentManager()
					.beginTransaction()
						.setCustomAnimations
						(
							R.animator.slide_in,
							R.animator.slide_out,
							R.animator.slide_back_out,
							R.animator.slide_back_in
						)
						.replace
						(
							R.id.page_contents,
							mFragment,
							"MAIN_FRAGMENT"
						)
							.addToBackStack(null)
								.commitAllowingStateLoss();

	}

	/**
	 * Each of the four views is filled in its own try block, so a missing view or a null field is
	 * logged and the rest are still filled. The holder is returned so a caller can add it straight
	 * to a parent.
	 */
	public View setReview
	(
		View Holder,
		Review Review
	)
	{
		String
			mString =
				"";

			try
			{
				// A rating of 0 or less hides the rating view instead of showing an empty one.
				if (Review.getRating() > 0)
				{
						((TextView) Holder.findViewById(R.id.review_rating))
							.setText
							(
								Html.fromHtml
								(
									this.getRating
									(
										Review.getRating()
									)
								),
								TextView.BufferType.SPANNABLE
							);
				}
				else
				{
					Holder
						.findViewById(R.id.review_rating)
							.setVisibility(View.GONE);
				}
			}
			catch (Exception e)
			{
				Logging.EXCEPTION
				(
					this,
					"setReview",
					e
				);
			}

			try
			{
				// A null review text leaves the text view as it was inflated.
				if (Review.getReview() != null)
				{
					((TextView) Holder.findViewById(R.id.review_text))
						.setText
						(
							Html.fromHtml
							(
								Review.getReview()
							),
							TextView.BufferType.SPANNABLE
						);
				}
			}
			catch (Exception e)
			{
				Logging.EXCEPTION
				(
					this,
					"setReview",
					e
				);
			}

			try
			{
				mString =
					this
						.getResources()
						.getString
						(
							R.string.label_review_header,
							this.getSource
							(
								Review.getSource()
							)
						);

					((TextView) Holder.findViewById(R.id.review_source))
						.setText
						(
							Html.fromHtml
							(
								mString
							),
							TextView.BufferType.SPANNABLE
						);
			}
			catch (Exception e)
			{
				Logging.EXCEPTION
				(
					this,
					"setReview",
					e
				);
			}

			try
			{
				mString =
					this
						.getResources()
						.getString
						(
							R.string.label_review_footer,
							Review.getName(),
							Review.getLocation()
						);

					((TextView) Holder.findViewById(R.id.review_details))
						.setText
						(
							Html.fromHtml
							(
								mString
							),
							TextView.BufferType.SPANNABLE
						);
			}
			catch (Exception e)
			{
				Logging.EXCEPTION
				(
					this,
					"setReview",
					e
				);
			}

		return Holder;
	}

	/**
	 * Builds the rating by appending the tick_icon string once per star; 3 gives three ticks, and
	 * 0 or a negative count gives "".
	 */
	public String getRating
	(
		int Stars
	)
	{

		String
			mStars =
				"";

		for (int i = 0; i < Stars; ++i)
		{
			mStars +=
			(
				this.getResources()
					.getString
				(
					R.string.tick_icon
				)
			);
		}

		return mStars;
	}

	public String getSource
	(
		String Source
	)
	{

		int
			mStringID =
				R.string.label_sykes;

			// A null Source throws from compareTo; in setReview this is caught and logged, and the
			// header is left unset.
			if (TRIP_ADVISOR_SOURCE.compareTo(Source) == 0)
			{
				mStringID =
					R.string.label_trip_advisor;
			}

		return Utils.getString
		(
			this.getActivity(),
			mStringID
		);
	}

}
