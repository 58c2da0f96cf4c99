/*
 * Lists every review in ReviewsCache for the property held in PropertyCache, under a header with
 * the property's name and ID. Each review gets its own inflated row, which is filled by the
 * inherited setReview. The parent's single-review view, cache index and click handler are replaced
 * rather than reused.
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
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.ReviewsCache;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.Review;
import uk.co.melledex.cottagefinder.structure.Reviews;

public class ReviewsFragment
extends PropertyReviewFragment
{



	/**
	 * Unlike the parent's empty version, this keeps the instance across configuration changes and
	 * turns on the options menu.
	 */
	@Override
	protected void setDefaultOptions()
	{

		this.setRetainInstance(true);

		this.setHasOptionsMenu(true);

	}



	/**
	 * No arguments are set, so the inherited mReview stays 0; this class's onCreateView never
	 * reads it.
	 */
	public static Fragment create()
	{

		Fragment
			mFragment =
				new ReviewsFragment();

		return mFragment;
	}

	@Override
	public View onCreateView
	(
		LayoutInflater Inflator,
		ViewGroup Container,
		Bundle SavedInstance
	)
	{

		ViewGroup
			mRoot =
				(ViewGroup) Inflator
					.inflate
					(
						R.layout.__f__reviews,
						Container,
						false
					),
			mHolder =
				(ViewGroup) mRoot
					.findViewById
					(
						R.id.property_reviews_list
					);

		// If the cached property is null, the getName and getID calls below throw; each is caught
		// and logged, and that header stays as inflated.
		Property
			mProperty =
				PropertyCache
					.instance()
						.getData();

			try
			{
				String
					mString =
						this
							.getResources()
								.getString
								(
									R.string.title_full_reviews,
									mProperty.getName()
								);

				((TextView) mRoot.findViewById(R.id.reviews_header))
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
					"onCreateView",
					e
				);
			}

			try
			{
				String
					mString =
						this
							.getResources()
								.getString
								(
									R.string.title_full_reviews_sub,
									mProperty.getID()
								);

				((TextView) mRoot.findViewById(R.id.reviews_subheader))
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
					"onCreateView",
					e
				);
			}

		// The review list is read without a null check; an empty list shows only the headers.
		Reviews
			mReviews =
				ReviewsCache
					.instance()
						.getData();

		for (Review mReview : mReviews.getReviews())
		{

			// Each row is inflated with Container for its layout parameters but is not attached,
			// because it is added to the list holder below.
			ViewGroup
				mDetails =
					(ViewGroup) Inflator
						.inflate
						(
							R.layout.__li__property_review,
							Container,
							false
						);

			mHolder.addView
			(
				this.setReview
				(
					mDetails,
					mReview
				)
			);

		}

		return mRoot;
	}

}
