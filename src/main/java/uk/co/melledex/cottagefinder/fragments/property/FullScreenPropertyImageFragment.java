package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import uk.co.melledex.android.R;

/**
 * One page of the full-screen gallery: the whole image, which is already as large as it goes, so a
 * tap does nothing.
 */
public class FullScreenPropertyImageFragment extends PropertyImageFragment
{
	public static Fragment create(int imageIndex)
	{
		Fragment fragment = new FullScreenPropertyImageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("IMAGE", imageIndex);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void resumeRender()
	{
		// The parent renders first; its scale type and tap listener are then replaced.
		super.resumeRender();
		// No view exists yet before onCreateView, so nothing is changed then.
		if (viewGroup != null) {
			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image_vessle);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(null);
		}
	}
}
