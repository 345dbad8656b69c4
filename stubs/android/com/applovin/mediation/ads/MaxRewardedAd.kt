// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (ad network SDK, not used
// here). Plain stand-in: a load succeeds at once, and a shown ad is displayed, watched to the end
// (the user is rewarded) and closed, each reported to the listener on the main thread. Called
// members only, own code.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(private val adUnitId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: MaxRewardedAdListener? = null
    private val ad = object : MaxAd {
        override fun toString() = "MaxAd($adUnitId)"
    }
    private val reward = object : MaxReward {}

    var isReady = false
        private set

    fun setListener(listener: MaxRewardedAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        handler.post {
            isReady = true
            listener?.onAdLoaded(ad)
        }
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        handler.post {
            listener?.onAdDisplayed(ad)
            listener?.onUserRewarded(ad, reward)
            listener?.onAdHidden(ad)
        }
    }

    companion object {
        private val instances = HashMap<String, MaxRewardedAd>()

        /** One rewarded ad per ad unit, as in MAX. */
        @JvmStatic
        fun getInstance(adUnitId: String, activity: Activity): MaxRewardedAd =
            instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId) }
    }
}
