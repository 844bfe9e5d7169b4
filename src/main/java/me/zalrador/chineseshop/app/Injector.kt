/*
 * Builds the app's object graph as lazily created singletons. The three presenters share one
 * product repository, which combines the Retrofit EPN client with the user preferences. Nothing is
 * built until first accessed, and each value is then created once and reused.
 */
package me.zalrador.chineseshop.app

import me.zalrador.chineseshop.api.epn.EpnApi
import me.zalrador.chineseshop.data.ProductRepositoryImpl
import me.zalrador.chineseshop.prefs.UserPrefs
import me.zalrador.chineseshop.ui.main.MainPresenter
import me.zalrador.chineseshop.ui.product.details.ProductDetailsPresenter
import me.zalrador.chineseshop.ui.product.list.ProductListPresenter
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Injector {
    val userPrefs by lazy { UserPrefs() }

    private val epnClient by lazy {
        val logging = HttpLoggingInterceptor()
        // BODY level logs full request and response bodies for every EPN call.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder().addInterceptor(logging).build()
        val epnRetro = Retrofit.Builder()
                // The EPN address is a setting, so that runs and tests can point it at this machine.
                .baseUrl(System.getProperty("epn.url", "https://api.epn.bz/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        // Retrofit generates the EpnApi implementation at runtime. The Rx adapter lets its
        // interface methods return RxJava 2 types.
        epnRetro.create(EpnApi::class.java)
    }
    private val productRepository by lazy {
        ProductRepositoryImpl(epnClient, userPrefs)
    }


    /**
     * Each presenter is a single shared instance, so any state it holds outlives a single screen.
     */
    val mainPresenter by lazy {
        MainPresenter(productRepository)
    }

    val productListPresenter by lazy {
        ProductListPresenter(productRepository)
    }

    val productDetailsPresenter by lazy {
        ProductDetailsPresenter(productRepository)
    }

}
