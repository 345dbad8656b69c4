// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxAdView (ad network SDK, not used here).
// Plain stand-in: a banner view whose load succeeds at once, reported to the listener on the main
// thread; it shows a plain "Ad" label. Called members only, own code.
package com.applovin.mediation.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener

class MaxAdView(private val adUnitId: String, context: Context) : FrameLayout(context) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: MaxAdViewAdListener? = null
    private val ad = object : MaxAd {
        override fun toString() = "MaxAd($adUnitId)"
    }

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        handler.post {
            if (childCount == 0) {
                addView(TextView(context).apply {
                    text = "Ad"
                    gravity = Gravity.CENTER
                }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            listener?.onAdLoaded(ad)
        }
    }
}
