package me.zalrador.chineseshop.data

/**
 * MissingItemsLogger compares its items with a loaded set by count and id.
 */
data class RawProductSet (
        val id: String,
        val name: String,
        val description: String,
        val coverImageUrl: String,
        val items: List<RawProduct>
)
