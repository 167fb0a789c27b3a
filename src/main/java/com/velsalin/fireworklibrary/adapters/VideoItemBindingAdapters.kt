/*
 * Binds a nullable thumbnail URL to an ImageView through Picasso.
 */
package com.velsalin.fireworklibrary.adapters

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.squareup.picasso.Picasso

import kotlin.jvm.JvmStatic

object VideoItemBindingAdapters {
    @BindingAdapter("thumbnail")
    @JvmStatic
    fun setThumbnail(imageView: ImageView, url: String?) {
        // Clears the old image first, so a recycled view with a null URL shows nothing stale.
        imageView.setImageResource(0)
        url?.also {
            Picasso.get().load(url).into(imageView)
        }
    }
}
