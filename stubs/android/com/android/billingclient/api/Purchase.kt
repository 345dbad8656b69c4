// Stand-in for Google Play billing's com.android.billingclient.api.Purchase (a Play service not
// reachable here): a completed purchase, its JSON as Play signs it and its token. Plain stand-in.
package com.android.billingclient.api

class Purchase(val originalJson: String, val purchaseToken: String)
