/*
 * Shows one image of the cached property, chosen by the index given at creation, and opens a
 * full-screen view when it is tapped. The image loads in onCreateView, is cleared in onPause and
 * loads again in onResume, but only if a load has started before.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.listeners.ProgressLoadingListener;
import uk.co.melledex.cottagefinder.structure.Image;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class PropertyImageFragment extends FragmentWrapper
{
	/**
	 * This is an index into the current property's images, taken from the "IMAGE" argument; it is
	 * 0 when the key is missing.
	 */
	protected int mImage;
	
	protected ViewGroup viewGroup;

	/**
	 * Set only once an image existed and a load began, so a page with no image is not retried on
	 * resume.
	 */
	private boolean hasRendered = false;
	
	public static Fragment create(int imageIndex)
	{
		Fragment fragment = new PropertyImageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("IMAGE", imageIndex);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mImage = bundle.getInt("IMAGE");
		}
	}
	
	@Override
	public void setDefaultOptions()
	{}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.viewGroup = (RelativeLayout) inflater.inflate(R.layout.__f__property_image, container, false);
		resumeRender();
		return viewGroup;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause blanks the view, so a page that has loaded before is loaded again here.
		if (hasRendered) {
			resumeRender();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseRender();
	}

	private void pauseRender() {
		if (viewGroup != null) {
			try {
				ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image_vessle);
				if (imageView != null) {
					// Clearing the drawable drops the view's bitmap while paused; the cache
					// options let the reload be served from memory or disk.
					imageView.setImageDrawable(null);
				}
			} catch (Exception e) {
				Logging.EXCEPTION(this, "pauseRender", e);
			}
		}
	}

	public void resumeRender()
	{
		final ViewGroup viewGroup = this.viewGroup;
		try {
			if (viewGroup != null) {
				ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image_vessle);
				imageView.setClickable(true);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFullScreenImage();
					}
				});

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.no_image)
						.showImageOnFail(R.drawable.no_image)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.resetViewBeforeLoading(true)
						.build();

				Image image = PropertyCache.instance().getData().getImage(mImage);

				if (image != null) {
					String imageURL;
					// A positive property ID on the image selects its own URL; otherwise a
					// fallback URL is built from the cached property's ID.
					if (image.getPropertyID() > 0) {
						imageURL = image.getResURL();
					} else {
						imageURL = image.getURLFallback(PropertyCache.instance().getData().getID());
					}
					ImageLoader.getInstance().displayImage(imageURL, imageView, options, new ProgressLoadingListener(viewGroup, R.id.image_progression, image, options));
					hasRendered = true;
				}
			}
		} catch (Exception e) {
			Logging.EXCEPTION(this, "resumeRender", e);
		}
	}
	
	private void showFullScreenImage()
	{
		Fragment fragment = FullScreenImageFragment.create(mImage);

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
				.replace(R.id.page_contents, fragment, "MAIN_FRAGMENT")
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The fixed key-value pair is written before super runs, so the saved bundle always holds
		// at least one entry.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
