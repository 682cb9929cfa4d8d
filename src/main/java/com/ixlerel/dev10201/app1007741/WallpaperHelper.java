/*
 * Static version tests the screens consult to pick a wallpaper route, plus a launcher for the
 * system picker; nothing is stored, so each call rereads SDK_INT.
 */
package com.ixlerel.dev10201.app1007741;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The wallpaper fallbacks the screens choose between, decided from the platform version.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether the saved copy is offered through the "set as" chooser. It needs the shared Pictures
     * folder that Android has from API 8 (Froyo); below that the asset goes straight to
     * WallpaperManager.
     */
    static boolean useChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Whether the system's own wallpaper picker, which Android ships from API 19 (KitKat), can be
     * opened when no app takes ATTACH_DATA.
     */
    static boolean canOpenWallpaperChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static void openWallpaperChooser(Activity activity) {
        // The intent carries no data, so the picker offers its own sources; startActivity throws
        // ActivityNotFoundException if nothing handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
