package me.zalrador.chineseshop.data

/**
 * Its id is what MissingItemsLogger matches against loaded products.
 */
data class RawProduct (
        val id: String,
        val promoUrl: String,
        val name: String,
        val description: String
)
