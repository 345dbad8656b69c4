package unnamed

import com.vungle.ads.internal.protos.Sdk

/**
 * Base of the ad SDK's fixed errors: an error code, the SDK's reason for it and a message.
 */
open class SdkErrorBase(
    val code: Int,
    val reason: Sdk.SDKError.Reason,
    message: String,
) : Exception(message)
