/*
 * Collects location-picker options through Builder, then opens either a full-screen
 * LocationActivity for a result or a LocationDialog, passing every option under the companion's
 * keys. Each show call saves the chosen mode in `type`, so the host must forward onActivityResult
 * to this same instance for the pick to reach onLocationSelect. Dialog buttons either report
 * straight to the listeners or reopen the activity through show with a derived mode.
 */
package com.ixvadex.builder

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvadex.DialogUtils
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.pages.locationSelector.LocationActivity
import com.ixvadex.pages.locationSelector.LocationDialog

class LocationSelector private constructor(
    val activity: AppCompatActivity?,
    val asGuest: Boolean?,
    val serviceType: String?="",
    val shipmentType: String?="",
    val withHomeButton: Boolean?,
    val withAddNewButton: Boolean?,
    val withContactDetail: Boolean?,
    val forShipment: Boolean? = true,
    val onLocationSelect: ((type: Int, location: Location?) -> Unit)?,
    val onActionSelect: ((type: Int) -> Unit)?
) {
    /**
     * Passed with every launch from show and compared in onActivityResult, so results for other
     * request codes are ignored.
     */
    private val requestCode = 19923
    /**
     * Last mode passed to show or showDialog; onActivityResult reports this value, so a second
     * launch before a result arrives replaces it.
     */
    private var type = 0
    private var title = ""
    private var hint = ""

    /**
     * Defaults: flags false except forShipment true, strings empty, listeners null. build passes
     * them unchanged to the private constructor, the only way to create a LocationSelector.
     */
    data class Builder(private var activity: AppCompatActivity) {
        private var asGuest: Boolean? = false
        private var serviceType: String? = ""
        private var shipmentType: String? = ""
        private var withHomeButton: Boolean? = false
        private var withAddNewButton: Boolean? = false
        private var withContactDetail: Boolean? = false
        private var forShipment: Boolean? = true
        private var onLocationSelect: ((type: Int, location: Location?) -> Unit)? = null
        private var onActionSelect: ((type: Int) -> Unit)? = null

        fun asGuest(asGuest: Boolean) = apply {
            this.asGuest = asGuest
        }

        fun serviceType(serviceType: String) = apply { this.serviceType = serviceType }
        fun shipmentType(shipmentType: String) = apply { this.shipmentType = shipmentType }
        fun isHomeButtonShow(isShow: Boolean) = apply {
            this.withHomeButton = isShow
        }

        fun isWithAddNewButtonShow(isShow: Boolean) = apply {
            this.withAddNewButton = isShow
        }

        fun isWithContactDetail(isShow: Boolean) = apply {
            this.withContactDetail = isShow
        }

        fun isForShipment(value: Boolean) = apply {
            this.forShipment = value
        }

        fun addOnLocationSelectListener(onSelect: (type: Int, location: Location?) -> Unit) = apply {
            this.onLocationSelect = onSelect
        }

        fun addOnActionSelectListener(onSelect: (type: Int) -> Unit) = apply {
            this.onActionSelect = onSelect
        }


        fun build() = LocationSelector(
            activity,
            asGuest,
            serviceType,
            shipmentType,
            withHomeButton,
            withAddNewButton,
            withContactDetail,
            forShipment,
            onLocationSelect,
            onActionSelect
        )

    }

    /**
     * Extras from `extra` go in first, so any of its keys that match the fixed keys below are
     * overwritten by the named values. Nothing is launched when activity is null.
     */
    fun show(type: Int, title: String? = null, hint: String? = null, location: Location? = null, extra: Bundle?=null) {
        this.type = type

        val intent = Intent(activity, LocationActivity::class.java)
        intent.putExtras(extra?:Bundle())
        intent.putExtra(TITLE, title)
        intent.putExtra(HINT, hint)
        intent.putExtra(TYPE, type)
        intent.putExtra(AS_GUEST, asGuest)
        intent.putExtra(SERVICE_TYPE, serviceType)
        intent.putExtra(SHIPMENT_TYPE, shipmentType)
        intent.putExtra(WITH_HOME_BUTTON, withHomeButton)
        intent.putExtra(WITH_ADD_NEW_BUTTON, withAddNewButton)
        intent.putExtra(WITH_CONTACT_DETAIL, withContactDetail)
        intent.putExtra(FOR_SHIPMENT, forShipment)
        intent.putExtra(LOCATION, location)

        activity?.navigateForResultTo(requestCode, intent)
    }

    /**
     * Unlike show, null flags are replaced here because Bundle.putBoolean needs non-null values:
     * forShipment falls back to true, the others to false.
     */
    fun showDialog(type: Int, title: String? = null, hint: String? = null, location: Location? = null) {
        this.title = title?:""
        this.hint = hint?:""
        this.type = type

        val dialog = LocationDialog()
        val bundle = Bundle()
        bundle.putString(TITLE, title)
        bundle.putString(HINT, hint)
        bundle.putInt(TYPE, type)
        bundle.putBoolean(AS_GUEST, asGuest?:false)
        bundle.putString(SERVICE_TYPE, serviceType)
        bundle.putString(SHIPMENT_TYPE, shipmentType)
        bundle.putBoolean(WITH_HOME_BUTTON, withHomeButton?:false)
        bundle.putBoolean(WITH_ADD_NEW_BUTTON, withAddNewButton?:false)
        bundle.putBoolean(WITH_CONTACT_DETAIL, withContactDetail?:false)
        bundle.putBoolean(FOR_SHIPMENT, forShipment?:true)
        bundle.putParcelable(LOCATION, location)
        dialog.arguments = bundle
        // Inside these callbacks `type` is showDialog's parameter. Map, new-home, new-contact and
        // saved-address clicks reopen the activity with an even mode when type is 0 and the next
        // odd one otherwise; e.g. type 0 with a map click calls show(10), so this.type becomes 10
        // and onActivityResult later reports 10, not 0.
        dialog.listener = (object : LocationDialog.DialogListener {
            override fun onMapClicked(dialog: Dialog?) {
                show(if (type==0) 10 else 11)
                dialog?.dismiss()
            }

            override fun onNewHomeClicked(dialog: Dialog?, data: Location?) {
                val bundle = Bundle()
                // Marks the launch as adding a new home; it travels through show's extra beside
                // the regular keys.
                bundle.putBoolean(ADD_NEW_HOME, true)
                show(if (type==0) 16 else 17, extra=bundle)
                dialog?.dismiss()
            }

            override fun onNewContactClicked(dialog: Dialog?, data: Location) {
                show(if (type==0) 14 else 15, location = data)
                dialog?.dismiss()
            }

            override fun onSavedAddressClicked(dialog: Dialog?) {
                show(if (type==0) 12 else 13)
                dialog?.dismiss()
            }

            override fun onButtonClicked(dialog: Dialog?, data: Bundle) {
                // Reports the dialog's own pick at once with the original type, with no activity
                // round trip; location is null if the bundle lacks it.
                val location = data.getParcelable<Location>(LOCATION)

                onLocationSelect?.invoke(type, location)
                dialog?.dismiss()
            }


            override fun onBackClicked(dialog: Dialog?) {
                onActionSelect?.invoke(type)
                dialog?.dismiss()
            }
        })

        // No dialog is shown when activity is null.
        activity?.let {
            DialogUtils.showDialog(dialog, true, it.supportFragmentManager)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with another request code, or a non-OK result such as a cancel, is dropped
        // without calling any listener.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            when (type) {
                // Modes 16 and 17, the new-home launches from the dialog, do not call
                // onLocationSelect.
                16, 17 -> {

                }
                else -> {
                    // Null when data is null or has no LOCATION extra; the listener is still
                    // called, with null.
                    val location = data?.getParcelableExtra<Location>(LOCATION)

                    data?.apply {
                        this.extras?.keySet()?.forEach {
                            println("TAG LOCATIONSELECTOR onActivityResult $it ${this.extras?.get(it)}")
                        }
                    }
                    onLocationSelect?.invoke(type, location)
                }
            }
        }
    }

    companion object {
        const val TITLE = "title"
        const val AS_GUEST = "as_guest"
        const val HINT = "hint"
        const val TYPE = "type"
        const val SERVICE_TYPE = "service_type"
        const val SHIPMENT_TYPE = "shipment_type"
        const val WITH_HOME_BUTTON = "with_home_button"
        const val WITH_ADD_NEW_BUTTON = "with_add_new_button"
        const val WITH_CONTACT_DETAIL = "with_contact_detail"
        const val FOR_SHIPMENT = "for_shipment"
        const val LOCATION = "location"
        const val PICKUP_POSITION = "pickup_position"
        const val DESTINATION_POSITION = "destination_position"
        const val RESULT_ADD_NEW_BUTTON = 887
        const val ADD_NEW_HOME = "add_new_home"
    }
}
