/*
 * Names a payload wrapper class for a function, kept at runtime.
 */
package me.zalrador.chineseshop.api.annotations

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiPayload(val value: KClass<*>)
