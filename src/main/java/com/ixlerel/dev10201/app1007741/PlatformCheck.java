/*
 * Reads only Build.VERSION.SDK_INT, so the answer is fixed for the life of the process.
 */
package com.ixlerel.dev10201.app1007741;

import android.os.Build;

/**
 * Every wallpaper path goes through WallpaperManager, which Android has from API 5 (Eclair).
 * Older platforms get no wallpaper entries.
 */
final class PlatformCheck {
    private PlatformCheck() {
    }

    static boolean isLegacyPlatform() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
