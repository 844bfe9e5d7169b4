/*
 * Feeds a RecyclerView from a diffed list of product sets and appends one footer row, holding a
 * button, after the last item. Each item row shows the set's name, description, product count and
 * image. It starts in default colors and is recolored from a Palette built from the loaded bitmap.
 * The item click callback receives the item plus whatever panel and title colors the row holds at
 * tap time. Footer taps go to a separate no-argument callback.
 */
package me.zalrador.chineseshop.ui.main

import android.support.v7.graphics.Palette
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import me.zalrador.chineseshop.R
import me.zalrador.chineseshop.core.centerCrop
import me.zalrador.chineseshop.core.getColor
import me.zalrador.chineseshop.data.RawProductSet
import me.zalrador.chineseshop.ui.base.BaseDiffCallback

class ProductSetAdapter(
    private val itemClickListener: (RawProductSet, Int, Int) -> Unit,
    private val footerClickListener: () -> Unit
) : ListAdapter<RawProductSet, ProductSetAdapter.ViewHolder>(BaseDiffCallback<RawProductSet>()) {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }

    // A footer row follows the items whenever the list is not empty
    override fun getItemViewType(position: Int): Int {
        // super.getItemCount() is the index just past the last item: with 3 items, positions 0–2
        // are items and position 3 is the footer.
        return if (super.getItemCount() > 0 && position == super.getItemCount()) TYPE_FOOTER
        else TYPE_ITEM
    }

    /**
     * An empty list yields 0 rows, so no footer stands alone; 3 items yield 4 rows.
     */
    override fun getItemCount() = if (super.getItemCount() == 0) 0 else super.getItemCount() + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (viewType) {
            TYPE_ITEM -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_product_set,
                    parent,
                    false
                )
                ProductSetViewHolder(
                    itemView,
                    itemClickListener
                )
            }
            TYPE_FOOTER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_footer,
                    parent,
                    false
                )
                FooterViewHolder(
                    itemView,
                    footerClickListener
                )
            }
            else -> throw IllegalStateException("Illegal view type: $viewType")
        }

    /**
     * Only item holders call getItem. Their positions are always below the item count, so the
     * footer position never reaches getItem, and footers have nothing to bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        when (holder) {
            is ProductSetViewHolder -> holder.bind(getItem(position))
            else -> {
            }
        }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ProductSetViewHolder(
        view: View,
        private val clickListener: ((RawProductSet, Int, Int) -> Unit)
    ) : ViewHolder(view) {

        /**
         * Defaults are read once per holder. bind and applyPalette reset to them so a recycled
         * holder never keeps the previous item's palette colors.
         */
        private val defaultPanelColor = getColor(R.color.panel_bg)
        private val defaultTitleColor = getColor(R.color.primary_text)
        private val defaultTextColor = getColor(R.color.subheader)

        /**
         * These hold the colors currently on screen; the click listener reads them at tap time
         * rather than at bind time.
         */
        var panelColor = defaultPanelColor
        var titleColor = defaultTitleColor
        var textColor = defaultTextColor

        private val title = itemView.findViewById<TextView>(R.id.productSetTitle)
        private val description = itemView.findViewById<TextView>(R.id.productSetDescription)
        private val size = itemView.findViewById<TextView>(R.id.productSetSize)
        private val timestamp = itemView.findViewById<TextView>(R.id.productSetTimestamp)
        private val image = itemView.findViewById<ImageView>(R.id.productSetImage)
        private val panel = itemView.findViewById<LinearLayout>(R.id.productSetPanel)

        /**
         * Records which item this holder shows so a palette result arriving after the holder is
         * recycled can be ignored.
         */
        private var boundItem: RawProductSet? = null

        fun bind(item: RawProductSet) {
            boundItem = item
            // Reset before the image loads, so the row shows defaults until its own palette
            // arrives.
            panelColor = defaultPanelColor
            titleColor = defaultTitleColor
            textColor = defaultTextColor
            setColors(panelColor, titleColor, textColor)
            title.text = item.name
            description.text = item.description
            size.text = itemView.context.resources.getQuantityString(
                R.plurals.ideas_count,
                item.products.size,
                item.products.size
            )
            timestamp.text = ""
            // The palette is generated asynchronously once the bitmap loads, and applyPalette runs
            // in its callback if the holder still shows this item.
            image.centerCrop(item.imageUrl) { bitmap ->
                Palette.Builder(bitmap).generate { palette ->
                    if (boundItem == item) applyPalette(palette)
                }
            }
            // Because the fields are read when tapped, a click before the palette arrives passes
            // the defaults, and a click after passes the palette colors.
            itemView.setOnClickListener {
                clickListener.invoke(item, panelColor, titleColor)
            }
        }

        // Uses the first swatch whose colors can be read, falling back to the defaults
        internal fun applyPalette(palette: Palette) {
            panelColor = defaultPanelColor
            titleColor = defaultTitleColor
            textColor = defaultTextColor

            // The trailing Swatch built from defaultPanelColor with population 100 guarantees at
            // least one candidate even when the palette finds no swatches.
            for (swatch in listOf(
                    palette.lightMutedSwatch,
                    palette.mutedSwatch,
                    palette.darkMutedSwatch,
                    palette.lightVibrantSwatch,
                    palette.vibrantSwatch,
                    palette.darkVibrantSwatch,
                    Palette.Swatch(defaultPanelColor, 100))
                    .filterNotNull()) {
                // An IllegalArgumentException while reading a swatch's colors restores the
                // defaults and moves on to the next swatch. If every swatch fails, the defaults
                // remain.
                try {
                    panelColor = swatch.rgb
                    titleColor = swatch.titleTextColor
                    textColor = swatch.bodyTextColor
                    break
                } catch (e: IllegalArgumentException) {
                    panelColor = defaultPanelColor
                    titleColor = defaultTitleColor
                    textColor = defaultTextColor
                }
            }
            // Runs after the loop whether or not a swatch succeeded, so the fallback defaults are
            // applied too.
            setColors(panelColor, titleColor, textColor)
        }

        private fun setColors(panelColor: Int, titleColor: Int, textColor: Int) {
            panel.setBackgroundColor(panelColor)
            title.setTextColor(titleColor)
            description.setTextColor(textColor)
            size.setTextColor(textColor)
            timestamp.setTextColor(textColor)
        }
    }

    /**
     * The footer carries no per-position data, so its button listener is wired once when the
     * holder is created.
     */
    class FooterViewHolder(view: View, footerClickListener: () -> Unit) : ViewHolder(view) {

        init {
            itemView.findViewById<Button>(R.id.feedbackButton)
                .setOnClickListener { footerClickListener.invoke() }
        }
    }
}
