package me.zalrador.chineseshop.data

import io.reactivex.functions.Function
import me.zalrador.chineseshop.ui.model.ProductSet

// Drops products whose id is empty from a loaded set.
internal object ProductSetFilter : Function<ProductSet, ProductSet> {
    /**
     * Returns a copy; the input is left unchanged and product order is kept.
     */
    override fun apply(productSet: ProductSet): ProductSet =
            productSet.copy(products = productSet.products.filter { it.id.isNotEmpty() })
}
