/*
 * Starts the launcher grid under Robolectric, waits for its thumbnails, then checks the toolbar
 * title, that cell i shows the photo named at index i of the photo_index_files array, and each
 * thumbnail's width.
 */
package com.ixlerel.dev10201.app1007741;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void launcherScreenShowsTitleAndAThumbnailPerPhoto() throws Exception {
        Photogallery_1604835604_bbcfd7d636 activity = Robolectric.buildActivity(Photogallery_1604835604_bbcfd7d636.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // 4 matches the four photos listed in PhotoScreenTest; awaitThumbnails returns a full
        // count only once every adapter item shows a drawable or the wait ends.
        assertEquals(4, Screens.awaitThumbnails(grid));
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        String[] names = activity.getResources().getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_index_files);
        for (int i = 0; i < names.length; i++) {
            // Child index stands for adapter position here, which holds while all cells are laid
            // out from the first.
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(names[i], Screens.shows(thumbnail, names[i]));
            // Four columns of 80 px fill the 320 px wide screen.
            assertEquals(80, thumbnail.getLayoutParams().width);
        }
    }
}
