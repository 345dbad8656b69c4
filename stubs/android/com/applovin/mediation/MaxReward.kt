// Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward (ad network SDK, not used here): what
// a watched rewarded ad earned. Plain stand-in, own code.
package com.applovin.mediation

interface MaxReward
