/*
 * Declares a Retrofit endpoint that POSTs for hot products and emits the parsed
 * HotProductsResponse once through an RxJava Single.
 */
package me.zalrador.chineseshop.api.aliexpress

import io.reactivex.Single
import me.zalrador.chineseshop.api.annotations.ApiPayload
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AliexpressApi {

    /**
     * Marks the response as wrapped in AliexpressPayload, readable at runtime by
     * hasPayloadAnnotation.
     */
    @ApiPayload(AliexpressPayload::class)
    @POST("openapi/param2/2/portals.open/api.listHotProducts/{apiKey}")
    fun getListHotProducts(
        @Path("apiKey") apiKey: Int,
        @Query("language") language: String,
        @Query("localCurrency") localCurrency: String,
        @Query("categoryId") categoryId: String
    ): Single<HotProductsResponse>

}
