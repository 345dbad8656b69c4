/*
 * Reports a network-unreachable config request as SDK error 10033, an API request error.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

class ConfigNetworkError : SdkErrorBase(10033, Sdk.SDKError.Reason.API_REQUEST_ERROR, "Config: Network Unreachable")
