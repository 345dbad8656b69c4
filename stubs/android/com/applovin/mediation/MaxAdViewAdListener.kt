// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdViewAdListener (ad network SDK, not used
// here): the events of a banner view. Plain stand-in, own code.
package com.applovin.mediation

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)

    fun onAdCollapsed(ad: MaxAd)
}
