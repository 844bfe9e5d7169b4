/*
 * Tests PayloadConverterFactory in two ways: through a Retrofit client backed by a MockWebServer,
 * and by calling responseBodyConverter directly with the annotations of the Shapes methods. A
 * payload holds an errorCode and a result. The converter returns the result unwrapped and throws
 * AliexpressApiException when the result is missing. @ElementByElement makes it read a list of the
 * given element type, and an Optional return type gets the result wrapped. Even a return type that
 * is the payload itself gets the error check.
 */
package me.zalrador.chineseshop.api.base

import me.zalrador.chineseshop.api.aliexpress.AliexpressApi
import me.zalrador.chineseshop.api.aliexpress.AliexpressApiException
import me.zalrador.chineseshop.api.aliexpress.AliexpressPayload
import me.zalrador.chineseshop.api.aliexpress.model.HotProduct
import me.zalrador.chineseshop.api.annotations.ApiPayload
import me.zalrador.chineseshop.api.annotations.ElementByElement
import me.zalrador.chineseshop.core.Optional
import okhttp3.MediaType
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.apache.commons.lang3.reflect.TypeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

@RunWith(RobolectricTestRunner::class)
class PayloadConverterFactoryTest {

    /**
     * A fresh server and client come with each test instance; stop() shuts the server down after
     * each test.
     */
    private val server = MockWebServer()
    private val retrofit = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(PayloadConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /** Methods whose annotations Retrofit would hand to the converter factory. */
    private interface Shapes {
        // These methods are never called; convert only reads their annotations by reflection, as
        // Retrofit hands a call's method annotations to the factory.
        @ApiPayload(AliexpressPayload::class)
        @ElementByElement
        fun elements()

        @ApiPayload(AliexpressPayload::class)
        fun optional()

        // No annotations: the declared type is the payload class itself.
        fun wholePayload()
    }

    /**
     * A Converter.Factory returns null for a type it does not take on, so the !! turns a declined
     * type into a failure here instead of a null result.
     */
    private fun convert(method: String, type: Type, json: String): Any? =
            PayloadConverterFactory()
                    .responseBodyConverter(type, Shapes::class.java.getMethod(method).annotations, retrofit)!!
                    .convert(ResponseBody.create(MediaType.get("application/json"), json))

    @After
    fun stop() = server.shutdown()

    @Test
    fun theResultIsUnwrappedFromThePayload() {
        server.enqueue(MockResponse().setBody(
                """{"errorCode":20010000,"result":{"products":[{"productId":32849490900,"localPrice":"189 руб."}]}}"""))
        // The arguments become the path segment 7 and the language, localCurrency and categoryId
        // query values checked below.
        val response = retrofit.create(AliexpressApi::class.java).getListHotProducts(7, "ru", "RUB", "3").blockingGet()
        // The caller gets the result object, not the errorCode wrapper.
        assertEquals(listOf(HotProduct(productId = 32849490900, localPrice = "189 руб.")), response.products)
        assertEquals("/openapi/param2/2/portals.open/api.listHotProducts/7?language=ru&localCurrency=RUB&categoryId=3",
                server.takeRequest().path)
    }

    @Test
    fun noResultFailsWithTheErrorCode() {
        // The body has an errorCode but no result.
        server.enqueue(MockResponse().setBody("""{"errorCode":20020000}"""))
        try {
            retrofit.create(AliexpressApi::class.java).getListHotProducts(7, "ru", "RUB", "3").blockingGet()
            fail()
        } catch (e: AliexpressApiException) {
            // The exception carries the payload's errorCode, and its text shows it.
            assertEquals("AliexpressApiException (errorCode=20020000)", e.toString())
        }
    }

    @Test
    fun elementByElementReadsAListAndOptionalWrapsTheResult() {
        // With HotProduct as the requested type, elements() still produces a list, one HotProduct
        // per array element.
        assertEquals(listOf(HotProduct(productId = 1), HotProduct(productId = 2)),
                convert("elements", HotProduct::class.java, """{"result":[{"productId":1},{"productId":2}]}"""))
        // TypeUtils.parameterize builds the generic type Optional<HotProduct>, as Retrofit would
        // pass a generic return type.
        val optional = convert("optional", TypeUtils.parameterize(Optional::class.java, HotProduct::class.java),
                """{"result":{"productId":3}}""") as Optional<*>
        assertEquals(HotProduct(productId = 3), optional.value)
    }

    @Test(expected = AliexpressApiException::class)
    fun aDeclaredPayloadIsCheckedToo() {
        // The type is the payload itself and has no ApiPayload annotation, yet an errorCode with
        // no result still throws.
        convert("wholePayload", TypeUtils.parameterize(AliexpressPayload::class.java, HotProduct::class.java),
                """{"errorCode":5}""")
    }
}
