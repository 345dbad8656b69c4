// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk (ad network SDK, not used here). Plain
// stand-in: there is nothing to start, so it reports itself initialized. Called members only.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {

    val isInitialized: Boolean = true

    companion object {
        private val instance by lazy { AppLovinSdk() }

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}
