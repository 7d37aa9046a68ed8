/*
 * Keeps a Play Billing connection for the pack products and turns owned purchases into database
 * changes through the app's repository. startConnection must come first; once setup succeeds, it
 * loads product details and restores earlier purchases. Purchases made later come back through
 * onPurchasesUpdated. Both paths end in handlePurchase, which acknowledges, adds the ids to a
 * shared owned set published as ownedSkus, and unlocks packs on a main-thread scope. Once
 * endConnection cancels that scope, unlocks launched afterwards do not run.
 */
package com.ralravex.sounddrop.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ralravex.sounddrop.SoundDropApp
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Sells the sound packs through Google Play Billing. A pack is marked purchased in the database
 * only for a purchase that billing reports as purchased.
 */
class BillingManager(context: Context) : PurchasesUpdatedListener {

    /**
     * Requires the application to be SoundDropApp with its repository already set, which its
     * onCreate does before any screen starts.
     */
    private val repository = (context.applicationContext as SoundDropApp).repository
    private val scope = MainScope()
    /**
     * This object is the purchases listener, so results of purchase flows arrive in
     * onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private val _products = MutableLiveData<List<ProductDetails>>(emptyList())
    val products: LiveData<List<ProductDetails>> = _products

    /**
     * Only grows; each update publishes a copy, so observers never see the set change under them.
     */
    private val owned = mutableSetOf<String>()
    private val _ownedSkus = MutableLiveData<Set<String>>(emptySet())
    val ownedSkus: LiveData<Set<String>> = _ownedSkus

    private val _billingError = MutableLiveData<String?>(null)
    val billingError: LiveData<String?> = _billingError

    /** The product id of the purchase just completed. */
    private val _purchaseSuccess = MutableLiveData<String?>(null)
    val purchaseSuccess: LiveData<String?> = _purchaseSuccess

    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    fail(billingResult)
                    return
                }
                queryProducts()
                restorePurchases()
            }

            // Only reports the loss; nothing here reconnects.
            override fun onBillingServiceDisconnected() {
                _billingError.postValue("Billing service disconnected")
            }
        })
    }

    fun endConnection() {
        billingClient.endConnection()
        scope.cancel()
    }

    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
            )
            .build()
        val result = billingClient.launchBillingFlow(activity, params)
        // Only a failed launch is reported here; the outcome of a launched flow arrives later in
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) fail(result)
    }

    /** Asks billing again for every purchase the user owns and marks those packs. */
    fun restorePurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Restored purchases are not announced, so restoring shows no success message.
                purchases.forEach { handlePurchase(it, announce = false) }
            } else {
                fail(billingResult)
            }
        }
    }

    /**
     * Reads the published copy, which postValue updates only after a main-thread dispatch, so an
     * id just added to owned can briefly read as not owned.
     */
    fun isOwned(productId: String): Boolean = _ownedSkus.value?.contains(productId) == true

    fun clearError() {
        _billingError.value = null
    }

    fun clearPurchaseSuccess() {
        _purchaseSuccess.value = null
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { handlePurchase(it, announce = true) }
        } else {
            fail(billingResult)
        }
    }

    private fun queryProducts() {
        val products = PRODUCT_IDS.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // Details come back only for ids that billing knows; a pack missing here leaves its store
        // item without details.
        billingClient.queryProductDetailsAsync(params) { billingResult, details ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                _products.postValue(details)
            } else {
                fail(billingResult)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase, announce: Boolean) {
        // Pending or unspecified purchases are skipped and unlock nothing.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        // Play refunds purchases left unacknowledged, so each new one is acknowledged; a failed
        // acknowledgement is reported, but the pack is still unlocked below.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { billingResult ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) fail(billingResult)
            }
        }
        owned.addAll(purchase.products)
        _ownedSkus.postValue(owned.toSet())
        scope.launch {
            for (productId in purchase.products) {
                // The all-access id unlocks every pack at once; any other id unlocks just that
                // pack.
                if (productId == ALL_ACCESS_ID) repository.restoreAllPurchases() else repository.purchasePack(productId)
            }
        }
        // Only the first product id of the purchase is announced.
        if (announce) _purchaseSuccess.postValue(purchase.products.first())
    }

    private fun fail(billingResult: BillingResult) {
        // An empty debug message falls back to the code, so response code 3 with no message shows
        // "Billing error (code 3)".
        _billingError.postValue(
            billingResult.debugMessage.ifEmpty { "Billing error (code ${billingResult.responseCode})" }
        )
    }

    private companion object {
        /** The pack ids that SoundRepository seeds; the All Access Pass unlocks every pack. */
        const val ALL_ACCESS_ID = "pack_all_access"
        val PRODUCT_IDS = listOf("pack_mlg", "pack_anime", "pack_horror", "pack_streamer", ALL_ACCESS_ID)
    }
}
