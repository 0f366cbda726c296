package com.ixvadex.utils

import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions

/**
 * Glide options shared by image loads.
 */
object ImageLoaderOptions {

    /**
     * Shows the given drawable while the image loads and when it fails to load.
     */
    fun glideOptions(@DrawableRes placeholder: Int): RequestOptions =
        RequestOptions().placeholder(placeholder).error(placeholder)
}
