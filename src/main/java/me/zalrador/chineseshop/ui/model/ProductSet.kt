/*
 * Groups a dated, titled collection of products with its own description and image; all fields are
 * required.
 */
package me.zalrador.chineseshop.ui.model

import java.util.Date

data class ProductSet(val id: String,
                      val title: String,
                      val description: String,
                      val imageUrl: String,
                      val date: Date,
                      val products: List<Product>)
