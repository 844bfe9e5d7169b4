package me.zalrador.chineseshop.data

/**
 * Its productKey is what MissingItemsLogger matches against loaded products.
 */
data class RawProduct (
        val productKey: String,
        val referral: String,
        val name: String,
        val description: String
)
