/*
 * Loads a property's picture into an ImageView through Universal Image Loader: setImage shows a
 * placeholder, picks a URL from the property's Image and starts an async load with a
 * LoadingListener. If that load fails, the listener calls fallbackImage, which tries the Image's
 * plain URL once with the standard options.
 */
package uk.co.melledex.cottagefinder.tools;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Image;
import uk.co.melledex.cottagefinder.structure.Property;

/**
 * ImageUtil ensures that the logic governing how images are
 * processed and populated upon a View is controlled by this 
 * ImageUtil class.
 *
 * The ImageUtil will handle servicing a FallBack request
 * should the Image fail to load for any reason.
 */
public class ImageUtil {

	public static void setImage(final Property property, final ImageView propertyImage) {
		if (propertyImage != null) {
			// The placeholder is set first, so a null property still leaves the view showing it.
			propertyImage.setImageResource(R.drawable.loading_large);
			if (property != null) {
				
				final Image image = property.getImage();
				final DisplayImageOptions option =
						new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_large)
								.showImageForEmptyUri(R.drawable.loading_large).showImageOnFail(R.drawable.loading_large)
								.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true).build();
				
				String url = "";
				
				// A positive image property ID selects getResURL; otherwise, for example with ID
				// 0, the URL comes from getURLFallback given the property's own ID.
				if (property.getImage().getPropertyID() > 0) {
					url = property.getImage().getResURL();
				} else {
					url = property.getImage().getURLFallback(property.getID());
				}
				
				ImageLoader.getInstance().displayImage(
						url,
						propertyImage,
						option, new LoadingListener(image));
				
			}
		}
	}

	/**
	 * Keeps the Image so a failed load can retry with its other URL; the started and complete
	 * callbacks only defer to the superclass.
	 */
	private static class LoadingListener extends SimpleImageLoadingListener {

		public Image mImage;

		public LoadingListener(final Image image) {
			mImage = image;
		}

		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			fallbackImage((ImageView) view, mImage);
		}

		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
		}

	}
	
	private static void fallbackImage(final ImageView iv, final Image image) {
		Utils.error("fallbackImage",image.getURL());
		if (iv != null) {
			if (image != null) {
				try {
					// No listener is attached here, so a failing fallback is not retried again;
					// exceptions are just logged.
					ImageLoader.getInstance().displayImage(image.getURL(), iv, Utils.standardOptions());
				} catch (Exception e) {
					Logging.EXCEPTION(ImageUtil.class, "fallbackImage", e);
				}
			}
		}
	}
	
	

}
