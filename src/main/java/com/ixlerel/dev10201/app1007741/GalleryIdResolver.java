/*
 * Lists the entries of the asset folder named after the activity class's simple name and parses
 * the first gallery_N entry; an IOException is printed and also ends in -1.
 */
package com.ixlerel.dev10201.app1007741;

import android.app.Activity;

import java.io.IOException;

/**
 * Finds the number N of the gallery_N folder that holds a screen's photos, in the assets folder
 * named after the screen's class. Returns -1 when there is none.
 */
final class GalleryIdResolver {
    private GalleryIdResolver() {
    }

    static int resolve(Activity activity) {
        try {
            for (String name : activity.getAssets().list(activity.getClass().getSimpleName())) {
                // The whole name must match, so gallery_12 gives 12 while gallery_ or gallery_2b
                // are skipped.
                if (name.matches("gallery_\\d+")) {
                    return Integer.parseInt(name.substring("gallery_".length()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
