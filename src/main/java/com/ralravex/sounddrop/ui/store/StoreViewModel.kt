/*
 * Gives the store screen a BillingManager's LiveData and actions, and merges the product list and
 * owned SKUs into a single StoreState. Every action method hands straight through to the manager.
 * Callers open the billing connection with connectBilling, and onCleared closes it when the
 * ViewModel is destroyed.
 */
package com.ralravex.sounddrop.ui.store

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.billingclient.api.ProductDetails
import com.ralravex.sounddrop.util.BillingManager

class StoreViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Built from the application context so the manager holds no Activity reference for the
     * ViewModel's whole lifetime.
     */
    val billingManager = BillingManager(application.applicationContext)
    
    data class StoreState(
        val products: List<ProductDetails>,
        val ownedSkus: Set<String>
    )
    
    val products: LiveData<List<ProductDetails>> = billingManager.products
    val ownedSkus: LiveData<Set<String>> = billingManager.ownedSkus
    val billingError: LiveData<String?> = billingManager.billingError
    val purchaseSuccess: LiveData<String?> = billingManager.purchaseSuccess
    
    // Recomputed whenever either the product list or the owned SKUs change
    val storeState: LiveData<StoreState> = MediatorLiveData<StoreState>().apply {
        addSource(products) { updateStoreState(this) }
        addSource(ownedSkus) { updateStoreState(this) }
    }
    
    private fun updateStoreState(target: MediatorLiveData<StoreState>) {
        // Either source may not have emitted yet, so an empty collection stands in for it. For
        // example, if products arrive before any owned SKUs, the result is StoreState(products,
        // emptySet()).
        val currentProducts = products.value ?: emptyList()
        val currentOwned = ownedSkus.value ?: emptySet()
        target.value = StoreState(currentProducts, currentOwned)
    }
    
    fun connectBilling() {
        billingManager.startConnection()
    }
    
    fun purchase(activity: Activity, productDetails: ProductDetails) {
        billingManager.launchPurchaseFlow(activity, productDetails)
    }
    
    fun restorePurchases() {
        billingManager.restorePurchases()
    }
    
    /**
     * Asks the manager directly instead of reading storeState.
     */
    fun isOwned(productId: String): Boolean {
        return billingManager.isOwned(productId)
    }
    
    fun clearError() {
        billingManager.clearError()
    }
    
    fun clearPurchaseSuccess() {
        billingManager.clearPurchaseSuccess()
    }
    
    override fun onCleared() {
        super.onCleared()
        // Closes the connection that connectBilling opened, once the ViewModel will no longer be
        // used.
        billingManager.endConnection()
    }
}
