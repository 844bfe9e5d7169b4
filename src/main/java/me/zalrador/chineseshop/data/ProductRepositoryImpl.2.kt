package me.zalrador.chineseshop.data

import android.util.Log
import io.reactivex.Observable
import io.reactivex.Single
import me.zalrador.chineseshop.api.epn.EpnApi
import me.zalrador.chineseshop.api.epn.model.EpnRequest
import me.zalrador.chineseshop.prefs.UserPrefs
import me.zalrador.chineseshop.ui.model.Product
import me.zalrador.chineseshop.ui.model.ProductSet
import java.util.Date
import kotlin.math.roundToInt

class ProductRepositoryImpl(
        private val epnClient: EpnApi,
        private val userPrefs: UserPrefs,
        private val productCache: MutableMap<String, Product> = mutableMapOf(),
        private val rawProducts: List<RawProductSet> = listOf(
        )
) : ProductRepository {

    override fun getProductSets(): Observable<List<RawProductSet>> {
        return Observable.just(rawProducts)
    }

    override fun getProductSet(id: String): Single<ProductSet> {
        // An unknown id throws here, when the method is called, rather than as an error of the
        // returned Single.
        val rawProductSet = rawProducts.firstOrNull { it.id == id }!!
        return Observable.just(rawProductSet)
                .flatMapSingle { epnClient.request(buildRequest(it.items)) }
                .map { response ->
                    ProductSet(
                            id = rawProductSet.id,
                            name = rawProductSet.name,
                            description = rawProductSet.description,
                            coverImageUrl = rawProductSet.coverImageUrl,
                            endDate = Date(),
                            products = response.results.map {
                                if (it.offer != null) {
                                    // Each offer must match one of the requested items; otherwise
                                    // the Single fails with a NullPointerException.
                                    val rawProduct = rawProductSet.items.firstOrNull { product ->
                                        product.id == it.offer.productId
                                    }!!
                                    // Price uses the first salePrices entry; an empty map fails
                                    // the Single.
                                    Product(
                                            id = it.offer.productId,
                                            name = rawProduct.name,
                                            shopName = rawProduct.description,
                                            price = formatPrice(it.offer.salePrices.values.first()),
                                            imageUrl = it.offer.imageUrl,
                                            url = it.offer.url
                                    )
                                } else Product()
                            }
                    )
                }
                .map { set ->
                    // Drop placeholders for results that came without an offer
                    ProductSet(
                            id = set.id,
                            name = set.name,
                            description = set.description,
                            coverImageUrl = set.coverImageUrl,
                            endDate = set.endDate,
                            products = set.products.filter { it.id.isNotEmpty() }
                    )
                }
                .doOnNext { Log.d("ProductRepository", "Loaded product set ${rawProductSet.id}") }
                .firstOrError()
                .doOnSuccess {
                    // Only kept products are cached, and only on success; entries are never
                    // evicted, so a later load overwrites the same id.
                    it.products.forEach {
                        productCache[it.id] = it
                    }
                }
    }

    override fun getProduct(id: String): Single<Product> {
        // Throws at call time unless a getProductSet that contained this id has already succeeded.
        return Single.just(productCache[id]!!)
    }

    private fun buildRequest(items: List<RawProduct>): EpnRequest {
        // Read once per request, so every batched item uses the same language and currency.
        val lang = userPrefs.lang
        val currency = userPrefs.currency
        return EpnRequest(
                requests = items.map {
                    mapOf(
                            "action" to "offer_info",
                            "lang" to lang,
                            "id" to it.id,
                            "currency" to currency.code
                    )
                }
        )
    }

    /**
     * "12.6" with symbol "$" gives "13 $"; a non-numeric price throws NumberFormatException.
     */
    private fun formatPrice(price: String) =
            "${price.toFloat().roundToInt()} ${userPrefs.currency.symbol}"
}
