package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

/**
 * Base of the app's ad units (interstitial, rewarded modules): load, show, a loaded flag, a
 * delayed retry, and the callback codes ModuleManager listens to (201 closed, 202 rewarded).
 * The companion is the app-wide ad entry: the interstitial shown between screens and the banners.
 */
abstract class AdManager {

    /**
     * Set by subclasses through setLoaded; isAvailable reads it.
     */
    private var loaded = false
    private var callback: ((Int) -> Unit)? = null

    /** Starts loading the first ad. */
    open fun init(context: Context) {
        loadAd(context)
    }

    abstract fun loadAd(context: Context)

    abstract fun showAd(activity: Activity?)

    fun show(activity: Activity) {
        showAd(activity)
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /** True while a loaded ad waits to be shown. */
    open fun isAvailable(): Boolean = loaded

    /** No screen listens for the interstitial's close here. */
    fun getOnAdClosed(): ((Int) -> Unit)? = null

    open fun getRequestCode(): Int = 0

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /** Reports [code] (201 closed, 202 rewarded) to the callback set by ModuleManager. */
    protected fun notifyCallback(code: Int) {
        callback?.invoke(code)
    }

    /** Names the ad unit that earned a reward, passed on to ModuleManager's result listener. */
    open fun resultId(): String = ""

    /** Runs [block] again after a short pause, e.g. to reload after a failure. */
    fun retry(block: () -> Unit) {
        // Runs on the main thread after RETRY_DELAY (3 s), through one handler shared by all ad
        // units.
        handler.postDelayed(block, RETRY_DELAY)
    }

    companion object {
        private const val RETRY_DELAY = 3000L
        private val handler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * Created on the first load or show.
         */
        private val interstitial by lazy { InterstitialAdManager() }

        /** Banner views by placement id, so a BannerView that comes back reuses its loaded ad. */
        val cache = HashMap<String, View?>()

        /**
         * Returns the companion itself, so callers reach the same static members.
         */
        fun getInstance() = this

        /** Starts loading the interstitial; called once the ad SDK is up. */
        fun load(context: Context) {
            interstitial.init(context)
        }

        /** Shows the interstitial to non-VIP users when one is loaded, else loads one for later. */
        fun show(activity: Activity) {
            if (!VipManager.isAdEnabled()) return
            // With none loaded nothing is shown now; the load is for a later call.
            if (interstitial.isAvailable()) {
                interstitial.show(activity)
            } else {
                interstitial.loadAd(activity)
            }
        }

        /**
         * Creates and loads a banner of [bannerType] from the first network of [strategy] for a
         * non-VIP user; [onSuccess] or [onFailure] tells how the load went.
         */
        fun loadBanner(
            context: Context,
            strategy: List<Int>,
            bannerType: Int,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
        ): View? {
            // For VIP users onFailure runs at once, before null is returned.
            if (!VipManager.isAdEnabled()) {
                onFailure()
                return null
            }
            // Unit id from the first network and the type: strategy [3, 1], type 1002 gives
            // banner_3_1002; an empty strategy uses 0.
            val adView = MaxAdView("banner_${strategy.firstOrNull() ?: 0}_$bannerType", context)
            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) = onSuccess()
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) = onFailure()
                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) {}
                override fun onAdClicked(ad: MaxAd) {}
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
                override fun onAdExpanded(ad: MaxAd) {}
                override fun onAdCollapsed(ad: MaxAd) {}
            })
            adView.loadAd()
            return adView
        }
    }
}
