/*
 * Screen offering two routes to the locker search activity: entering a location, or using the
 * current location. Both buttons first record an analytics event and then navigate by class name
 * through ModuleNavigator. The current-location route also passes use_current_location=true in a
 * bundle. onCreate calls injectModule before super.onCreate, then sets the layout, records the
 * page events and wires the buttons.
 */
package com.ixvadex.locker.searchOrUseCurrentLocation

import android.os.Bundle
import android.widget.Button

import com.ixvadex.Analytics
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseActivity
import com.ixvadex.locker.R
import com.ixvadex.locker.injectModule
import com.ixvadex.locker.search.SearchLockerViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchOrUseCurrentLocationActivity : BaseActivity() {
    override val viewModel: SearchLockerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_or_use_current_location)

        // Runs on every onCreate, so it is recorded again each time the activity is recreated.
        Analytics.recordEvent(applicationContext, "PaxelBox First Booking Page")

        setBackButton()
        setup()
        netCorePxBoxNudges()
    }

    private fun setup() {
        // Records an event with an empty data map, then opens search with no extras.
        findViewById<Button>(R.id.searchBtnOption).setOnClickListener {
            val eventDataMap = hashMapOf<String, Any>(
            )
            Analytics.recordEvent(applicationContext, "Input Location (Locker)", eventDataMap)

            ModuleNavigator().navigate(this,
                "com.ixvadex.locker.search.SearchLockerActivity"
            )
        }
        // Opens the same search screen, adding the flag that asks it to use the current location.
        findViewById<Button>(R.id.currentBtn).setOnClickListener {
            val eventDataMap = hashMapOf<String, Any>(
            )
            Analytics.recordEvent(applicationContext, "Use My Current Location (Locker)", eventDataMap)

            ModuleNavigator().navigate(this, "com.ixvadex.locker.search.SearchLockerActivity",
                bundle = Bundle().apply { putBoolean("use_current_location", true) })
        }
    }

    /**
     * Sends a "Page View" event carrying the app version and a fixed page title.
     */
    private fun netCorePxBoxNudges(){
        val eventDataMap = hashMapOf<String, Any>(
            "App Version" to Analytics.getUserAppVersion(),
            "Page Title" to "PaxelBox Locker Search Page"
        )
        Analytics.recordEvent(applicationContext, "Page View", eventDataMap)
    }
}
