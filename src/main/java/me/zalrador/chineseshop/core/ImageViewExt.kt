package me.zalrador.chineseshop.core

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Loads an image to fit within the bounds, using CenterInside scaleType, returns image Bitmap.
 * Uses Glide loader.
 * @param url Image source url
 * @param callback Callback function
 */
fun ImageView.centerInside(url: String, callback: (Bitmap) -> Unit = {}) {
    loadUrl(url, RequestOptions.centerInsideTransform(), callback)
}

/**
 * Loads an image, cropping to fill the bounds, returns image Bitmap.
 * Uses Glide loader.
 * @param url Image source url
 * @param callback Callback function
 */
fun ImageView.centerCrop(url: String, callback: (Bitmap) -> Unit = {}) {
    loadUrl(url, RequestOptions.centerCropTransform(), callback)
}

/**
 * Loads an image with the given Glide options and passes the loaded Bitmap to the callback.
 */
fun ImageView.loadUrl(url: String, options: RequestOptions = RequestOptions(), callback: (Bitmap) -> Unit) {
    Glide.with(this)
            .load(url)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                // False keeps Glide's normal failure handling; the callback is never invoked when
                // loading fails.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Throws ClassCastException if Glide delivers a non-bitmap drawable, such as
                    // an animated GIF.
                    val bitmap = (resource as BitmapDrawable).bitmap
                    callback(bitmap)
                    // Returning false lets Glide still set the image into this view after the
                    // callback runs.
                    return false
                }

            })
            .into(this)
}
