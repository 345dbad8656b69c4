/*
 * Ready-made SDK error with code 3001, reason OUT_OF_MEMORY, and a fixed config message.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

internal class OutOfMemoryVungleError : SdkErrorBase(
    3001,
    Sdk.SDKError.Reason.OUT_OF_MEMORY,
    "Config: Out of Memory",
)
