// Stand-in for Google Play Billing: the answers that the app reads (see BillingClient.kt).
package com.android.billingclient.api

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)

class ProductDetails internal constructor(val productId: String)

class Purchase internal constructor(productId: String, val isAcknowledged: Boolean) {
    val products: List<String> = listOf(productId)
    val purchaseState: Int = PurchaseState.PURCHASED
    val purchaseToken: String = TOKEN_PREFIX + productId

    object PurchaseState {
        const val PURCHASED = 1
    }

    internal companion object {
        const val TOKEN_PREFIX = "stand-in-token:"
    }
}
