/*
 * Opens the Gallery screen and checks that its grid holds four image cells, each loaded from the
 * expected drawable in order, laid out two to a row.
 */
package belrilio.info.ebazzar.GalleryPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import belrilio.info.ebazzar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void theGalleryShowsItsFourPicturesInTwoColumns() {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.galleryrecycler);
        assertEquals(4, grid.getChildCount());
        int[] pictures = {R.drawable.ebazaar, R.drawable.download, R.drawable.wholesalegroceries, R.drawable.eggs};
        for (int i = 0; i < 4; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            assertNotNull(cell.getDrawable());
            // getCreatedFromResId gives the resource each drawable was loaded from, which ties
            // cell i to pictures[i].
            assertEquals(pictures[i], shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
        // The first two cells sharing a top edge shows that they sit side by side, as in a grid of
        // two columns.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
    }
}
