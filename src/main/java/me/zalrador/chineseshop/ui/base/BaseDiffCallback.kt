/*
 * Both checks use equals, so an item whose content changed counts as removed and reinserted, not
 * updated.
 */
package me.zalrador.chineseshop.ui.base

import android.support.v7.util.DiffUtil

class BaseDiffCallback<T>: DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
