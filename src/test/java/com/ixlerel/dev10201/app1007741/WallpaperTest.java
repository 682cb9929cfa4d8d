/*
 * Robolectric tests for "Set as wallpaper" on the grid screen (Photogallery_1604835604_bbcfd7d636)
 * and on the single-photo screen. They check that the action asks for write-storage permission
 * with request code 2, copies the photo asset into Pictures/Sticker for Yome, inserts a MediaStore
 * row and offers an ATTACH_DATA chooser on it. Other tests cover the rationale dialog, denial, the
 * fallback to ACTION_SET_WALLPAPER, and the pre-KitKat path that streams into WallpaperManager
 * with one toast. The static helpers hold the shared assertions, and each test drives them through
 * the Screens helper.
 */
package com.ixlerel.dev10201.app1007741;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The literal value of Manifest.permission.WRITE_EXTERNAL_STORAGE; every request, grant and
     * replayed result in these tests uses it.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * The grant is made on the application shadow, so it covers every screen the test opens
     * afterwards.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /**
     * Successive saves in one test are expected as wallpaper.jpg, then wallpaper1.jpg, as the
     * calls to assertOffered show.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sticker for Yome/" + name);
    }

    private static void askFromGrid(Photogallery_1604835604_bbcfd7d636 grid, int position) {
        Screens.pick(Screens.longPress(Screens.cell(grid, position)), "Set as wallpaper");
    }

    /**
     * Checks that the photo went to Pictures/Sticker for Yome under the name, that its MediaStore
     * row was made, and that the "set as" chooser was offered on that row.
     */
    private static void assertOffered(Activity activity, String photo, String name) throws Exception {
        File file = saved(name);
        assertArrayEquals(Screens.assetBytes(activity, photo), Files.readAllBytes(file.toPath()));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Only the latest insert is checked, so a second save in the same test is matched against
        // its own row.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The ATTACH_DATA URI must be a child of the inserted row's URI, hence the trailing slash
        // in the prefix.
        assertTrue(attach.getData().toString().startsWith(row.getUri() + "/"));
        // Plain equality means no flag other than the two grant flags may be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());
    }

    @Test
    public void gridAsksForStorageThenOffersTheLongPressedPhoto() throws Exception {
        Photogallery_1604835604_bbcfd7d636 grid = Screens.openGrid();
        askFromGrid(grid, 0);
        assertArrayEquals(new String[]{WRITE}, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Robolectric records requestPermissions as a started REQUEST_PERMISSIONS activity; the
        // null on the next poll proves no chooser was started before the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(grid).getNextStartedActivity().getAction());
        assertNull(shadowOf(grid).getNextStartedActivity());

        grant();
        // Replays the system's answer: request code 2 and result 0, which is PERMISSION_GRANTED.
        grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{0});
        assertOffered(grid, "red_circle.jpg", "wallpaper.jpg");
        // A second save in the same test must get the suffix 1 rather than overwrite
        // wallpaper.jpg.
        askFromGrid(grid, 1);
        assertOffered(grid, "green_square.jpg", "wallpaper1.jpg");
    }

    @Test
    public void photoScreenOffersThePhotoOnScreen() throws Exception {
        grant();
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(2).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(activity, "blue_triangle.jpg", "wallpaper.jpg");
        // Long-pressing the photo view on page 2 is a second route to the same action, so it
        // writes a second copy.
        Screens.pick(Screens.longPress(Screens.page(activity, 2).findViewById(R.id.photo)), "Set as wallpaper");
        assertOffered(activity, "blue_triangle.jpg", "wallpaper1.jpg");
    }

    /**
     * With the rationale advised, the dialog's negative button asks nothing and its positive one
     * asks for the permission.
     */
    private static void assertRationale(Activity activity, Runnable ask) {
        // With the rationale advised, the screen must show its dialog instead of requesting at
        // once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        ask.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so that work the click posts runs before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ask.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops the REQUEST_PERMISSIONS intent, so assertRefusalDoesNothing starts with an empty
        // queue.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * A denial, or a request that ends with no answer, leaves everything as it was.
     */
    private static void assertRefusalDoesNothing(Activity activity) {
        // Here -1 is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{-1});
        // Empty arrays are how Android reports an interrupted request.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the first save name is checked, since a refusal must not write even one file.
        assertFalse(saved("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleAndRefusalOnBothScreens() throws Exception {
        Photogallery_1604835604_bbcfd7d636 grid = Screens.openGrid();
        assertRationale(grid, () -> askFromGrid(grid, 0));
        assertRefusalDoesNothing(grid);
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(0).get();
        assertRationale(activity, () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertRefusalDoesNothing(activity);
    }

    @Test
    public void withoutAnAppForTheChooserTheSystemWallpaperPickerOpens() throws Exception {
        grant();
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // chooser has no handler and the screens must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("wallpaper.picker", "Picker"));
        // Only ACTION_SET_WALLPAPER is registered, so the fallback resolves while the chooser
        // still does not.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Photogallery_1604835604_bbcfd7d636 grid = Screens.openGrid();
        askFromGrid(grid, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Below KitKat, with no app for the chooser, the photo is streamed into WallpaperManager and the
     * WALLPAPER_CHANGED broadcast that follows shows the success toast once.
     */
    private static void assertStreamedWithOneToast(Activity activity, Runnable ask, String photo) throws Exception {
        // This broadcast comes before any request and must show no toast, so only a change after a
        // set counts.
        sendWallpaperChanged(activity);
        assertEquals(0, ShadowToast.shownToastCount());
        ask.run();
        assertTrue(Screens.photo(activity, photo).sameAs(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        sendWallpaperChanged(activity);
        // The repeated broadcast checks that one set yields exactly one toast.
        sendWallpaperChanged(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // Clears the toast count, so the second call starts again from zero.
        ShadowToast.reset();
    }

    private static void sendWallpaperChanged(Activity activity) {
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to registered receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAnAppOrPickerTheStreamSetsTheWallpaperAndToastsOnce() throws Exception {
        grant();
        // No picker is registered here, unlike the previous test, so both the chooser and
        // ACTION_SET_WALLPAPER fail to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Photogallery_1604835604_bbcfd7d636 grid = Screens.openGrid();
        Photogallery_1604835604_bbcfd7d636_Content activity = Screens.openPhoto(3).get();
        int sdk = Build.VERSION.SDK_INT;
        // JELLY_BEAN_MR2 is API 18, below KitKat; the field is static, so the finally block
        // restores it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            assertStreamedWithOneToast(grid, () -> askFromGrid(grid, 1), "green_square.jpg");
            assertStreamedWithOneToast(activity, () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper), "purple_diamond.jpg");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
