/*
 * Resolves the device position into a shipment Location built from a reverse-geocoded address, and
 * hands the result to a caller-supplied callback. Each public update method first checks the
 * device location settings and the permission handler. It then tries the fused provider's last
 * known fix, and requests a new one-shot fix only when that fix is missing or more than a minute
 * old. The new fix is either high-accuracy or balanced-power, with a one-second limit. Every
 * failure is printed and reported to the callback as null rather than thrown to the caller.
 */
package com.ixvadex.handler

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.ixvadex.Analytics
import com.ixvadex.data.model.shipment.Location
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class LocationHandler(
    private val context: Context,
    private val permissionHandler: LocationPermissionHandler
) {
    /**
     * Freshness window in milliseconds. A last known fix whose time plus this value is still at or
     * after the current clock time is reused instead of requesting a new one.
     */
    private val maximumAge = 60000

    /**
     * Reports a Location through the callback and never throws: settings check, permission check,
     * cached fix, then a fresh high-accuracy fix. Every failure branch invokes the callback with
     * null and returns.
     */
    suspend fun updateCurrentLocation(currentLocation: (data: Location?) -> Unit) {
        try {
            // Runs before the permission check, so disabled or unsatisfied location settings end
            // the call with null without touching the location provider.
            checkLocationSetting()
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        var location: android.location.Location?
        try {
            // When permission is missing, the callback gets null and the provider is never
            // queried.
            location = if (permissionHandler.isGranted()) {
                withContext(Dispatchers.Default) {
                    getLastLocation()
                }
            } else {
                currentLocation.invoke(null)
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            // Worked example: a fix stamped 45,000 ms ago gives time + 60,000 above now and is
            // reused; one stamped 61,000 ms ago fails the test and falls through to a fresh
            // request.
            if (location != null && (location.time + maximumAge) >= System.currentTimeMillis()) {
                currentLocation.invoke(getLocationTagging(location.latitude, location.longitude))
                Analytics.userLocation(context, location)
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            // A timeout from getCurrentLocation surfaces here as a cancellation exception, which
            // the generic catch turns into a null callback.
            location = withContext(Dispatchers.Default) {
                getCurrentLocation()
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            if (location != null) {
                Analytics.userLocation(context, location)
                currentLocation.invoke(getLocationTagging(location.latitude, location.longitude))
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached when the fresh request produced no location or handling it threw.
        currentLocation.invoke(null)
    }

    /**
     * Follows the same steps as updateCurrentLocation, but when the cached fix is missing or stale
     * it falls back to a balanced-power request through getCoarseLocation.
     */
    suspend fun updateCoarseLocation(currentLocation: (data: Location?) -> Unit) {
        try {
            checkLocationSetting()
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        var location: android.location.Location?
        try {
            location = if (permissionHandler.isGranted()) {
                withContext(Dispatchers.Default) {
                    getLastLocation()
                }
            } else {
                currentLocation.invoke(null)
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            if (location != null && (location.time + maximumAge) >= System.currentTimeMillis()) {
                currentLocation.invoke(getLocationTagging(location.latitude, location.longitude))
                Analytics.userLocation(context, location)
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            location = withContext(Dispatchers.Default) {
                getCoarseLocation()
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            if (location != null) {
                Analytics.userLocation(context, location)
                currentLocation.invoke(getLocationTagging(location.latitude, location.longitude))
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        currentLocation.invoke(null)
    }

    /**
     * Follows the same steps as updateCurrentLocation, including the fallback to the high-accuracy
     * getCurrentLocation.
     */
    suspend fun updateCurrentCoarseLocation(currentLocation: (data: Location?) -> Unit) {
        try {
            checkLocationSetting()
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        var location: android.location.Location?
        try {
            location = if (permissionHandler.isGranted()) {
                withContext(Dispatchers.Default) {
                    getLastLocation()
                }
            } else {
                currentLocation.invoke(null)
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            if (location != null && (location.time + maximumAge) >= System.currentTimeMillis()) {
                currentLocation.invoke(getLocationTagging(location.latitude, location.longitude))
                Analytics.userLocation(context, location)
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            location = withContext(Dispatchers.Default) {
                getCurrentLocation()
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            currentLocation.invoke(null)
            return
        }

        try {
            if (location != null) {
                Analytics.userLocation(context, location)
                currentLocation.invoke(getLocationTagging(location.latitude, location.longitude))
                return
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        currentLocation.invoke(null)
    }

    /**
     * Suspends until the settings client reports whether a single high-accuracy request can be
     * served. It returns the response on success and resumes with the ApiException otherwise; the
     * update methods catch that and report null.
     */
    private suspend fun checkLocationSetting(): LocationSettingsResponse =
        suspendCancellableCoroutine { cancellableContinuation ->
            val locationRequest = LocationRequest().apply {
                numUpdates = 1
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY

            }

            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

            val client = LocationServices.getSettingsClient(context)

            val task = client.checkLocationSettings(builder.build())

            task.addOnCompleteListener {
                try {
                    // getResult with ApiException::class.java rethrows a task failure of that
                    // type, so the catch below can forward it to the waiting coroutine.
                    val response = it.getResult(ApiException::class.java)
                    cancellableContinuation.resume(response)
                } catch (e: ApiException) {
                    cancellableContinuation.resumeWithException(e)
                }
            }
        }

    /**
     * Returns the fused provider's cached last location, which may be null when no fix is cached.
     * A task failure is rethrown to the caller, and an exception while setting up the request
     * yields null. The missing-permission lint is suppressed because the update methods check
     * permission before calling this.
     */
    @SuppressLint("MissingPermission")
    suspend fun getLastLocation(): android.location.Location? =
        suspendCoroutine { cancellableContinuation ->
            try {
                val client = LocationServices.getFusedLocationProviderClient(context)

                client.lastLocation.addOnSuccessListener {
                    cancellableContinuation.resume(it)
                }.addOnFailureListener {
                    cancellableContinuation.resumeWithException(it)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                cancellableContinuation.resume(null)
            }
        }


    /**
     * Asks for one high-accuracy update delivered on the main looper and waits at most 1,000 ms
     * for it. If no update arrives in time, withTimeout cancels the wait and throws a cancellation
     * exception.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): android.location.Location? = withTimeout(1000) {
        suspendCancellableCoroutine { cancellableContinuation ->
            try {
                val client = LocationServices.getFusedLocationProviderClient(context)

                val locationRequest = LocationRequest().apply {
                    numUpdates = 1
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }

                val callback = object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            // The isActive guard keeps a late callback, for example one arriving
                            // after the timeout has cancelled the coroutine, from resuming it a
                            // second time.
                            if (cancellableContinuation.isActive)
                                cancellableContinuation.resume(result.lastLocation)
                        }
                    }
                val task = client.requestLocationUpdates(
                    locationRequest,
                    callback,
                    Looper.getMainLooper()
                )
                // On cancellation, including the one-second timeout, the callback is unregistered
                // so the provider stops delivering to it.
                cancellableContinuation.invokeOnCancellation { client.removeLocationUpdates(callback) }

                task.addOnFailureListener {
                    cancellableContinuation.resumeWithException(it)
                }.addOnCanceledListener {
                    // A cancelled registration task resumes with null instead of an error.
                    cancellableContinuation.resume(null)
                }


            } catch (ex: Exception) {
                ex.printStackTrace()
                cancellableContinuation.resume(null)
            }
        }
    }

    /**
     * Same flow as getCurrentLocation, but with balanced-power priority, which trades accuracy for
     * lower power use. The same 1,000 ms limit applies.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCoarseLocation(): android.location.Location? = withTimeout(1000) {
        suspendCancellableCoroutine { cancellableContinuation ->
            try {
                val client = LocationServices.getFusedLocationProviderClient(context)

                val locationRequest = LocationRequest().apply {
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

                }

                val callback = object : LocationCallback() {
                        // This request sets no update count, so the callback removes itself on the
                        // first result; only a result while active resumes the coroutine.
                        override fun onLocationResult(result: LocationResult) {
                            client.removeLocationUpdates(this)
                            if (cancellableContinuation.isActive)
                                cancellableContinuation.resume(result.lastLocation)
                        }
                    }
                val task = client.requestLocationUpdates(
                    locationRequest,
                    callback,
                    Looper.getMainLooper()
                )
                // Unregisters the callback if the wait is cancelled before any result arrives.
                cancellableContinuation.invokeOnCancellation { client.removeLocationUpdates(callback) }

                task.addOnFailureListener {
                    cancellableContinuation.resumeWithException(it)
                }.addOnCanceledListener {
                    cancellableContinuation.resume(null)
                }


            } catch (ex: Exception) {
                ex.printStackTrace()
                cancellableContinuation.resume(null)
            }
        }
    }

    /**
     * Reverse-geocodes the coordinates and maps the first address into a Location. It returns null
     * when the geocoder yields nothing or fails.
     */
    fun getLocationTagging(latitude: Double, longitude: Double): Location? {
        getAddress(latitude, longitude)?.let { address ->
            val fullAddress = address.getAddressLine(0)
            // The street-level display string is preferred, and the full first address line is
            // used when no thoroughfare exists.
            val displayAddress = getDisplayAddress(address) ?: fullAddress
            // Fields not derived here are passed as empty strings or null, and longitude is passed
            // before latitude, each as its toString(). The hour offset is the default zone's
            // current offset in milliseconds divided by 3,600,000 with integer division. For
            // example, +05:30 is 19,800,000 ms, which gives 5, and −03:30 gives −3. adminArea
            // appears twice, with missing address parts replaced by empty strings.
            return Location(
                "",
                "",
                "",
                null,
                "",
                fullAddress,
                displayAddress,
                longitude.toString(),
                latitude.toString(),
                address.adminArea ?: "",
                address.subAdminArea ?: "",
                address.locality ?: "",
                "",
                address.postalCode ?: "",
                (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60)),
                address.adminArea ?: ""
            )
        }
        // Reached only when getAddress returned null.
        return null
    }

    /**
     * Requests at most one result for the device's default locale and takes the first one if
     * present.
     */
    private fun getAddress(latitude: Double, longitude: Double): Address? {
        return try {
            Geocoder(context, Locale.getDefault())
                .getFromLocation(latitude, longitude, 1)
                ?.firstOrNull()
        } catch (ex: Exception) {
            // Any geocoder exception, such as an unavailable service or invalid coordinates, is
            // swallowed so the caller just sees null.
            ex.localizedMessage
            null
        }
    }

    /**
     * Builds the thoroughfare followed by a house number. Every 'N', 'n', 'o' and '.' is stripped
     * from subThoroughfare before it is prefixed with "No.". For example, thoroughfare "Main St"
     * with subThoroughfare "No.12" becomes "Main St No.12". With no subThoroughfare the result is
     * "Main St " with a trailing space. A null or empty thoroughfare returns null.
     */
    private fun getDisplayAddress(address: Address): String? {
        return address.thoroughfare?.takeIf { it.isNotEmpty() }?.let {
            "$it ${address.subThoroughfare?.replace(Regex("([Nno\\.])"), "")?.let { "No.$it" } ?: ""}"
        }
    }
}
