/*
 * Covers the sticker picker's five category cards and how it returns a choice. Exactly one
 * category's grid and marker are visible at a time, each grid lists three asset paths from its own
 * folder, and tapping a sticker decodes that asset into the static sharedBitmap and finishes with
 * RESULT_OK. NATIVE graphics mode lets the decoded bitmaps be compared pixel by pixel.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPickerTest {
    /**
     * CARDS, GRIDS, MARKERS and FOLDERS are parallel arrays: index i is one category's card, grid,
     * marker and asset folder.
     */
    private static final int[] CARDS = {R.id.cd_stick1, R.id.cd_stick2, R.id.cd_stick3, R.id.cd_stick4, R.id.cd_stick5};
    private static final int[] GRIDS = {R.id.cd_gridview_sticker, R.id.cd_gridview_sticker2, R.id.cd_gridview_sticker3,
            R.id.cd_gridview_sticker4, R.id.cd_gridview_sticker5};
    private static final int[] MARKERS = {R.id.start1, R.id.start2, R.id.start3, R.id.start4, R.id.start5};
    private static final String[] FOLDERS = {"love", "smiley", "magic", "cool", "comic"};
    private FLOWER_Stickermain_activity activity;

    @Before
    public void open() {
        // sharedBitmap is static, so it is cleared before each build; backLeavesWithoutSticker
        // asserts it stays null.
        FLOWER_Stickermain_activity.sharedBitmap = null;
        activity = Robolectric.buildActivity(FLOWER_Stickermain_activity.class).setup().get();
    }

    /**
     * Checks that only the given card's grid and marker are VISIBLE, every other one GONE, and
     * that its adapter holds three paths from the matching folder.
     */
    private void assertShows(int card) {
        for (int i = 0; i < CARDS.length; i++) {
            int expected = i == card ? View.VISIBLE : View.GONE;
            assertEquals(expected, activity.findViewById(GRIDS[i]).getVisibility());
            assertEquals(expected, activity.findViewById(MARKERS[i]).getVisibility());
        }
        ListAdapter adapter = ((GridView) activity.findViewById(GRIDS[card])).getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((String) adapter.getItem(i)).startsWith(FOLDERS[card] + "/"));
        }
    }

    @Test
    public void opensOnLoveStickers() {
        assertShows(0);
    }

    @Test
    public void eachCardShowsItsOwnGridAndMarker() {
        for (int card = 0; card < CARDS.length; card++) {
            // Clicking each card in turn before the target checks the switch from every card to
            // every card, 25 pairs in all.
            for (int before : CARDS) {
                activity.findViewById(before).performClick();
                activity.findViewById(CARDS[card]).performClick();
                assertShows(card);
            }
        }
    }

    @Test
    public void tappingStickerHandsItsBitmapBack() throws Exception {
        activity.findViewById(R.id.cd_stick3).performClick();
        GridView grid = activity.findViewById(R.id.cd_gridview_sticker3);
        // getView creates the item view directly, so the click works whether or not the grid has
        // laid out its children.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The returned bitmap must equal a fresh decode of the asset path at position 1 in the
        // third category.
        assertTrue(FLOWER_Stickermain_activity.sharedBitmap.sameAs(
                BitmapFactory.decodeStream(activity.getAssets().open((String) grid.getAdapter().getItem(1)))));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesWithoutSticker() {
        activity.findViewById(R.id.Back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes with RESULT_CANCELED and leaves sharedBitmap null.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(FLOWER_Stickermain_activity.sharedBitmap);
    }
}
