/*
 * The presenter uses this contract to hand a loaded product to the screen.
 */
package me.zalrador.chineseshop.ui.product.details

import me.zalrador.chineseshop.ui.model.Product

interface ProductDetailsView {
    fun showProduct(product: Product)
}
