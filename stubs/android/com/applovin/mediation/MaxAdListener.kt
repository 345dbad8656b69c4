// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdListener (ad network SDK, not used here):
// the events of one full-screen ad. Plain stand-in, own code.
package com.applovin.mediation

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)

    fun onAdDisplayed(ad: MaxAd)

    fun onAdHidden(ad: MaxAd)

    fun onAdClicked(ad: MaxAd)

    fun onAdLoadFailed(adUnitId: String, error: MaxError)

    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}
