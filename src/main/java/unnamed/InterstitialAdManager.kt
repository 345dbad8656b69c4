/*
 * Loads and shows an AppLovin MAX interstitial ad, and loads again after each close or failure.
 * loadAd destroys any earlier ad, builds a new one on an Activity (the given context or the
 * tracker's current one) and attaches one shared listener. The listener calls setLoaded(true) on
 * load and setLoaded(false) on display. After the ad is hidden, fails to load or fails to show, it
 * calls reloadAd, which runs loadAd inside retry. Closing also passes the request code to the
 * callback from getOnAdClosed, if one is set.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk

class InterstitialAdManager : AdManager() {
    private var interstitialAd: MaxInterstitialAd? = null
    private var adListener: MaxAdListener? = null

    override fun loadAd(context: Context) {
        if (AppLovinSdk.getInstance(context).isInitialized.not()) {
            //还没初始化
            return
        }
        log("initAdLoader")
        // The earlier instance is destroyed before it is replaced, so each load starts from a
        // fresh ad object.
        interstitialAd?.destroy()
        interstitialAd = null
        val activity = if (context is Activity) context else ActivityTracker.currentActivity()
        // With no Activity available, interstitialAd stays null and the safe calls below skip
        // setListener and loadAd, so nothing is requested.
        if (activity != null) {
            interstitialAd =
                MaxInterstitialAd("YOUR_AD_UNIT_ID", activity)
        }
        // The listener is created once and reused across reloads. It keeps only the application
        // context, so each reload takes the current Activity from the tracker.
        if (adListener == null) {
            adListener = createAdListener(context.applicationContext)
        }
        interstitialAd?.setListener(
            adListener
        )
        interstitialAd?.loadAd()
    }

    override fun showAd(activity: Activity?) {
        log("showAd")
        // The ad shows only when the SDK reports it ready; otherwise the call does nothing. The
        // activity parameter is not used.
        if (interstitialAd?.isReady == true) {
            //ad is ready for display
            interstitialAd?.showAd()
        }
    }

    private fun createAdListener(context: Context): MaxAdListener {
        return object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                log("onAdLoaded $ad")
                setLoaded(true)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                log("onAdDisplayed $ad")
                setLoaded(false)
            }

            override fun onAdHidden(ad: MaxAd) {
                log("onAdHidden $ad")
                // The next ad starts loading before the close callback runs.
                reloadAd(context)
                getOnAdClosed()?.invoke(this@InterstitialAdManager.getRequestCode())
            }

            override fun onAdClicked(ad: MaxAd) {
                log("onAdClicked $ad")
            }

            override fun onAdLoadFailed(
                adUnitId: String,
                error: MaxError,
            ) {
                log("onAdLoadFailed   $adUnitId   $error")
                reloadAd(context)
            }

            override fun onAdDisplayFailed(
                ad: MaxAd,
                error: MaxError,
            ) {
                log("onAdDisplayFailed $ad   $error")
                reloadAd(context)
            }
        }
    }

    private fun log(msg: String) {
        Logger.log("InterPageAds  Applovin  ---> $msg")
    }

    fun reloadAd(context: Context) {
        log("reLoadAd")
        retry {
            loadAd(context)
        }
    }
}
