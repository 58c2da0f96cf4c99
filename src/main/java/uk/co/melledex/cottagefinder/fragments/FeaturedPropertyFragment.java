/*
 * Shows one property from a featured group, found by two indices passed in the arguments: a group
 * index into FeaturedCache's data and a property index within that group's properties.
 * onCreateView fills the text fields and the click handler. onResume loads up to five images into
 * the views listed in mResources, and onPause clears them again. A tap copies the group into
 * PropertyListCache with the chosen index, clears OptionsCache, and renders either the list or the
 * property page, depending on screen size.
 */
package uk.co.melledex.cottagefinder.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.FeaturedCache;
import uk.co.melledex.cottagefinder.cache.OptionsCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.renders.PropertyListRenderer;
import uk.co.melledex.cottagefinder.renders.PropertyPageRenderer;
import uk.co.melledex.cottagefinder.structure.Featured;
import uk.co.melledex.cottagefinder.structure.Image;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

/**
 * FeaturedPropertyFragment.java
 *
 * Fragment for a single featured property
 */
public class FeaturedPropertyFragment extends FragmentWrapper {

    /**
     * Selects the featured group in FeaturedCache's data; it stays 0 when no arguments are set.
     */
    private int mFeatured;
    /**
     * Index of the property within that group's properties; getPageNumber also returns it.
     */
    private int mProperty;
    /**
     * Image view ids in display order: the view at position i shows the property's image i, so the
     * large view gets image 0 and the four small views get images 1 to 4.
     */
    private int[] mResources = { R.id.featuredImageLarge, R.id.featuredImageSmall1, R.id.featuredImageSmall2,
            R.id.featuredImageSmall3, R.id.featuredImageSmall4 };

    /**
     * Create the fragment
     */
    public static FeaturedPropertyFragment create(int featured, int property) {
        FeaturedPropertyFragment result = new FeaturedPropertyFragment();

        Bundle bundle = new Bundle();
        // The framework keeps arguments when it recreates the fragment, unlike fields, so onCreate
        // reads both indices back from this bundle.
        bundle.putInt("FEATURED", featured);
        bundle.putInt("PROPERTY", property);
        result.setArguments(bundle);

        return result;
    }

    /**
     * Create a new fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            mFeatured = args.getInt("FEATURED");
            mProperty = args.getInt("PROPERTY");
        }
    }

    /**
     * Create the view
     *
     * @param inflater           The layout inflater
     * @param container          The container for the fragment view
     * @param savedInstanceState The saved instance state
     * @return The created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.__f__featured_property, container, false);

        // With an empty cache the inflated layout is returned with no text and no click handling.
        if (FeaturedCache.instance().size() != 0) {
            Featured featured = FeaturedCache.instance().getData().get(mFeatured);

            // A missing group or property also leaves the layout blank and not clickable.
            if (featured != null) {
                Property property = featured.getProperties().getProperty(mProperty);

                if (property != null) {
                    rootView.setClickable(true);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToProperty();
                        }
                    });

                    ((TextView) rootView.findViewById(R.id.featuredLocation)).setText(property.getLocation().getName());
                    ((TextView) rootView.findViewById(R.id.featuredName)).setText(property.getName());

                    // The price line is set only for a positive from-price, and for 0 or less the
                    // layout's own text stays; for example, 450 becomes "From £450 for 7 nights"
                    // with the amount in bold.
                    if (property.getFromPrice() > 0) {
                        ((TextView) rootView.findViewById(R.id.featuredFromPrice))
                                .setText(Html.fromHtml("From <strong>&#163;" + property.getFromPrice() +
                                        "</strong> for 7 nights"), TextView.BufferType.SPANNABLE);
                    }

                    ((TextView) rootView.findViewById(R.id.featuredCharacteristics)).setText(
                            Html.fromHtml("Sleeps : " + property.getSleeps() + " &#8226; Bedrooms : " + property.getBeds() +
                                    " &#8226; Pets : " + property.getPetsString() + " &#8226; Changeover : " + property.getChangeOver()),
                            TextView.BufferType.SPANNABLE);
                }
            }
        }

        return rootView;
    }

    /*******************************************************************************************************************
     * Pause / Resume
     ******************************************************************************************************************/

