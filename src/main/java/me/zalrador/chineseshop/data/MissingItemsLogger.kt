package me.zalrador.chineseshop.data

import android.util.Log
import io.reactivex.functions.Consumer
import me.zalrador.chineseshop.ui.model.ProductSet

// Logs the ids of raw items that have no matching product in the loaded set.
internal class MissingItemsLogger(private val rawProductSet: RawProductSet) : Consumer<ProductSet> {

    override fun accept(productSet: ProductSet) {
        // Equal counts are taken as complete, so only a size mismatch triggers the id lookup.
        if (rawProductSet.products.size == productSet.products.size) return
        val missingItemIds = rawProductSet.products.filter { rawItem ->
            productSet.products.find { it.id == rawItem.productKey } == null
        }.map {
            it.productKey
        }
        // The exception is never thrown; it only adds a stack trace to the log entry.
        Log.e("ProductRepo",
                "failed to load items $missingItemIds",
                NullPointerException())
    }
}
