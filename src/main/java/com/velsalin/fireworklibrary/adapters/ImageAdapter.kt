/*
 * Data-binding adapters that load remote images into ImageViews, three through Picasso and one
 * through Glide. Each Picasso adapter waits for the load callback, reads the bitmap back from the
 * view and replaces it with a RoundedBitmapDrawable. The results are a full circle, a circle using
 * the fw_corner_radius dimension, or a 4:5 centre crop with ROUNDED_CORNER_RADIUS corners. The
 * circularImage and roundedImage_4x5 adapters show the bound error drawable when a load fails.
 * With requireAll = false, a layout may set only the URL attribute.
 */
package com.velsalin.fireworklibrary.adapters

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.velsalin.fireworklibrary.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlin.math.abs

object ImageAdapter {

    /**
     * Corner radius in pixels, used only by the 4:5 crop.
     */
    val ROUNDED_CORNER_RADIUS = 20f

    @JvmStatic
    @BindingAdapter(value = ["circularImage", "error"], requireAll = false)
    fun displayCircularImage(view: ImageView, imageUrl: String?, error: Drawable?) {
        // Clears the old image first, so a null URL leaves the view empty and a reused view shows
        // nothing while the load runs.
        view.setImageResource(0)
        imageUrl?.let {
            Picasso.get().load(it).into(view, object : Callback {
                override fun onSuccess() {
                    // The image is taken back from the view after Picasso has set it, and is then
                    // rounded in place.
                    val bitmap = (view.drawable as BitmapDrawable).bitmap
                    val roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(view.resources, bitmap)
                    roundedBitmapDrawable.isCircular = true
                    // Half the shorter side makes a full circle; for a 300x200 bitmap the radius
                    // is 100.
                    roundedBitmapDrawable.cornerRadius = Math.min(
                        bitmap.width,
                        bitmap.height
                    ) / 2.0f
                    view.setImageDrawable(roundedBitmapDrawable)


                }

                override fun onError(e: Exception) {
                    if (error != null) {
                        view.setImageDrawable(error)
                    }
                }
            })
        }
    }


    @JvmStatic
    @BindingAdapter("roundedImage")
    fun displayRoundedImage(view: ImageView, imageUrl: String?) {
        // The dimension is resolved to whole pixels on each bind.
        val radius = view.context.resources.getDimensionPixelSize(R.dimen.fw_corner_radius).toFloat()

        // A null URL clears the bitmap. A non-null URL does not clear the view before loading,
        // unlike displayCircularImage.
        if (imageUrl == null) {
            view.setImageBitmap(null)
        } else {
            Picasso.get().load(imageUrl).into(view, object : Callback {
                override fun onSuccess() {
                    val bitmap = (view.drawable as BitmapDrawable).bitmap
                    val roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(view.resources, bitmap)
                    roundedBitmapDrawable.isCircular = true
                    roundedBitmapDrawable.cornerRadius = radius
                    view.setImageDrawable(roundedBitmapDrawable)
                }

                // On failure the view keeps whatever it showed before; no error drawable is bound
                // here.
                override fun onError(e: Exception) {


                }
            })
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["roundedImage_4x5", "error"], requireAll = false)
    fun displayRoundedCornerImageSpec45(view: ImageView, imageUrl: String?, error: Drawable?) {

        // With a null URL nothing happens and the view keeps its previous image.
        imageUrl?.let {
            Picasso.get().load(imageUrl).into(view, object : Callback {
                override fun onSuccess() {
                    val bitmap = (view.drawable as BitmapDrawable).bitmap
                    val width = bitmap.width
                    val height = bitmap.height
                    // Images taller than 4:5 are cropped to 4:5 from the vertical centre. For 400x600,
                    // expectedHeight is 500 and 50 rows are cut from the top.
                    if (height * 4 > width * 5) {
                        val expectedHeight = (width / 4f) * 5f
                        val verticalCropSize = (height - expectedHeight) / 2
                        val newBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            abs(verticalCropSize.toInt()),
                            width,
                            expectedHeight.toInt() - 1
                        )
                        val roundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(view.resources, newBitmap)
                        // Not circular, so only the corners are rounded by ROUNDED_CORNER_RADIUS.
                        roundedBitmapDrawable.isCircular = false
                        roundedBitmapDrawable.cornerRadius = ROUNDED_CORNER_RADIUS
                        view.setImageDrawable(roundedBitmapDrawable)
                    } else {
                        // Images no taller than 4:5 are cropped to 4:5 from the horizontal
                        // centre. For 600x500, expectedWidth is 400 and the crop starts at column
                        // 100.
                        val expectedWidth = (height / 5f) * 4f
                        val horizontalCropSize = (width - expectedWidth) / 2
                        val newBitmap = Bitmap.createBitmap(
                            bitmap,
                            abs((horizontalCropSize + 0.5).toInt()),
                            0,
                            expectedWidth.toInt() - 1,
                            height
                        )
                        val roundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(view.resources, newBitmap)
                        roundedBitmapDrawable.isCircular = false
                        roundedBitmapDrawable.cornerRadius = ROUNDED_CORNER_RADIUS
                        view.setImageDrawable(roundedBitmapDrawable)
                    }
                }

                override fun onError(e: Exception) {
                    // The error drawable is set only when one is bound; otherwise the view keeps
                    // its previous content.
                    error?.let { view.setImageDrawable(error) }
                }
            })
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["imageUrl", "error"], requireAll = false)
    fun loadImage(view: ImageView, imageUrl: String?, error: Drawable?) {
        // Clears the view first, so a null URL leaves it empty.
        view.setImageResource(0)
        imageUrl?.let {
            Glide.with(view.context).load(imageUrl)
                .into(view)
        }
    }
}
