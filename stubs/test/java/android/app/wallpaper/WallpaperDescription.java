// Host stand-in, on the test class path only: Robolectric's WallpaperManager shadow names this
// Android 16 class, which the SDK 35 runtime lacks. It is empty because nothing here reads it.
package android.app.wallpaper;

/**
 * Empty and implementing nothing, unlike the platform class, which is Parcelable.
 */
public final class WallpaperDescription {
}
