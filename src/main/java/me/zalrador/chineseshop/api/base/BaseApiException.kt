/*
 * Unchecked base exception for API errors; each of its four constructors passes its message and
 * cause to RuntimeException.
 */
package me.zalrador.chineseshop.api.base

/**
 * Just a generic exception for API
 */
open class BaseApiException : RuntimeException {

    constructor() : super()

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)

}
