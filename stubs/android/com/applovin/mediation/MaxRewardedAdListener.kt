// Stand-in for AppLovin MAX's com.applovin.mediation.MaxRewardedAdListener (ad network SDK, not used
// here): the events of a rewarded ad. Plain stand-in, own code.
package com.applovin.mediation

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}
