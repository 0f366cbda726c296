/*
 * A screen that reads a "location" Parcelable extra and passes it to its Koin-provided
 * LockerViewModel after setting the layout.
 */
package com.ixvadex.locker

import android.os.Bundle
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.Location
import org.koin.androidx.viewmodel.ext.android.viewModel

class LockerActivity : BaseActivity() {
    override val viewModel: LockerViewModel by viewModel()

    /**
     * This is evaluated lazily on first access and is null when the intent has no "location"
     * extra.
     */
    private val currentLocation: Location? by lazy { intent.getParcelableExtra<Location>("location") }

    override fun onCreate(savedInstanceState: Bundle?) {
        // injectModule is called before super.onCreate, which is ahead of any access to viewModel.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_locker)

        // Assigning the property directly, rather than calling setLocation, does not start a
        // fetch.
        viewModel.currentLocation = currentLocation
    }
}
