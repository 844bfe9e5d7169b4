/*
 * Opens a URI in a Custom Tab whose toolbar uses the given color, defaulting to the app's primary
 * color resolved from the context.
 */
package me.zalrador.chineseshop.core

import android.content.Context
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import me.zalrador.chineseshop.R

fun Uri.open(context: Context, color: Int = ContextCompat.getColor(context, R.color.colorPrimary)) {
    val builder = CustomTabsIntent.Builder()
    val customTabsIntent = builder.setToolbarColor(color).build()
    customTabsIntent.launchUrl(context, this)
}
