/*
 * Declares how product data is fetched as RxJava streams.
 */
package me.zalrador.chineseshop.data

import io.reactivex.Observable
import io.reactivex.Single
import me.zalrador.chineseshop.ui.model.Product
import me.zalrador.chineseshop.ui.model.ProductSet

interface ProductRepository {
    fun getProductSets() : Observable<List<RawProductSet>>
    /**
     * Yields one converted ProductSet, while getProductSets emits lists of RawProductSet.
     */
    fun getProductSet(id: String) : Single<ProductSet>
    fun getProduct(id: String) : Single<Product>
}
