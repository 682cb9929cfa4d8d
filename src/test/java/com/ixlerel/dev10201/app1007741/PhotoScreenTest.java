/*
 * Robolectric tests of the photo screen, each reached through Screens.openPhoto so the grid's tap
 * builds the real start intent. Helpers compare a page against the expected file, title and
 * caption and reach pages through the pager adapter's fragmentRefs. The tests cover Up navigation,
 * paging limits, the captions toggle across pages and recreation, the long-press menu, and
 * getPhotoPath's bounds.
 */
package com.ixlerel.dev10201.app1007741;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    /**
     * Index i of both arrays is pager position i, in the order the gallery lists its photos.
     */
    private static final String[] FILES = {"red_circle.jpg", "green_square.jpg", "blue_triangle.jpg", "purple_diamond.jpg"};
    private static final String[] TITLES = {"Red Circle", "Green Square", "Blue Triangle", "Purple Diamond"};

    private static void assertPage(Photogallery_1604835604_bbcfd7d636_Content activity, int position) throws Exception {
        View page = Screens.page(activity, position);
        assertEquals(TITLES[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Captions follow one pattern; position 2, for example, expects "A blue triangle on a pale
        // background."
        assertEquals("A " + TITLES[position].toLowerCase() + " on a pale background.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(FILES[position], Screens.shows((ImageView) page.findViewById(R.id.photo), FILES[position]));
    }

    private static void assertCaptions(Photogallery_1604835604_bbcfd7d636_Content activity, int visibility) {
        // The stored references can return null once a page is gone, so only live pages are
        // checked.
        for (int position : activity.pagerAdapter.fragmentRefs.keySet()) {
            if (activity.pagerAdapter.fragmentRefs.get(position).get() != null) {
                View page = Screens.page(activity, position);
                assertEquals("page " + position, visibility, page.findViewById(R.id.title).getVisibility());
                assertEquals("page " + position, visibility, page.findViewById(R.id.caption).getVisibility());
            }
        }
    }

    private static void turnTo(Photogallery_1604835604_bbcfd7d636_Content activity, int position) throws Exception {
        activity.pager.setCurrentItem(position);
        // Waits on the pager's actual current item, so a request past the end waits on the last
        // page.
        Screens.idleUntil(() -> ((ImageView) Screens.page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void tappingAThumbnailOpensItsPhotoAndUpReturnsToTheGrid() throws Exception {
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertPage(activity, 2);
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        // Expects the pinned detail style rather than the unpinned one that
        // AndromoActivity.getThemeStyle picks for back-navigating screens.
        assertEquals((Integer) R.style.DetailOverrides_PinnedNoImage, shadowOf(activity).callGetThemeResId());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The Up arrow is the toolbar's ImageButton child; its click arrives as android.R.id.home
        // in onOptionsItemSelected.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Robolectric records started intents instead of launching them, so the Up intent is read
        // back here.
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1604835604_bbcfd7d636.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesThroughEveryPhotoAndNoFurther() throws Exception {
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(0).get();
        assertPage(activity, 0);
        for (int position = 1; position < FILES.length; position++) {
            turnTo(activity, position);
            assertPage(activity, position);
        }
        // Position 4 is one past the end; ViewPager clamps it, so the current item stays 3.
        turnTo(activity, FILES.length);
        assertEquals(FILES.length - 1, activity.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleReachesEveryPageAndSurvivesRecreation() throws Exception {
        ActivityController<Photogallery_1604835604_bbcfd7d636_Content> controller = Screens.openPhoto(2);
        Photogallery_1604835604_bbcfd7d636_Content activity = controller.get();
        assertCaptions(activity, View.VISIBLE);
        // The toggle must reach every live page, including off-screen neighbours the pager keeps.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertCaptions(activity, View.GONE);
        turnTo(activity, 0);
        assertCaptions(activity, View.GONE);
        turnTo(activity, 3);
        assertCaptions(activity, View.GONE);

        // recreate rebuilds the activity and its fragments, so the hidden captions must come back
        // from saved state and page arguments.
        activity = controller.recreate().get();
        // The lambda goes through controller because activity is reassigned and so cannot be
        // captured.
        Screens.idleUntil(() -> controller.get().pagerAdapter.fragmentRefs.containsKey(3));
        assertEquals(3, activity.pager.getCurrentItem());
        assertCaptions(activity, View.GONE);

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertCaptions(activity, View.VISIBLE);
        turnTo(activity, 0);
        assertCaptions(activity, View.VISIBLE);
    }

    @Test
    public void longPressingThePhotoOpensTheWallpaperAndShareMenu() throws Exception {
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(1).get();
        ListView menu = Screens.longPress(Screens.page(activity, 1).findViewById(R.id.photo));
        assertEquals(2, menu.getCount());
        assertEquals("Set as wallpaper", menu.getItemAtPosition(0).toString());
        assertEquals("Share", menu.getItemAtPosition(1).toString());
    }

    @Test
    public void photoPathIsEmptyOutsideThePhotoArray() throws Exception {
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(0).get();
        // getPhotoPath is private, so reflection reaches it; renaming it or changing its int
        // parameter breaks this test.
        Method getPhotoPath = Photogallery_1604835604_bbcfd7d636_Content.class.getDeclaredMethod("getPhotoPath", int.class);
        getPhotoPath.setAccessible(true);
        assertEquals("", getPhotoPath.invoke(activity, -1));
        assertEquals("", getPhotoPath.invoke(activity, FILES.length));
        assertEquals("Photogallery_1604835604_bbcfd7d636/gallery_0/purple_diamond.jpg", getPhotoPath.invoke(activity, FILES.length - 1));
    }
}
