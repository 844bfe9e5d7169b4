/*
 * Holds a currency code together with its symbol.
 */
package me.zalrador.chineseshop.prefs

data class Currency(
        val code: String,
        val symbol: String
)
