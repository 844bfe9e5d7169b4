/*
 * Scans annotation arrays, which may be null, for a given annotation class, returning either a
 * flag or, for ApiPayload, the wrapper class it names.
 */
package me.zalrador.chineseshop.api.annotations

import kotlin.reflect.KClass

object AnnotationUtils {

    class PayloadAnnotationResult(
        val hasAnnotation: Boolean,
        val payload: KClass<*>
    )

    /**
     * Returns on the first ApiPayload found; with none or a null array, it reports false and
     * Any::class as payload.
     */
    fun Array<out Annotation>?.hasPayloadAnnotation(): PayloadAnnotationResult {
        this?.forEach { annotation ->
            if (annotation.annotationClass == ApiPayload::class) {
                return PayloadAnnotationResult(
                    hasAnnotation = true,
                    payload = (annotation as ApiPayload).value)
            }
        }
        return PayloadAnnotationResult(
            hasAnnotation = false,
            payload = defaultPayloadType)
    }

    fun Array<out Annotation>?.hasAnnotation(kClass: KClass<*>): Boolean {
        this?.forEach { annotation ->
            if (annotation.annotationClass == kClass) {
                return true
            }
        }
        return false
    }

    private val defaultPayloadType = Any::class

}
