/*
 * Drives a logged-in user through favourites. A cottage from the first featured pager is added
 * through its confirm dialog. On the Favourites screen a list is then created with the floating
 * button, renamed and made default by a long press, removed by a swipe and restored with the undo
 * bar. Each server-side step is checked through server.favourites(EMAIL), where a trailing
 * asterisk on a key marks the default list. The last check binds a ticked row's holder to another
 * position and confirms that the tick is kept in FavouritesPrototypeListCache.
 */
package uk.co.melledex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.android.R;
import uk.co.melledex.android.Screens;
import uk.co.melledex.android.activities.FavouritesActivity;
import uk.co.melledex.cottagefinder.adapter.container.FavouritesListHolder;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;

/**
 * Job 11: marking a cottage as a favourite, and the favourite lists: create, rename and make
 * default, delete with undo; the server holds each change.
 */
public class FavouritesTest extends AppTestCase {

    /**
     * Returns the first laid-out child whose text contains name. Only attached children are
     * searched, so a list that is not on screen fails with an AssertionError that lists the
     * visible text.
     */
    private static View row(RecyclerView lists, String name) {
        for (int i = 0; i < lists.getChildCount(); i++) {
            if (Screens.text(lists.getChildAt(i)).contains(name)) {
                return lists.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + Screens.text(lists));
    }

    /**
     * Fakes a left-to-right drag across row. It sends a down at x=10 on the row's vertical centre,
     * then a move every 30 pixels up to the row's width (ten moves for a 300-pixel row, timed x ms
     * after the down), then an up at the right edge 400 ms after the down.
     */
    private static void swipe(View row) {
        // The events go to the parent RecyclerView rather than the row, so the list's own touch
        // handling receives them.
        RecyclerView lists = (RecyclerView) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        lists.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= row.getWidth(); x += 30) {
            lists.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lists.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, row.getWidth(), y, 0));
    }

    @Test
    public void favouritesAndTheirLists() throws Exception {
        Activity main = logIn(launch());
        Screens.settle();

        // Mark Gull's Rest into the default list.
        Activity page = openFeatured(main, 0, 1, "Gull's Rest");
        Screens.waitFor(() -> page.findViewById(R.id.property_details_favourite_icon).isShown());
        page.findViewById(R.id.property_details_favourite_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait succeeds only once property 1002 appears under "Summer holiday*", the list that
        // carries the default asterisk at this point.
        Screens.waitFor(() -> server.favourites(EMAIL).get("Summer holiday*").contains(1002));

        // A new list.
        tapDrawerItem(page, "Favourites");
        final Activity favourites = next();
        assertEquals(FavouritesActivity.class, favourites.getClass());
        final RecyclerView lists = (RecyclerView) favourites.findViewById(R.id.my_recycler_view);
        Screens.waitFor(() -> Screens.text(lists).contains("Summer holiday"));
        // The count of 3 matches the three ids the list holds at the end: 1001, 1004 and the 1002
        // just added.
        assertTrue(Screens.text(lists).contains("Properties in list : 3"));

        favourites.findViewById(R.id.fab).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((TextView) create.findViewById(R.id.input_group_name)).setText("Autumn");
        // The dialog's confirm control is looked up by view id 1, not by a resource id, for both
        // the create and rename dialogs.
        create.findViewById(1).performClick();
        Screens.waitFor(() -> server.favourites(EMAIL).containsKey("Autumn"));

        // Renamed, and made the default list.
        Screens.settle();
        row(lists, "Autumn").performLongClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.input_group_name)).setText("Autumn break");
        ((CheckBox) rename.findViewById(R.id.input_group_default)).setChecked(true);
        rename.findViewById(1).performClick();
        // Making "Autumn break" the default moves the asterisk: the new key carries it, and the
        // old default loses it, as the next assertion checks.
        Screens.waitFor(() -> server.favourites(EMAIL).containsKey("Autumn break*"));
        assertTrue(server.favourites(EMAIL).containsKey("Summer holiday"));

        // Deleted with a swipe, then undone: the list is back and the server never lost it.
        Screens.settle();
        swipe(row(lists, "Summer holiday"));
        // Screens.frames and settle run between the swipe and the check, so the row's removal can
        // complete before the list text is read.
        Screens.frames(favourites);
        Screens.settle();
        assertTrue(Screens.text(lists), !Screens.text(lists).contains("Summer holiday"));
        favourites.findViewById(com.cocosw.undobar.R.id.undobar_button).performClick();
        Screens.settle();
        assertTrue(Screens.text(lists), Screens.text(lists).contains("Summer holiday"));
        // The order 1001, 1004, 1002 shows the list came back whole, with the cottage added
        // earlier still last.
        assertEquals(Arrays.asList(1001, 1004, 1002), server.favourites(EMAIL).get("Summer holiday"));

        // A ticked list stays ticked when its row is reused for another list, as scrolling does.
        Screens.settle();
        // The holder comes from the visible row, and its adapter position is the index looked up
        // in the cache below.
        FavouritesListHolder holder = (FavouritesListHolder) lists.getChildViewHolder(row(lists, "Summer holiday"));
        int ticked = holder.getAdapterPosition();
        holder.mCheckbox.setChecked(true);
        // Binding the holder to another position (1 if the ticked row is at 0, otherwise 0)
        // imitates a recycled row. The tick must already be stored in the cache item at the old
        // position, whatever the bind then does to the checkbox.
        lists.getAdapter().bindViewHolder(holder, ticked == 0 ? 1 : 0);
        assertTrue(FavouritesPrototypeListCache.instance().getData().get(ticked).getChecked());
    }
}
