package me.zalrador.chineseshop.data

/**
 * MissingItemsLogger compares its products with a loaded set by count and id.
 */
data class RawProductSet (
        val id: String,
        val name: String,
        val description: String,
        val imageUrl: String,
        val products: List<RawProduct>
)
