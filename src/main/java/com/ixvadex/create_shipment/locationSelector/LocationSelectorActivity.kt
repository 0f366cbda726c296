package com.ixvadex.create_shipment.locationSelector

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvadex.Constants
import com.ixvadex.builder.LocationSelector
import com.ixvadex.data.model.shipment.Location
import org.json.JSONObject

/**
 * Opened by class name (ModuleNavigator.LOCATION_SELECTOR) by screens outside the shipment flow: picks a
 * place with the app's location picker and hands it back under location_selector_result as a JSON string.
 * A cancelled pick closes this screen with no result.
 */
class LocationSelectorActivity : AppCompatActivity() {
    private val locationSelector by lazy {
        LocationSelector.Builder(this)
            .isForShipment(false)
            .addOnLocationSelectListener { _, location -> finishWith(location) }
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) locationSelector.show(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) locationSelector.onActivityResult(requestCode, resultCode, data) else finish()
    }

    private fun finishWith(location: Location?) {
        location?.let {
            val result = JSONObject()
                .put("address", it.address)
                .put("displayAddress", it.displayAddress)
                .put("province", it.province)
                .put("regency", it.regency)
                .put("district", it.district)
                .put("long", it.longitude)
                .put("lat", it.latitude)
                .put("zipCode", it.zipCode)
                .put("administrative_areas", it.administrativeArea)
            setResult(RESULT_OK, Intent().putExtra(Constants.LOCATION_SELECTOR_RESULT, result.toString()))
        }
        finish()
    }
}
