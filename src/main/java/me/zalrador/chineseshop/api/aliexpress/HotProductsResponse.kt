/*
 * Hot-products result body holding a product list, empty by default.
 */
package me.zalrador.chineseshop.api.aliexpress

import com.google.gson.annotations.SerializedName
import me.zalrador.chineseshop.api.aliexpress.model.HotProduct

data class HotProductsResponse(
    @SerializedName("products")
    val products: List<HotProduct> = listOf()
)
