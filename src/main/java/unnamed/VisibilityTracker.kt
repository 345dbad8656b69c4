package unnamed

/**
 * Keeps the visibility the live charging wallpaper last reported.
 */
object VisibilityTracker {

    /** True while the wallpaper is on screen. */
    @Volatile
    var isVisible: Boolean = false
        private set

    fun record(visible: Boolean) {
        isVisible = visible
    }
}
