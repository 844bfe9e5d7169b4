/*
 * Binds each Product into an item card, then recolors the card from its photo's colors.
 * ProductAdapter inflates item_product holders and hands each one the click callback.
 * ProductViewHolder.bind fills the texts, applies the default colors and starts loading the photo,
 * whose bitmap feeds a Palette generated asynchronously. When the palette is ready, applyPalette
 * picks a swatch and setColors paints the purchase button and title, but only if the holder still
 * shows that item.
 */
package me.zalrador.chineseshop.ui.product.list

import android.support.v7.graphics.Palette
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.core.centerInside
import me.zalrador.chineseshop.core.getColor
import me.zalrador.chineseshop.ui.base.BaseDiffCallback
import me.zalrador.chineseshop.ui.model.Product

/**
 * Diffing of submitted lists comes from BaseDiffCallback, and a click on any card passes its bound
 * Product to clickListener.
 */
class ProductAdapter(private val clickListener: (Product) -> Unit) : ListAdapter<Product, ProductAdapter.ProductViewHolder>(BaseDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product, parent, false), clickListener)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        return holder.bind(getItem(position))
    }

    class ProductViewHolder(view: View, val clickListener: (Product) -> Unit) : RecyclerView.ViewHolder(view) {
        private val defaultButtonColor = getColor(R.color.button_bg)
        private val defaultTextColor = getColor(android.R.color.white)

        private val title: TextView = itemView.findViewById(R.id.productTitle)
        private val description: TextView = itemView.findViewById(R.id.productDescription)
        private val photo: ImageView = itemView.findViewById(R.id.productPhoto)
        private val purchase: TextView = itemView.findViewById(R.id.productPurchase)
        private val price: TextView = itemView.findViewById(R.id.productPrice)
        /**
         * Holds the last item given to bind, so a recycled holder can ignore palette results that
         * arrive for an earlier item's photo.
         */
        private var boundItem: Product? = null

        fun bind(item: Product) {
            boundItem = item
            title.text = item.title
            description.text = item.description
            price.text = item.price
            // Colors are reset first so a recycled holder does not keep the previous item's
            // palette colors while the new photo loads.
            setColors(defaultButtonColor, defaultTextColor)

            // Colors are applied only after the image has loaded and the palette has finished
            // generating asynchronously, and only if the holder still shows this item.
            photo.centerInside(item.imageUrl) { bitmap ->
                Palette.Builder(bitmap).generate { if (boundItem == item) applyPalette(it) }
            }

            itemView.setOnClickListener { clickListener(item) }
        }

        private fun applyPalette(palette: Palette) {
            // Swatches are listed in order of preference. Any of the six palette swatches may be
            // null, but the last entry is built from the default button color and is never null.
            val colors = listOf(
                    palette.mutedSwatch,
                    palette.vibrantSwatch,
                    palette.darkVibrantSwatch,
                    palette.darkMutedSwatch,
                    palette.lightVibrantSwatch,
                    palette.lightMutedSwatch,
                    Palette.Swatch(defaultButtonColor, 100)
            )

            var buttonColor: Int = defaultButtonColor
            var textColor: Int = defaultTextColor

            // Take the first swatch whose colors can be read; fall back to defaults on failure
            for (it in colors) {
                try {
                    if (it != null) {
                        buttonColor = it.rgb
                        textColor = it.titleTextColor
                        break
                    }
                } catch (e: IllegalArgumentException) {
                    buttonColor = defaultButtonColor
                    textColor = defaultTextColor
                }
            }

            setColors(buttonColor, textColor)
        }

        private fun setColors(buttonColor: Int, textColor: Int) {
            purchase.setBackgroundColor(buttonColor)
            purchase.setTextColor(textColor)
            // The title uses the button color rather than the text color, so it matches the
            // purchase button.
            title.setTextColor(buttonColor)
        }
    }
}
