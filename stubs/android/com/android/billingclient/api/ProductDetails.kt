// Stand-in for Google Play billing's com.android.billingclient.api.ProductDetails
// (com.android.billingclient:billing, a Play service not reachable here): one product as the store
// lists it. Plain stand-in, own code.
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val title: String,
    val formattedPrice: String,
    /** ISO 8601 period of a subscription, e.g. "P1M"; "" for a one-time product. */
    val billingPeriod: String
)
