/*
 * Opens Harbour View from the home screen and checks its details text. It then opens the first
 * image full screen and checks that the gallery has the same three images. After going back it
 * opens the static map full screen and checks that the cottage name and a coordinate are shown.
 * Finally it measures a ScaleCropImageView on its own to check how it sizes a tall drawable.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View.MeasureSpec;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.utilites.views.ScaleCropImageView;
import uk.co.melledex.cottagefinder.fragments.property.FullScreenImageFragment;
import uk.co.melledex.cottagefinder.fragments.property.FullScreenMap;

/** Job 8: the property page: name, details and features, its images full screen, and its map. */
public class PropertyPageTest extends AppTestCase {

    @Test
    public void propertyPage() throws Exception {
        Activity home = home();
        final Activity page = openFeatured(home, 0, 0, "Harbour View");
        String text = Screens.text(page.findViewById(R.id.property_details_scrollable));
        assertTrue(text, text.contains("Padstow, Cornwall (ref 1001)"));
        assertTrue(text, text.contains("Sleeps") && text.contains("Saturday") && text.contains("2 bedrooms, sleeping 4"));
        assertTrue(text, text.contains("A fisherman's cottage above the harbour"));

        ViewPager images = (ViewPager) page.findViewById(R.id.image_viewer);
        assertTrue(images.getAdapter().getCount() == 3);
        images.getChildAt(0).findViewById(R.id.image_vessle).performClick();
        Screens.settle();
        // The gallery is found under the tag MAIN_FRAGMENT, the same tag used to find the map
        // below.
        FullScreenImageFragment gallery = (FullScreenImageFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("MAIN_FRAGMENT");
        assertTrue(((ViewPager) gallery.getView().findViewById(R.id.image_viewer)).getAdapter().getCount() == 3);

        // Back leaves the gallery, so the static map view can be clicked again.
        page.onBackPressed();
        Screens.settle();
        page.findViewById(R.id.property_details_static_map).performClick();
        Screens.settle();
        FullScreenMap map = (FullScreenMap) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT");
        String shown = Screens.text(map.getView());
        assertTrue(shown, shown.contains("Harbour View") && shown.contains("50.542"));

        // A portrait image keeps the width it is given and takes the height of its shape.
        ScaleCropImageView portrait = new ScaleCropImageView(page);
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(200);
        shape.setIntrinsicHeight(400);
        portrait.setImageDrawable(shape);
        // Width is fixed at exactly 300 and height at exactly 100; the test expects the height
        // spec to be overridden.
        portrait.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // The height follows the drawable's 200 by 400 shape at the given width: 300 * 400 / 200 =
        // 600.
        assertTrue(portrait.getMeasuredHeight() + "", portrait.getMeasuredHeight() == 600);
    }
}
