/*
 * Shows the user's contact records as swipeable tabs, one editing page per entry in ConsumerCache,
 * or a message when the cache is empty. onCreateView stores the pager, tab strip, spinner and
 * message views and resets mHasLoaded. onResume and the data-thread callback both go through
 * threadFinished, which fills the pager only once for each created view. The nested adapter reads
 * ConsumerCache on every call, so the page count and titles follow the cache's contents.
 */
package uk.co.melledex.cottagefinder.fragments.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.ThreadFragmentWrapper;

public class AccountFragment
extends FragmentWrapper
implements ThreadFragmentWrapper
{

	private
		PagerSlidingTabStrip
			mPagerSlidingTabStrip;

	private
		TextView
			mMessage;

	private
		ProgressBar
			mProgressBar;

	private
		ViewPager
			mViewPager;

	/**
	 * Of these flags, only mHasLoaded is used here. It marks whether the pager has been filled for
	 * the current view.
	 */
	private boolean
		mHasBookings = false,
		mHasAuth = false,
		mHasProperties = false,
		mHasCustomer = false,
		mHasMarketing = false,
		mHasFavourites = false,
		mHasLoaded =
			false;

	private
		AccountPagerAdapter
			mAccountPagerAdapter;

	public static AccountFragment create() {

		return new AccountFragment();

	}

	@Override
	public void onCreate(
		Bundle SavedInstanceState
	)
	{

		super.onCreate(SavedInstanceState);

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
						R.layout.__f__user__account_management,
						Container,
						false
					);

			((ActivityWrapper) this.getActivity())
				.getSupportActionBar()
				.setTitle("Manage Contacts");

		if (mRoot == null)
		{
			return null;
		}

			// A new view needs its pager filled again.
			this.mHasLoaded = false;

			// Views are kept in fields for renderList, which returns early while mViewPager is
			// still null.
			mViewPager =
				(ViewPager) mRoot
					.findViewById
					(
						R.id.account_view_pager
					);

			mProgressBar =
				(ProgressBar) mRoot
					.findViewById
					(
						R.id.loading_icon
					);

			mPagerSlidingTabStrip =
				(PagerSlidingTabStrip) mRoot
					.findViewById
					(
						R.id.account_list_tabs
					);

			mMessage =
				(TextView) mRoot.findViewById
				(
					R.id.customer_record_message
				);

		return mRoot;
	}

	@Override
	public void onResume()
	{

		super.onResume();

		// The pager is filled on resume if it has not been filled yet; a later thread callback
		// then does nothing.
		this.threadFinished();

	}

	public void threadFinished
	(
		Object Data
	)
	{

		this.threadFinished();

	}

	/**
	 * The flag is set before renderList runs, so an early return there still counts as loaded
	 * until onCreateView resets it.
	 */
	public void threadFinished()
	{

		if (this.mHasLoaded == false)
		{

			this.mHasLoaded = true;

			this.renderList();

		}

	}

	public void renderList()
	{

		if (mViewPager == null)
		{

			return;

		}

		if (this.getActivity() == null)
		{

			return;

		}

		// Pages are added through the activity's fragment manager.
		FragmentManager
			mFragmentManager = 
				this.getActivity()
					.getSupportFragmentManager();

		if (mFragmentManager == null)
		{

			return;

		}

		// With no cached records, the message replaces the spinner and the pager stays as
		// inflated.
		if (ConsumerCache.instance().size() == 0)
		{

			this.mMessage.setVisibility(View.VISIBLE);

			this.mProgressBar.setVisibility(View.GONE);

		}
		else
		{

			this.mAccountPagerAdapter
			= (
					new AccountPagerAdapter
					(
						mFragmentManager
					)
				);

			if (
					this.mAccountPagerAdapter
					!= null
				)
			{

				// The spinner is hidden and the pager shown before the adapter is attached. The
				// tab strip is then bound to the pager so its tabs come from the adapter's titles.
				this.mProgressBar.setVisibility(View.GONE);

				this.mViewPager.setVisibility(View.VISIBLE);

				this.mViewPager.setAdapter
				(
					this.mAccountPagerAdapter
				);

				this.mPagerSlidingTabStrip.setVisibility(View.VISIBLE);

				this.mPagerSlidingTabStrip.setViewPager
				(
					this.mViewPager
				);
			}

		}

	}

	/**
	 * The adapter reads ConsumerCache directly, so getCount is the cache size. The state adapter
	 * drops off-screen pages and keeps only their saved state.
	 */
	public class AccountPagerAdapter
	extends FragmentStatePagerAdapter
	{

		public AccountPagerAdapter(
			FragmentManager FragmentManager
		)
		{

			super(FragmentManager);

		}

		public Fragment getItem(int Index)
		{

			DetailsEditFragment
				mFragment =
					null;

				// An index at or past the count, or a null cache map, returns a null fragment.
				if (Index < this.getCount())
				{

					SparseArray<Consumer>
						mConsumer =
							ConsumerCache
								.instance()
									.getData();

					if (mConsumer != null)
					{

						// The page gets the map's key at this position, not the position itself;
						// with keys {12, 40}, page 1 edits record 40.
						mFragment =
							DetailsEditFragment.create
							(
								mConsumer
									.keyAt
									(
										Index
									)
							);

					}

				}

			return mFragment;
		}

		public int getCount()
		{
			return ConsumerCache.instance().size();
		}

		public CharSequence getPageTitle
		(
			int Index
		)
		{

			// Out-of-range indexes have no title.
			if (Index >= this.getCount())
			{

				return null;

			}

			// The title uses the stored consumer's own ID, so a consumer with ID 7 gives "Record
			// #7".
			return "Record #" + ConsumerCache
					.instance()
						.getData()
						.valueAt(Index)
						.getID();

		}

	}

}
