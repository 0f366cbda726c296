package com.ixvadex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import timber.log.Timber

/**
 * Turns views into images for sharing: a screenshot of a view on screen, or a picture of a layout
 * inflated off screen, and saves them into the device's image collection.
 */
object ImageUtils {

    /**
     * Draws a view that is already laid out on screen, at its current size. Null when the view
     * has no size yet.
     */
    fun getShotFromViewToPost(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        return drawView(view)
    }

    /**
     * Draws a view that may never have been attached to a window, such as a freshly inflated share
     * layout: it is measured at its natural size, laid out, then drawn. Null when it has no size.
     */
    fun createBitmapFromLayoutInflater(bitmapView: View): Bitmap? {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        bitmapView.measure(widthSpec, heightSpec)
        bitmapView.layout(0, 0, bitmapView.measuredWidth, bitmapView.measuredHeight)
        if (bitmapView.measuredWidth <= 0 || bitmapView.measuredHeight <= 0) return null
        return drawView(bitmapView)
    }

    private fun drawView(view: View): Bitmap? = try {
        val width = if (view.width > 0) view.width else view.measuredWidth
        val height = if (view.height > 0) view.height else view.measuredHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A transparent view would otherwise come out black in a JPEG share.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        bitmap
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /**
     * Saves the bitmap into the device's image collection under fileName (a time-stamped name
     * when null) and returns its content uri, or null when saving failed.
     */
    fun saveBitmapToStorage(
        context: Context,
        bitmap: Bitmap,
        description: String? = null,
        fileName: String? = null
    ): Uri? = try {
        val title = fileName ?: "Paxel_${System.currentTimeMillis()}"
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, description)
            ?.let { Uri.parse(it) }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}
