/*
 * Retrofit converter factory that unwraps service response wrappers. If a method has a payload
 * annotation, responseBodyConverter builds a parameterized wrapper type around the declared return
 * type and lets Gson parse it. It then runs PayloadChecker and returns only the inner result.
 * Otherwise Gson parses the declared type directly, and the whole parsed object is checked and
 * returned. Request bodies go to Gson unchanged.
 */
package me.zalrador.chineseshop.api.base

import com.google.gson.Gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlin.reflect.KClass

import me.zalrador.chineseshop.api.annotations.AnnotationUtils
import me.zalrador.chineseshop.api.annotations.ElementByElement
import me.zalrador.chineseshop.core.Optional

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.apache.commons.lang3.reflect.TypeUtils

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Converts responses with aliexpress service wrappers (BasePayload)
 */
class PayloadConverterFactory : Converter.Factory {

    private val gsonFactory: GsonConverterFactory
    /**
     * These hold the raw List and Optional classes, compared against getRawType in isList and
     * isOptional.
     */
    private val listType: Type
    private val optionalType: Type

    constructor() {
        gsonFactory = GsonConverterFactory.create()
        listType = TypeUtils.wrap(List::class.java).type
        optionalType = TypeUtils.wrap(Optional::class.java).type
    }

    constructor(gson: Gson) {
        gsonFactory = GsonConverterFactory.create(gson)
        listType = TypeUtils.wrap(List::class.java).type
        optionalType = TypeUtils.wrap(Optional::class.java).type
    }

    /**
     * This converter checks annotations for Payload annotations,
     * if there is no such annotation, converting will be performed with standard gson converter
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // result.payload is the wrapper class named by the annotation, used as the outer type.
        val result = with(AnnotationUtils) { annotations.hasPayloadAnnotation() }
        if (result.hasAnnotation) {
            var wrappedInner = type
            // With ElementByElement and declared type Item, Gson parses Payload<List<Item>>.
            // wrappedInner becomes List<Item>, so the empty-list fallback below applies.
            val payloadType = if (with(AnnotationUtils) { annotations.hasAnnotation(ElementByElement::class) }) {
                wrappedInner = wrapIn(List::class, wrappedInner)
                wrapIn(result.payload, wrappedInner)
            } else if (isOptional(wrappedInner)) {
                wrapIn(result.payload, innerType(wrappedInner))
            } else {
                wrapIn(result.payload, wrappedInner)
            }
            return createPayloadConverter(payloadType, wrappedInner, annotations, retrofit)
        } else {
            return createBaseConverter(type, annotations, retrofit)
        }
    }

    /**
     * Tries to parse body with wrapped class [wrappedType], then extracts payloadResult field from it
     */
    private fun createPayloadConverter(wrappedType: Type, innerType: Type, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, Any> {
        // The unchecked cast expects the annotated wrapper class to implement BasePayload.
        val converter = gsonFactory.responseBodyConverter(wrappedType, annotations, retrofit) as Converter<ResponseBody, BasePayload<*>>
        // Creating custom converter
        return object : Converter<ResponseBody, Any> {
            override fun convert(body: ResponseBody): Any? {
                //Parse wrapped object
                val payload = converter.convert(body)
                //Check payload, throws if error
                PayloadChecker.checkPayload(payload)
                //Extract result from payload
                return if (payload.getPayloadResult() == null && isList(innerType))
                    // A null result for a List inner type becomes an empty list instead of null.
                    emptyList<Any>()
                else if (isOptional(innerType))
                    // Optional inner types get the result wrapped with Optional.of, whatever its
                    // value.
                    Optional.of(payload.getPayloadResult())
                else
                    payload.getPayloadResult()
            }
        }
    }

    /**
     * Tries to parse body with class [type], checks payload for errors
     */
    private fun createBaseConverter(type: Type, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, out BasePayload<*>> {
        val converter = gsonFactory.responseBodyConverter(type, annotations, retrofit) as Converter<ResponseBody, BasePayload<*>>
        return object : Converter<ResponseBody, BasePayload<*>> {
            override fun convert(body: ResponseBody): BasePayload<*> {
                val payload = converter.convert(body)
                // Here type is used as-is, so after checking, the caller receives the full
                // wrapper.
                PayloadChecker.checkPayload(payload)
                return payload
            }
        }
    }

    /**
     * For example, wrapIn(List::class, Item) gives List<Item>.
     */
    private fun wrapIn(outerClass: KClass<*>, type: Type): ParameterizedType {
        return TypeUtils.parameterize(outerClass.java, type)
    }

    /**
     * Requests are serialized by Gson with no wrapping.
     */
    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    private fun isList(type: Type): Boolean {
        return Converter.Factory.getRawType(type) == listType
    }

    private fun isOptional(type: Type): Boolean {
        return Converter.Factory.getRawType(type) == optionalType
    }

    private fun innerType(type: Type): Type {
        val param = type as ParameterizedType
        // Returns the upper bound of the first type argument, e.g. Optional<Item> gives Item; a
        // raw, non-parameterized type fails the cast above.
        return Converter.Factory.getParameterUpperBound(0, param)
    }
}
