/*
 * Requests and checks location permissions on behalf of one Activity. Foreground and background
 * requests use separate request codes from the companion, so the Activity's permission-result
 * callback can tell them apart. Background location is requested in its own step, only on Android
 * 10 and later, and only while it is not yet granted.
 */
package com.ixvadex.handler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixvadex.R

class LocationPermissionHandler(val activity: Activity) {

    companion object {

        const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 9
        const val PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION = 10
    }

    fun requestPermission() {
        // Fine and coarse are asked for together, and nothing is asked if either one is already
        // granted, because isGranted accepts either.
        if (!isGranted()) {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    fun requestBackgroundPermission() {
        // add android 10 background check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API levels below 29 this whole block is skipped, since the separate background
            // location permission exists only from Android 10.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When the system says a rationale should be shown, the dialog explains first and
                // the request runs only after OK; Cancel just closes the dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                ) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.permission))
                    builder.setMessage(activity.getString(R.string.background_location_permission))
                    builder.setPositiveButton(activity.getString(R.string.ok)) { _, _ ->
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                            PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION
                        )
                    }
                    builder.setNegativeButton(activity.getString(R.string.cancel)) {
                            _, _ ->
                            // Do nothing
                    }
                    builder.show()
                } else {
                    // If no rationale is needed, the background permission is requested directly,
                    // with the same request code as the dialog path.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION
                    )
                }
            }
        }
    }

    /**
     * Coarse alone is enough, so a user who grants only approximate location still counts as
     * granted.
     */
    fun isGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }
}
