package uk.co.melledex.cottagefinder.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipes a row of a RecyclerView sideways: past half its width, or flung, it slides out and the
 * callback dismisses its position; otherwise it slides back. Swiping pauses while the list
 * scrolls. It watches the list's touches itself, ahead of the rows.
 */
public class SwipeDismissRecyclerViewTouchListener implements View.OnTouchListener {

	public interface OnDismissCallback {
		void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
	}

	private final RecyclerView mRecyclerView;
	private final OnDismissCallback mCallback;
	private final int mSlop;
	private final int mMinFlingVelocity;
	private final long mAnimationTime;

	private boolean mPaused;
	private View mDownView;
	private int mDownPosition;
	private float mDownX;
	private boolean mSwiping;
	private VelocityTracker mVelocityTracker;

	public SwipeDismissRecyclerViewTouchListener(RecyclerView recyclerView, OnDismissCallback callback) {
		ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
		mSlop = configuration.getScaledTouchSlop();
		// Sixteen times the system minimum, so only a hard fling dismisses a row short of half its
		// width; a minimum of 50 px/s becomes 800 px/s.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
		mAnimationTime = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		mRecyclerView = recyclerView;
		mCallback = callback;
		// The rows take their own clicks, so the list's touches reach this listener only once it
		// intercepts a sideways drag.
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
				// Intercepts only once handle() returns true, that is during a swipe.
				return handle(event);
			}

			@Override
			public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
				handle(event);
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			}
		});
	}

	/**
	 * For the list's scroll listener: no swipe starts while the list is being dragged.
	 */
	public RecyclerView.OnScrollListener makeScrollListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Only the finger drag pauses; a list still settling after a fling lets a swipe
				// start.
				mPaused = newState == RecyclerView.SCROLL_STATE_DRAGGING;
			}
		};
	}

	/**
	 * The list's own touches: the swipe is followed by the item touch listener, which also takes
	 * these once it intercepts, so they are left to the list.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	private boolean handle(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// No tracker is made, so the moves and lift of this touch are ignored.
				if (mPaused) {
					return false;
				}
				mDownView = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
				if (mDownView != null) {
					mDownX = event.getRawX();
					mDownPosition = mRecyclerView.getChildPosition(mDownView);
					// A tracker exists only when a row was under the finger; the later cases check
					// for it.
					mVelocityTracker = VelocityTracker.obtain();
					mVelocityTracker.addMovement(event);
				}
				return false;

			case MotionEvent.ACTION_MOVE:
				if (mVelocityTracker == null || mPaused) {
					return false;
				}
				mVelocityTracker.addMovement(event);
				float deltaX = event.getRawX() - mDownX;
				// Once past the slop, the swipe lasts until reset, even if the finger comes back
				// within the slop.
				if (Math.abs(deltaX) > mSlop) {
					mSwiping = true;
					// Keeps the list's parents from taking the gesture from now on.
					mRecyclerView.requestDisallowInterceptTouchEvent(true);
				}
				if (mSwiping) {
					mDownView.setTranslationX(deltaX);
					// E.g. a row 400 px wide dragged 100 px shows at alpha 0.75; from 400 px on,
					// at 0.
					mDownView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / mDownView.getWidth()));
					return true;
				}
				return false;

			case MotionEvent.ACTION_UP:
				if (mVelocityTracker == null) {
					return false;
				}
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(1000);
				float moved = event.getRawX() - mDownX;
				float velocityX = mVelocityTracker.getXVelocity();
				// A row 400 px wide goes once moved more than 200 px, or when flung fast enough in
				// the direction it was moved.
				boolean dismiss = mSwiping && (Math.abs(moved) > mDownView.getWidth() / 2
						|| (Math.abs(velocityX) >= mMinFlingVelocity && Math.signum(velocityX) == Math.signum(moved)));
				if (dismiss) {
					dismiss(mDownView, mDownPosition, moved > 0);
				} else if (mSwiping) {
					mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime);
				}
				// Read before reset() clears mSwiping.
				boolean consumed = mSwiping;
				reset();
				return consumed;

			case MotionEvent.ACTION_CANCEL:
				if (mDownView != null && mSwiping) {
					mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime);
				}
				reset();
				return false;

			default:
				return false;
		}
	}

	private void dismiss(final View row, final int position, boolean right) {
		row.animate().translationX(right ? row.getWidth() : -row.getWidth()).alpha(0).setDuration(mAnimationTime)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// The row is restored before it is dismissed, since the list may reuse
						// this view for another position.
						row.setTranslationX(0);
						row.setAlpha(1);
						// A single position each time, so the array is reverse sorted as it
						// stands.
						mCallback.onDismiss(mRecyclerView, new int[] { position });
					}
				});
	}

	private void reset() {
		if (mVelocityTracker != null) {
			// A recycled tracker goes back to the pool and must not be used again, hence the null
			// below.
			mVelocityTracker.recycle();
		}
		mVelocityTracker = null;
		mDownView = null;
		mSwiping = false;
	}
}
