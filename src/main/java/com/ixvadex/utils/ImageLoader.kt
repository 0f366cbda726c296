package com.ixvadex.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads an image from a url into an ImageView with Glide.
 */
object ImageLoader {

    fun load(imageView: ImageView, url: String, options: RequestOptions = RequestOptions()) {
        Glide.with(imageView.context)
            .load(url)
            .apply(options)
            .into(imageView)
    }
}
