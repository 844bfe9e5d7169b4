package me.zalrador.chineseshop.core

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

/**
 * Return color associated with the given color resource ID.
 *
 * @param colorResId - R.color.X value
 * @return Color integer
 */
fun RecyclerView.ViewHolder.getColor(@ColorRes colorResId: Int) = ContextCompat.getColor(itemView.context, colorResId)
