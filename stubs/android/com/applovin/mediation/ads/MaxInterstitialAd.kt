// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd (ad network SDK, not used
// here). Plain stand-in: a load succeeds at once, and a shown ad is displayed and then closed, each
// reported to the listener on the main thread. Called members only, own code.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener

class MaxInterstitialAd(private val adUnitId: String, activity: Activity) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: MaxAdListener? = null
    private var destroyed = false
    private val ad = object : MaxAd {
        override fun toString() = "MaxAd($adUnitId)"
    }

    var isReady = false
        private set

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        handler.post {
            if (destroyed) return@post
            isReady = true
            listener?.onAdLoaded(ad)
        }
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        handler.post {
            if (destroyed) return@post
            listener?.onAdDisplayed(ad)
            listener?.onAdHidden(ad)
        }
    }

    fun destroy() {
        destroyed = true
        isReady = false
        listener = null
    }
}
