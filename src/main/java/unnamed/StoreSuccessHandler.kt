package unnamed

/**
 * Runs when the user confirms the store's success dialog: the screens that show the coin balance
 * read it again.
 */
object StoreSuccessHandler {

    fun onConfirm() {
        // postValue works from any thread; the Unit only signals observers to reload.
        SetupWallpaperBus.getSharedViewModel().updateCouponCount.postValue(Unit)
    }
}
