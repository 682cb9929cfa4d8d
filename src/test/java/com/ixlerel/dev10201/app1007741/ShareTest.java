/*
 * Robolectric tests of the two share routes: the photo screen's menu sends a content URI under the
 * app's provider authority with read permission granted, and the grid's long-press Share sends a
 * FileAssetProvider URI for the raw asset. Each test reads the shared bytes back through the
 * ContentResolver and compares them with the bundled file, and one checks that a failed copy
 * starts nothing.
 */
package com.ixlerel.dev10201.app1007741;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Checks the started chooser and returns the SEND intent it wraps.
     */
    private static Intent sent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Both routes must wrap SEND in a chooser titled "Share using".
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static byte[] read(ContentResolver resolver, Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photoScreenSharesTheCurrentPhotoThroughTheFileProvider() throws Exception {
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = sent(activity);
        assertEquals("image/*", send.getType());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixlerel.dev10201.app1007741.provider", uri.getAuthority());

        // false skips the scroll animation, so page 2 is current at once.
        activity.pager.setCurrentItem(2, false);
        Screens.pick(Screens.longPress(Screens.page(activity, 2).findViewById(R.id.photo)), "Share");
        Uri second = sent(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // The first URI is read after the second share, so sharing page 2 must leave the bytes
        // shared for page 1 unchanged.
        assertArrayEquals(Screens.assetBytes(activity, "green_square.jpg"), read(activity.getContentResolver(), uri));
        assertArrayEquals(Screens.assetBytes(activity, "blue_triangle.jpg"), read(activity.getContentResolver(), second));
    }

    @Test
    public void photoScreenSharesNothingWhenTheCopyFails() throws Exception {
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(0).get();
        File filesDir = activity.getFilesDir();
        // Replacing the files directory with a plain file makes any copy into it fail.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // null means no chooser or other activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gridSharesThePhotoThroughTheFileAssetProvider() throws Exception {
        Photogallery_1604835604_bbcfd7d636 grid = Screens.openGrid();
        Screens.pick(Screens.longPress(Screens.cell(grid, 3)), "Share");
        Intent send = sent(grid);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ixlerel.dev10201.app1007741.provider.FileAssetProvider/Photogallery_1604835604_bbcfd7d636/gallery_0/purple_diamond.jpg", uri.toString());
        ContentResolver resolver = grid.getContentResolver();
        assertArrayEquals(Screens.assetBytes(grid, "purple_diamond.jpg"), read(resolver, uri));
        // getType goes through FileAssetProvider, which guesses image/jpeg from the .jpg
        // extension.
        assertEquals("image/jpeg", resolver.getType(uri));
        try {
            // A missing asset must surface as FileNotFoundException from openInputStream.
            read(resolver, Uri.parse("content://com.ixlerel.dev10201.app1007741.provider.FileAssetProvider/Photogallery_1604835604_bbcfd7d636/gallery_0/missing.jpg"));
            fail("a missing asset was opened");
        } catch (FileNotFoundException expected) {
        }
    }
}
