/*
 * Keeps two small lists on the device as JSON strings in Prefs: temporary payment records and
 * recent locker locations. Every method runs on the injected dispatcher, IO by default, and reads
 * the whole string, parses it with Gson, changes it and writes the whole list back; an absent
 * value counts as an empty list. All methods except updateLocationLockerHistory turn any exception
 * into Result.Error.
 */
package com.ixvadex.data.source.locker

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.locker.RentLockerPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.extension.toErrorResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher can be swapped, so callers can run the Prefs and Gson work on another context.
 */
class LockerLocalDataSource(
    private val prefs: Prefs,
    private val dispatcher: CoroutineContext = Dispatchers.IO
) {

    /**
     * Appends the record to the end without checking its id, so saving the same id twice stores
     * two entries.
     */
    suspend fun saveDataPaymentTemporary(dataPaymentTemporary: DataPaymentTemporary): Result<String> {
        return withContext(dispatcher) {
            try {
                val jsonListPayments = prefs.listDataPaymentTemporary ?: "[]"
                // The TypeToken asks for a MutableList so the parsed list can be appended to in
                // place.
                val listPaymentObj: MutableList<DataPaymentTemporary> = Gson().fromJson(
                    jsonListPayments,
                    object : TypeToken<MutableList<DataPaymentTemporary>>() {}.type
                )
                listPaymentObj.add(dataPaymentTemporary)
                prefs.listDataPaymentTemporary = Gson().toJson(listPaymentObj)
                // The success message includes the JSON string just written, read back from prefs.
                Result.Success("Save data payment temporary Success! " + prefs.listDataPaymentTemporary)
            } catch (e: Exception) {
                Result.Error(e.toErrorResponse())
            }
        }
    }

    suspend fun discardDataPaymentTemporary(id: String): Result<String> {
        return withContext(dispatcher) {
            try {
                val jsonListPayments = prefs.listDataPaymentTemporary ?: "[]"
                val listPaymentObj: MutableList<DataPaymentTemporary> = Gson().fromJson(
                    jsonListPayments,
                    object : TypeToken<MutableList<DataPaymentTemporary>>() {}.type
                )
                // Removes every entry with that id; an unknown id leaves the list unchanged and
                // still reports success.
                listPaymentObj.removeAll { it.id == id }
                prefs.listDataPaymentTemporary = Gson().toJson(listPaymentObj)
                Result.Success("Discard data payment temporary Success")
            } catch (e: Exception) {
                Result.Error(e.toErrorResponse())
            }
        }
    }

    suspend fun getDataPaymentTemporary(): Result<List<DataPaymentTemporary>> {
        return withContext(dispatcher) {
            try {
                val jsonListPayments = prefs.listDataPaymentTemporary ?: "[]"
                // Entries come back in the order they were saved.
                val listPaymentObj: MutableList<DataPaymentTemporary> = Gson().fromJson(
                    jsonListPayments,
                    object : TypeToken<List<DataPaymentTemporary>>() {}.type
                )
                Result.Success(listPaymentObj)
            } catch (e: Exception) {
                Result.Error(e.toErrorResponse())
            }
        }
    }

    suspend fun getLocationLockerHistory(): Result<List<Location>> {
        return withContext(dispatcher) {
            try {
                // Locations come back oldest first, the order updateLocationLockerHistory keeps.
                val jsonListLocation = prefs.locationLockerHistory ?: "[]"
                val listLocationObj = Gson().fromJson(
                    jsonListLocation,
                    object : TypeToken<List<Location>>() {}.type
                ) as List<Location>
                Result.Success(listLocationObj)
            } catch (e: Exception) {
                Result.Error(e.toErrorResponse())
            }
        }
    }

    /**
     * Unlike the other methods, parse or storage errors are not caught here and reach the caller.
     */
    suspend fun updateLocationLockerHistory(rentLockerPayload: RentLockerPayload) {
        withContext(dispatcher) {
            val jsonListLocation = prefs.locationLockerHistory
            val currentLocation = rentLockerPayload.location
            if (jsonListLocation != null) {
                val listLocationObj = Gson().fromJson(
                    jsonListLocation,
                    object : TypeToken<MutableList<Location>>() {}.type
                ) as MutableList<Location>

                if (currentLocation != null) {
                    // A location counts as already stored only when address, longitude and
                    // latitude all match exactly; a match leaves the list and its order unchanged.
                    val item = listLocationObj.filter { location ->
                        location.address == currentLocation.address &&
                                location.longitude == currentLocation.longitude &&
                                location.latitude == currentLocation.latitude
                    }
                    if (item.isEmpty()) {
                        listLocationObj.add(currentLocation)
                        // Caps the history at five: with five stored, a new sixth location makes
                        // the size 6, so index 0, the oldest, is dropped and five remain.
                        if (listLocationObj.size > 5) {
                            listLocationObj.removeAt(0)
                        }
                    }
                }

                prefs.locationLockerHistory = Gson().toJson(listLocationObj)
            } else {
                // With no stored history, a null location writes an empty list, so later calls
                // take the parsing branch.
                val listDataLocation = listOfNotNull(currentLocation)
                prefs.locationLockerHistory = Gson().toJson(listDataLocation)
            }
        }
    }
}
