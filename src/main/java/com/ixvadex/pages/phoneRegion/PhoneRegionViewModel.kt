/*
 * Turns a JSON array of country objects into the list shown by the region picker. regionSetup
 * parses the string off the main thread and refills the shared countries list. It then builds a
 * display list: the selected country first, then a "Current Location" header with the current
 * country, then one header per first letter followed by that letter's countries. The result is
 * posted to showCountryList on the main thread. Both country codes should be set before
 * regionSetup is called, because they are read only while the list is built.
 */
package com.ixvadex.pages.phoneRegion

import androidx.lifecycle.MutableLiveData
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PhoneRegionViewModel(val userRepository: UserRepository)  : BaseViewModel() {
    /**
     * A supervisor job lets the scope be cancelled as one unit in onCleared, so a parse still
     * running then is dropped.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    var selectedCountryCode: String = "ID"
    var currentCountryCode: String = "ID"
    /**
     * Cleared and refilled on each regionSetup call, so it holds the entries of the latest array
     * parsed.
     */
    var countries: MutableList<JSONObject> = mutableListOf()

    val showCountryList = MutableLiveData<List<JSONObject>>()

    fun regionSetup(regionString: String?) {
        uiScope.launch {
            // The list is built on the Default dispatcher, and the assignment runs back on Main
            // once withContext returns.
            showCountryList.value = withContext(Dispatchers.Default) {
                try {
                    val regions = JSONArray(regionString)
                    countries.clear()
                    (0 until regions.length()).forEach {
                        countries.add(regions.getJSONObject(it))
                    }
                    // selected country first, then the current location, then alphabetical sections
                    val tempList = mutableListOf<JSONObject>()
                    // If several entries share the selected code, only the first is placed at the
                    // top.
                    countries.filter { selectedCountryCode == it.optString("code", "") }
                        .apply {
                            if (isNotEmpty())
                                tempList.add(first())
                        }
                    // The header goes in only when a match exists, so no empty "Current Location"
                    // section appears.
                    countries.filter { currentCountryCode == it.optString("code", "") }.apply {
                        if (isNotEmpty()) {
                            tempList.add(JSONObject("{\"name\":\"Current Location\", \"isHeader\":true}"))
                            tempList.add(first())
                        }
                    }
                    // The key is the uppercased first character of the name, so "india" and
                    // "Iceland" share section I. Sections come out in the order each letter first
                    // appears in the array. The selected and current countries also appear again
                    // in their letter sections.
                    countries.groupBy { it.optString("name", " ")[0].uppercaseChar() }
                        .entries.mapIndexed { index, entry ->
                            entry.key
                        }.apply {
                            forEach {
                                tempList.add(JSONObject("{\"name\":${it}, \"isHeader\":true}"))
                                tempList.addAll(countries.filter { item ->
                                    it == item.optString(
                                        "name",
                                        " "
                                    )[0].uppercaseChar()
                                }
                                    .sortedWith { a, b ->
                                        compareValues(
                                            a.optString("name"),
                                            b.optString("name")
                                        )
                                    })
                            }
                        }
                    return@withContext tempList
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A malformed array gives an empty list.
                    return@withContext mutableListOf<JSONObject>()
                }
            }
        }
    }
}
