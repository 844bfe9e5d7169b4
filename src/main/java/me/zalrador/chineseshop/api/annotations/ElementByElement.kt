/*
 * Parameterless function marker retained at runtime, so hasAnnotation can detect it.
 */
package me.zalrador.chineseshop.api.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ElementByElement
