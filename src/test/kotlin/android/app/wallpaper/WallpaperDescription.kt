// Test-only placeholder for android.app.wallpaper.WallpaperDescription (API 36). Robolectric
// 4.18.1's ShadowWallpaperManager names this class in methods for API 36 and up; the SDK 35 jar the
// tests run on lacks it, so WallpaperManager could not load at all. Never used on SDK 35.
package android.app.wallpaper

/**
 * Empty: only the class name has to resolve for the shadow to load.
 */
class WallpaperDescription
