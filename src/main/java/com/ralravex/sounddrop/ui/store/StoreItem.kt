/*
 * Holds one store entry's display text, sound count and ownership flag, plus optional billing
 * ProductDetails that defaults to null.
 */
package com.ralravex.sounddrop.ui.store

import com.android.billingclient.api.ProductDetails

data class StoreItem(
    val id: String,
    val name: String,
    val description: String,
    val price: String,
    val soundCount: Int,
    val purchased: Boolean,
    val productDetails: ProductDetails? = null
)
