// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (ad network SDK, not used here): one
// delivered ad. Plain stand-in, own code.
package com.applovin.mediation

interface MaxAd
