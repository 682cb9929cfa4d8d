/*
 * Builds the launcher grid and waits for its thumbnails, then prints the title and counts and
 * draws the whole window into an ARGB_8888 bitmap written out as a PNG.
 */
package com.ixlerel.dev10201.app1007741;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, by its launcher activity, with Robolectric as the host. It
 * prints what the screen shows and saves it to target/start-screen.png; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Photogallery_1604835604_bbcfd7d636 activity = Robolectric.buildActivity(Photogallery_1604835604_bbcfd7d636.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int loaded = Screens.awaitThumbnails(grid);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount() + " (" + loaded + " thumbnails shown)");
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode, set on the class, is what makes this draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
