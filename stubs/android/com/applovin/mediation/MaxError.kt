// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError (ad network SDK, not used here): why an
// ad failed. Plain stand-in, own code.
package com.applovin.mediation

interface MaxError
