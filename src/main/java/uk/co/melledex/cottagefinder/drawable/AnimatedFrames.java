package uk.co.melledex.cottagefinder.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shows its frames in turn, without end: each is held, then cross-faded into the next.
 */
public class AnimatedFrames extends Drawable implements Runnable {

	private final Drawable[] mFrames;
	private int mCurrent = 0;
	private int mFadeMillis;
	private int mHoldMillis;
	/** Uptime at which the running fade began; -1 while a frame is held. */
	private long mFadeStart = -1;

	/**
	 * Needs at least one frame, since draw always reads mFrames[0] first. The array is kept as
	 * given.
	 */
	public AnimatedFrames(Drawable[] frames) {
		mFrames = frames;
	}

	/**
	 * Holds the first frame for holdMillis, then fades to the next over fadeMillis, and so on.
	 */
	public void startTransition(int fadeMillis, int holdMillis) {
		mFadeMillis = fadeMillis;
		mHoldMillis = holdMillis;
		// scheduleSelf posts nothing while the drawable has no callback, so this must be called
		// once it is attached to a view, or the first frame stays.
		scheduleSelf(this, SystemClock.uptimeMillis() + mHoldMillis);
	}

	/** The hold has ended: the fade to the next frame begins. */
	@Override
	public void run() {
		mFadeStart = SystemClock.uptimeMillis();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// The current frame is drawn opaque underneath, so the cross-fade only has to raise the
		// next frame's alpha.
		mFrames[mCurrent].setAlpha(255);
		mFrames[mCurrent].draw(canvas);
		if (mFadeStart < 0) {
			return;
		}
		// Wraps to the first frame after the last.
		int next = (mCurrent + 1) % mFrames.length;
		// E.g. 250 ms into a 500 ms fade gives 0.5, alpha 127. A fadeMillis of 0 gives infinity or
		// NaN, neither below 1, so the frame switches at once.
		float done = (SystemClock.uptimeMillis() - mFadeStart) / (float) mFadeMillis;
		if (done < 1) {
			mFrames[next].setAlpha((int) (255 * done));
			// Redraws on every frame until the fade is complete.
			invalidateSelf();
		} else {
			mFrames[next].setAlpha(255);
			mCurrent = next;
			mFadeStart = -1;
			// The next hold begins; run() will start the following fade.
			scheduleSelf(this, SystemClock.uptimeMillis() + mHoldMillis);
		}
		mFrames[next].draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		for (Drawable frame : mFrames) {
			frame.setBounds(bounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		for (Drawable frame : mFrames) {
			frame.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
