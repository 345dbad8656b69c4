// Stand-in for the Vungle ads SDK's protocol class com.vungle.ads.internal.protos.Sdk, which no
// registry serves: only the error reasons that the copies of its error classes
// (unnamed/ConfigNetworkError, unnamed/OutOfMemoryVungleError) name.
package com.vungle.ads.internal.protos

object Sdk {
    object SDKError {
        enum class Reason {
            API_REQUEST_ERROR,
            OUT_OF_MEMORY,
        }
    }
}
