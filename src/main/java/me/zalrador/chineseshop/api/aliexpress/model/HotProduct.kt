/*
 * Gson-mapped product record from the hot-products listing; every field has a default (null
 * strings, productId 0), so it can be built with no arguments, and prices and volume stay unparsed
 * strings.
 */
package me.zalrador.chineseshop.api.aliexpress.model

import com.google.gson.annotations.SerializedName

data class HotProduct(
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("localPrice")
    val localPrice: String? = null,
    @SerializedName("productId")
    val productId: Long = 0,
    @SerializedName("productTitle")
    val productTitle: String? = null,
    @SerializedName("productUrl")
    val productUrl: String? = null,
    @SerializedName("salePrice")
    val salePrice: String? = null,
    @SerializedName("validTime")
    val validTime: String? = null,
    @SerializedName("volume")
    val volume: String? = null
)
