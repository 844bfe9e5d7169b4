/*
 * Callbacks the product list presenter drives: toggling progress, showing the loaded set or an
 * error, and opening a product by URL.
 */
package me.zalrador.chineseshop.ui.product.list

import me.zalrador.chineseshop.ui.model.ProductSet

interface ProductListView {
    fun showProgress()
    fun hideProgress()
    fun showError(error: Throwable)
    fun showProductSet(data: ProductSet)
    fun openProduct(url: String)
}
