/*
 * Shows an image loaded with Glide and clipped to a rounded outline. setImageUrl clears the view
 * and imageLoaded, then starts a request whose listener sets imageLoaded only when the image
 * arrives. radius drives the outline that the provider set in init draws.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A thumbnail with rounded corners that loads its image from a URL; imageLoaded tells whether the
 * current image has arrived.
 */
class FireworkImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var imageLoaded = false
        private set

    /**
     * A radius of 0 or less turns clipping off; invalidateOutline makes the provider draw with the
     * new radius.
     */
    var radius: Float = 0f
        set(value) {
            field = value
            clipToOutline = value > 0
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    fun setImageUrl(url: String?) {
        imageLoaded = false
        setImageDrawable(null)
        // A null URL cancels any request still bound to this view, so a late image cannot replace
        // the cleared one.
        url ?: return Glide.with(this).clear(this)
        Glide.with(this).load(url).listener(object : RequestListener<Drawable> {
            // Returning false lets Glide go on and update the view as usual; a failed load leaves
            // imageLoaded false.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                imageLoaded = true
                return false
            }
        }).into(this)
    }
}
