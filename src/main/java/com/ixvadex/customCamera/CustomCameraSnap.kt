package com.ixvadex.customCamera

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import java.io.ByteArrayOutputStream
import java.io.File

object  CustomCameraSnap {

    fun getImgUriForBitMap(context: Context, activity: Activity, capturedImg: Bitmap): File?
    {
        // The bitmap is stored in MediaStore first; its content URI is then resolved to a file
        // path.
        val path = getRealPathFromURI(activity, getImageUri(context, capturedImg))
        return if (path.isNullOrEmpty()) null else File(path)
    }

    /**
     *Saves the bitmap into the MediaStore image collection and returns its content URI, or an empty URI if saving fails.
     */
    private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()

        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val path: String? = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            StringBuilder().append("PaxelSelfieIdVerifImg").append(System.currentTimeMillis()).toString(),
            null
        )
        return if (path == null) Uri.EMPTY else Uri.parse(path)
    }

    /**
     *Resolves the file path behind the given content URI, or an empty string if it can't be queried.
     */
    private fun getRealPathFromURI(activity: Activity, uri: Uri?):String? {
        var path = ""
        var cursor:Cursor? = null

        if (activity.contentResolver != null)
        {
            // A null uri skips the query and leaves the cursor null.
            cursor = uri?.let { activity.contentResolver.query(it, null, null, null, null) }

            if (cursor != null)
            {
                // Only the first row is read.
                cursor.moveToFirst()
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                path = cursor.getString(idx)

                cursor.close()
            }
        }

        return path
    }
}
