// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store app
// and Google's servers. Only the members that the app calls. It connects, describes any product it
// is asked about and owns nothing: a launched purchase stays pending until a test's own call to
// finishPendingPurchase settles it. Completed purchases are kept in the app's private preferences.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(
    context: Context,
    private val listener: PurchasesUpdatedListener
) {
    private val owned = context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE)
    private var connected = false

    object ProductType {
        const val INAPP = "inapp"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(context, listener!!)
    }

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
        if (pending?.client === this) pending = null
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) return listener.onProductDetailsResponse(disconnected(), emptyList())
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), params.products.map { ProductDetails(it.productId) })
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!connected) return listener.onQueryPurchasesResponse(disconnected(), emptyList())
        val purchases = owned.all.map { (productId, acknowledged) -> Purchase(productId, acknowledged == true) }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases)
    }

    /** Shows no purchase screen: the purchase waits, unpaid, for [finishPendingPurchase]. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return disconnected()
        pending = Pending(this, params.productDetails.productId)
        return result(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val productId = params.purchaseToken.removePrefix(Purchase.TOKEN_PREFIX)
        if (!owned.contains(productId)) return listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR))
        owned.edit().putBoolean(productId, true).apply()
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    private fun disconnected() = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.")

    private class Pending(val client: BillingClient, val productId: String)

    companion object {
        private var pending: Pending? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /**
         * For tests only: settles the purchase flow launched last. With OK the product is paid
         * and owned from then on; any other code reports that failure. False when none is pending.
         */
        fun finishPendingPurchase(responseCode: Int, debugMessage: String = ""): Boolean {
            val flow = pending ?: return false
            pending = null
            if (responseCode != BillingResponseCode.OK) {
                flow.client.listener.onPurchasesUpdated(result(responseCode, debugMessage), null)
                return true
            }
            flow.client.owned.edit().putBoolean(flow.productId, false).apply()
            flow.client.listener.onPurchasesUpdated(result(responseCode), listOf(Purchase(flow.productId, false)))
            return true
        }

        private fun result(code: Int, message: String = "") = BillingResult(code, message)
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
