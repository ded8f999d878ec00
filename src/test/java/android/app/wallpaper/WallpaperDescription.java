// Host workaround, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class in a method signature, so on SDK 35 WallpaperManager cannot load without it. Nothing uses it.
package android.app.wallpaper;

/**
 * Needs no members, because only the class must exist for the signature to resolve.
 */
public final class WallpaperDescription {
}
