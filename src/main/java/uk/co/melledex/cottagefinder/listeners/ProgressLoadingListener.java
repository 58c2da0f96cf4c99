/*
 * Shows a progress bar, found by id inside a container view, while an image loads, and hides it
 * when loading completes or fails. On failure it retries once through the shared ImageLoader with
 * the image's URL. The retry passes this same listener with fallback switched off, so a second
 * failure only hides the progress bar.
 */
package uk.co.melledex.cottagefinder.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Image;

/**
 * Basic Progress Loading Listener
 * 
 */
public class ProgressLoadingListener extends SimpleImageLoadingListener {
	
	private View mContainer;
	private int mResource;
	private Image mImage;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Starts true. disableFallback clears it and returns this, so the call can be chained where a
	 * listener is expected.
	 */
	private boolean mFallback = true;
	
	public ProgressLoadingListener(View container, int resource, Image image, DisplayImageOptions displayImageOptions) {
		mContainer = container;
		mResource = resource;
		mImage = image;
		mDisplayImageOptions = displayImageOptions;
	}
	
	public ProgressLoadingListener disableFallback() {
		mFallback = false;
		return this;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		setProgressVisibility(true);
		super.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		setProgressVisibility(false);
		super.onLoadingFailed(imageUri, view, failReason);
		// The failed view is passed on as an ImageView; a null view skips the retry.
		fallbackImage((ImageView) view);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		setProgressVisibility(false);
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

	private void setProgressVisibility(boolean show) {
		// A missing id or a view that is not a ProgressBar throws here. The error is logged
		// instead, so the loading callback carries on.
		try {
			((ProgressBar)mContainer.findViewById(mResource))
				.setVisibility(show ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "setProgressVisibility", e);
		}		
	}

	/**
	 * Attempt to load a fallback image when an image fails to load.
	 * 
	 * @param imageView
	 */
	private void fallbackImage(ImageView imageView) {
		if (mFallback) {
			// Logs the retry URL, or null when there is no image.
			Utils.error("fallbackImage", null != mImage ? mImage.getURL() : null);
			if (null != imageView && null != mImage) {
				try {
					// disableFallback runs before the load starts, so this listener's flag is
					// already off if the retry fails too.
					ImageLoader.getInstance().displayImage(mImage.getURL(), 
							imageView, mDisplayImageOptions, disableFallback()
						);
				} catch (Exception e) {
					Logging.EXCEPTION(this, "fallbackImage", e);
				}
			}
		}
	}
}
