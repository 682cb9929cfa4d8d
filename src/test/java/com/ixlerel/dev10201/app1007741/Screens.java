/*
 * Test driver shared by the Robolectric tests. openPhoto builds the grid, taps a cell, feeds the
 * intent the tap recorded into a new photo screen and waits for its photo; idleUntil is the wait
 * every step uses, since decodes finish on background threads. The other helpers read views back:
 * cells, live pages, menu entries, and pixel comparisons against the bundled gallery_0 files.
 */
package com.ixlerel.dev10201.app1007741;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Drives the screens as a user does: the grid, a tap or long-press on a cell, the photo screen.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds, since photos decode
     * on background threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Every 20 ms the main looper runs its pending work, which delivers finished decodes;
        // after ten seconds it returns without failing and leaves the caller's assertions to
        // report the state.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
    }

    /**
     * Lets the grid's thumbnails load and returns how many cells show one.
     */
    static int awaitThumbnails(RecyclerView grid) throws InterruptedException {
        // A one-slot array lets the lambda update a count that the method returns afterwards.
        int[] shown = new int[1];
        idleUntil(() -> {
            shown[0] = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    shown[0]++;
                }
            }
            // The shown[0] > 0 test keeps an adapter with no items from counting as done at 0 ==
            // 0.
            return shown[0] > 0 && shown[0] == grid.getAdapter().getItemCount();
        });
        return shown[0];
    }

    static Photogallery_1604835604_bbcfd7d636 openGrid() throws InterruptedException {
        Photogallery_1604835604_bbcfd7d636 grid = Robolectric.buildActivity(Photogallery_1604835604_bbcfd7d636.class).setup().get();
        awaitThumbnails(grid.findViewById(R.id.recycler));
        return grid;
    }

    static View cell(Photogallery_1604835604_bbcfd7d636 grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Taps the grid's cell and starts the photo screen that the tap asks for, once its page shows
     * the photo.
     */
    static ActivityController<Photogallery_1604835604_bbcfd7d636_Content> openPhoto(int position) throws InterruptedException {
        Photogallery_1604835604_bbcfd7d636 grid = openGrid();
        cell(grid, position).performClick();
        // Robolectric only records the start, so the recorded intent is passed to buildActivity to
        // create the photo screen.
        ActivityController<Photogallery_1604835604_bbcfd7d636_Content> controller = Robolectric.buildActivity(Photogallery_1604835604_bbcfd7d636_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
        idleUntil(() -> ((ImageView) page(controller.get(), position).findViewById(R.id.photo)).getDrawable() != null);
        return controller;
    }

    static View page(Photogallery_1604835604_bbcfd7d636_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static byte[] assetBytes(Context context, String name) throws IOException {
        // Reads the raw file from gallery_0 of the grid screen's folder, the bytes that every
        // share route must reproduce.
        try (InputStream in = context.getAssets().open("Photogallery_1604835604_bbcfd7d636/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    static Bitmap photo(Context context, String name) throws IOException {
        byte[] bytes = assetBytes(context, name);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Whether the view shows the gallery photo with that file name.
     */
    static boolean shows(ImageView view, String name) throws IOException {
        // sameAs compares size, config and pixels, so a rescaled or re-encoded image would not
        // match.
        return photo(view.getContext(), name).sameAs(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /**
     * Long-presses the view and returns the context menu that opens.
     */
    static ListView longPress(View view) {
        view.performLongClick();
        // Robolectric shows an activity's context menu as an AlertDialog whose list holds the menu
        // items.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Picks the context menu's entry that has the title.
     */
    static void pick(ListView menu, String title) {
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                // No row view is needed; the list's click handling gets the position and id.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }
}
