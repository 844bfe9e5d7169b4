/*
 * Holds one product's text, price, image link and purchase link, each defaulting to empty.
 */
package me.zalrador.chineseshop.ui.model

data class Product(val id: String = "",
                   val title: String = "",
                   val description: String = "",
                   val price: String = "",
                   val imageUrl: String = "",
                   val url: String = "")
