/*
 * Retrofit interface for EPN: posts an EpnRequest body to the relative path json and emits one
 * EpnResponse through a Single.
 */
package me.zalrador.chineseshop.api.epn

import io.reactivex.Single

import me.zalrador.chineseshop.api.epn.model.EpnRequest
import me.zalrador.chineseshop.api.epn.model.EpnResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * API to EPN affiliate network
 */
interface EpnApi {

    @POST("json")
    fun request(@Body request: EpnRequest): Single<EpnResponse>
}