    /**
     * Pause
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Clearing the drawables on pause drops the views' image references, and onResume sets
            // them again, so the images load again each time the fragment resumes.
            for (int i = 0; i < mResources.length; i++) {
                unsetImage((ViewGroup) getView(), mResources[i]);
            }
        } catch (Exception e) {
            Logging.EXCEPTION(this, "onPause", e);
        }
    }

    /**
     * Resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // As in onCreateView a missing featured entry is logged, not thrown.
        try {
            Property property = FeaturedCache.instance().getData().get(mFeatured).getProperties().getProperty(mProperty);
            // Position i supplies both the view id and the image index, so a property with two
            // images fills only the large view and the first small one.
            for (int i = 0; i < mResources.length; i++) {
                setImage((ViewGroup) getView(), mResources[i], i, property);
            }
        } catch (Exception e) {
            Logging.EXCEPTION(this, "onResume", e);
        }
    }

    /*******************************************************************************************************************
     * Helpers
     ******************************************************************************************************************/

    /**
     * unset the image on the page
     *
     * @param container The view
     * @param which     Which view to unset
     */
    private void unsetImage(ViewGroup container, int which) {
        // getView can be null once the view is gone, and this check stops the loop in onPause from
        // failing in that case.
        if (container != null) {
            ImageView imageView = (ImageView) container.findViewById(which);

            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Set the image on the page
     *
     * @param container The view
     * @param which     The image view to set
     * @param image     The image
     * @param property  The relevant property
     */
    private void setImage(ViewGroup container, int which, int image, Property property) {
        final ImageView imageView = (ImageView) container.findViewById(which);

        // Views past the property's image count are left untouched, so no index beyond the end of
        // the image list is read.
        if (imageView != null && image < property.getImages().size()) {
            final Image imageObj = property.getImage(image);
            String imageURL = imageObj.getResURL();

            // The resized URL is tried first, and only the failure callback adds behaviour: it
            // retries with the image's getURL.
            ImageLoader.getInstance().displayImage(imageURL, imageView, Utils.standardOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                    // imageObj is final so this anonymous listener can reach it.
                    fallbackImage(imageView, imageObj);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        }
    }

    /**
     * Load the image's standard URL when the resized one fails
     *
     * @param imageView The image view to fill
     * @param image     The image
     */
    private void fallbackImage(final ImageView imageView, Image image) {
        Utils.error("fallbackImage", image.getURL());
        if (imageView != null && image != null) {
            try {
                // No listener is passed here, so a second failure triggers no further fallback.
                ImageLoader.getInstance().displayImage(image.getURL(), imageView, Utils.standardOptions());
            } catch (Exception e) {
                Logging.EXCEPTION(this, "fallbackImage", e);
            }
        }
    }

    /**
     * Get the page number
     *
     * @return Current page number
     */
    public int getPageNumber() {
        // Returns the property index given at creation, the same value used to look up the
        // property.
        return mProperty;
    }

    /**
     * Load the property page
     */
    public void goToProperty() {
        // setData is called before setProperty so that the index refers to the list just stored,
        // which is the whole featured group containing this property.
        PropertyListCache.instance().setData(FeaturedCache.instance().getData().get(mFeatured).getProperties());
        PropertyListCache.instance().setProperty(mProperty);
        OptionsCache.instance().clear();

        // If getScreenSize reports 720 or more, the list renderer opens; smaller values, such as
        // 600, go straight to the property page.
        if (720 <= Utils.getScreenSize(getActivity())) {
            propertyList();
        } else {
            propertyDirect();
        }
    }

    /**
     * Display property directly
     */
    public void propertyDirect() {
        try {
            // The search data's start day is reset before rendering, so the property page renders
            // after that reset.
            SearchCache.instance().getData().resetStartDay();

            new PropertyPageRenderer(this, null).render();

        } catch (Exception e) {
            Logging.EXCEPTION(this, "propertyDirect", e);
        }
    }

    /**
     * Open property in list window
     */
    public void propertyList() {
        try {
            new PropertyListRenderer(getSherlockActivity()).render();
        } catch (Exception e) {
            Logging.EXCEPTION(this, "propertyList", e);
        }
    }

    /**
     * Fix a weird Android bug
     *
     * @param outState The savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Putting an entry into outState before the superclass call means the saved bundle is
        // never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
}
