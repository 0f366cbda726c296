package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.CounterConfirmationDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity

/**
 * Fragment for one shipment location; a map callback, and the place where rate and validation
 * errors from the view model become dialogs or input states.
 */
class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {
    var binding: FragmentLocationDetailBinding? = null
    private var isRateCalled = false
    /**
     * Set by the coverage and service errors (and by declining the counter dialog) to keep the
     * done button disabled. It is never cleared in this file.
     */
    private var oosOrOOC = false
    /**
     * 0 means the current location is the pickup and the drop-off content keys are used. Any other
     * value treats it as a delivery stop and uses the self-pickup keys.
     */
    private var routeType = 0
    private val currentLocation: Location

    class HandleErrorOkListener(
        private val error: AppError,
        private val fragment: LocationDetailFragment
    ) : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    class HandleErrorListener12 : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    class HandleErrorListener13 : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    class HandleErrorListener5 : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    // Maps an AppError to the matching dialog or behaviour.
    private fun handleError(error: AppError) {
        // Every error invalidates the quoted rate and clears the in-flight flag, so a later change
        // can request a rate again.
        getViewModel().rateValid = false
        this.isRateCalled = false
        if (error.type == ErrorType.INTERNET_ERROR) {
            // The no-internet screen returns its result under 2212. The return stops any dialog
            // from also being shown.
            getParentActivity().navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            return
        }
        if (error.type == ErrorType.OUTCOVERAGE) {
            this.oosOrOOC = true
            // Done is disabled before the dialog appears. recordOOC runs only when the user closes
            // it, not when it is shown.
            binding?.buttonDone?.setEnabled(false)
            // Falls back to "id". Any language other than "en" reads descriptionBahasa.
            val language = getViewModel().userData?.language ?: "id"
            val contentText = getViewModel().contentText?.firstOrNull { it.name == "out_of_coverage_area" }
            var string = activity?.getString(R.string.attention)
            if (string == null) {
                string = ""
            }
            var description = if (language == "en") contentText?.description else contentText?.descriptionBahasa
            if (description == null) {
                description = ""
            }
            var string3 = activity?.getString(R.string.close)
            if (string3 == null) {
                string3 = ""
            }
            showAlertDialog(string, description, string3, object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    recordOOC()
                }
            })
        } else if (error.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER) {
            val language = getViewModel().userData?.language ?: "id"
            val contentTexts2 = getViewModel().contentText?.firstOrNull {
                // The dialog key depends on routeType: 0 picks the self drop-off entry, any other
                // value picks the self-pickup entry.
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_title" else "paxelcounter_selfpickup_dialogue_title"
            }
            // Each label falls back in order: server content text for this route, then a string
            // resource, then "".
            var string4 = if (contentTexts2 != null) if (language == "en") contentTexts2.description else contentTexts2.descriptionBahasa else null
            if (string4 == null) {
                string4 = activity?.getString(R.string.attention)
                if (string4 == null) {
                    string4 = ""
                }
            }
            val contentText2 = getViewModel().contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_body" else "paxelcounter_selfpickup_dialogue_body"
            }
            var string6 = if (contentText2 != null) if (language == "en") contentText2.description else contentText2.descriptionBahasa else null
            if (string6 == null) {
                val equals = routeType == 0
                string6 = activity?.getString(if (equals) R.string.ooc_paxel_counter_pickup else R.string.ooc_paxel_counter_delivery)
                if (string6 == null) {
                    string6 = ""
                }
            }
            val contentText = getViewModel().contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_button_left" else "paxelcounter_selfpickup_dialogue_button_left"
            }
            var string2 = if (contentText != null) if (language == "en") contentText.description else contentText.descriptionBahasa else null
            if (string2 == null) {
                string2 = activity?.getString(R.string.later)
                if (string2 == null) {
                    string2 = ""
                }
            }
            val contentText3 = getViewModel().contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_button_right" else "paxelcounter_selfpickup_dialogue_button_right"
            }
            var string8: String? = null
            if (contentText3 != null) {
                string8 = if (language == "en") contentText3.description else contentText3.descriptionBahasa
            }
            var string9 = string8
            if (string9 == null) {
                string9 = activity?.getString(R.string.ok)
                if (string9 == null) {
                    string9 = ""
                }
            }
            val i: Int
            if (routeType == 0) {
                i = R.drawable.img_counter_confirmation_pickup
            } else {
                i = R.drawable.img_counter_confirmation_delivery
            }
            // The right-button text (string9) is passed before the left-button text (string2).
            val newInstance = CounterConfirmationDialog.newInstance(i, string4, string6, string9, string2)
            newInstance.setOkListener(HandleErrorOkListener(error, this))
            // Declining the counter option leaves the location unusable, the same as a plain
            // out-of-coverage error. Accepting only dismisses.
            newInstance.setCancelListener(object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    oosOrOOC = true
                    binding?.buttonDone?.setEnabled(false)
                }
            })
            activity?.let {
                DialogUtils.showDialog(newInstance, false, it.supportFragmentManager, CounterConfirmationDialog().TAG)
            }
        } else if (error.type == ErrorType.OUTSERVICE) {
            // Same lock as out of coverage, but closing this dialog records nothing.
            this.oosOrOOC = true
            binding?.buttonDone?.setEnabled(false)
            val languages = getViewModel().userData?.language ?: "id"
            val delete = getViewModel().contentText?.firstOrNull { it.name == "out_of_services" }
            var string11 = activity?.getString(R.string.attention)
            if (string11 == null) {
                string11 = ""
            }
            var errorMessage = if (languages == "en") delete?.description else delete?.descriptionBahasa
            if (errorMessage == null) {
                errorMessage = ""
            }
            var string12 = activity?.getString(R.string.close)
            if (string12 == null) {
                string12 = ""
            }
            showAlertDialog(string11, errorMessage, string12, HandleErrorListener5())
        } else if (error.type == ErrorType.OUTRADIUS) {
            var string13 = activity?.getString(R.string.form_title_error)
            if (string13 == null) {
                string13 = ""
            }
            var message = error.message
            if (message == null) {
                message = ""
            }
            var string14 = activity?.getString(R.string.okay)
            if (string14 == null) {
                string14 = ""
            }
            showAlertDialog(string13, message, string14, object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    val pickupLocation: Location
                    if (routeType == 0) {
                        // With routeType 0 the location being edited is the pickup. Otherwise the
                        // view model's pickup is reported.
                        pickupLocation = getCurrentLocation()
                    } else {
                        pickupLocation = getViewModel().currentPickupLocation
                    }
                    // A copy, so the edited stop can be placed or appended for the event without
                    // changing the view model's list.
                    val list = ArrayList(getViewModel().currentMultiDestinationLocation)
                    if (routeType != 0) {
                        // The stop at currentSequence is replaced when that index is in range. A
                        // negative or too-large sequence appends it as a new stop.
                        if (getViewModel().currentSequence >= 0 && list.size > getViewModel().currentSequence) {
                            list[getViewModel().currentSequence] = getCurrentLocation().apply {
                                this.packageSize = getViewModel().packageSize
                                this.selectedItemTypes = getViewModel().selectedItemTypes?.types ?: emptyList()
                                this.itemName = getViewModel().itemName
                            }
                        } else {
                            list.add(getCurrentLocation().apply {
                                this.packageSize = getViewModel().packageSize
                                this.selectedItemTypes = getViewModel().selectedItemTypes?.types ?: emptyList()
                                this.itemName = getViewModel().itemName
                            })
                        }
                    }
                    val hashMap = HashMap<String, String?>()
                    hashMap.put(
                        "Service Type",
                        if (getViewModel().shipmentServiceType.length == 0) "SAMEDAY" else getViewModel().shipmentServiceType
                    )
                    hashMap.put("Pickup Address", pickupLocation.address)
                    hashMap.put("Pickup City", pickupLocation.regency)
                    var index = 0
                    val iterator: Iterator<*> = list.iterator()
                    while (iterator.hasNext()) {
                        val location = iterator.next() as Location
                        var loc = ""
                        // The first stop gets unsuffixed keys and later stops are numbered from 2.
                        // With three stops: "Delivery Address", "Delivery Address 2", "Delivery
                        // Address 3".
                        if (index != 0) {
                            loc = " " + (index + 1)
                        }
                        hashMap.put("Delivery Address$loc", location.address)
                        hashMap.put("Delivery City$loc", location.regency)
                        index++
                    }
                    hashMap.put("App Version", Analytics.userAppVersion)
                    activity?.let { Analytics.recordEvent(it, "Out Of Radius", hashMap) }
                }
            })
        } else if (error.type == ErrorType.OUTDISTANCE) {
            var string15 = activity?.getString(R.string.form_title_error)
            if (string15 == null) {
                string15 = ""
            }
            var message = error.message
            if (message == null) {
                message = ""
            }
            var string16 = activity?.getString(R.string.okay)
            if (string16 == null) {
                string16 = ""
            }
            showAlertDialog(string15, message, string16, object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    val hashMap = HashMap<String, String?>()
                    hashMap.put(
                        "Service Type",
                        if (getViewModel().shipmentServiceType.length == 0) "SAMEDAY" else getViewModel().shipmentServiceType
                    )
                    hashMap.put(
                        "App Version",
                        Analytics.userAppVersion
                    )
                    activity?.let { Analytics.recordEvent(it, "Out Of Distance", hashMap) }
                }
            })
        } else if (error.type == ErrorType.PHONE_NUMBER_VALID) {
            val languages = getViewModel().userData?.language ?: "id"
            binding?.inputMessage?.visible()
            binding?.buttonDone?.setEnabled(false)
            binding?.phoneLayout?.background = context?.let {
                ContextCompat.getDrawable(
                    it, R.drawable.round_lightred_border
                ) }
            // The observer is bound to the view lifecycle. Each time this error arrives, another
            // observer is registered.
            getViewModel().phonevalidateError.observe(viewLifecycleOwner) {
                onPhoneValidateError(languages, this, it)
            }
        } else if (error.type == ErrorType.PHONE_LENGTH_VALID) {
            binding?.inputMessage?.visible()
            binding?.buttonDone?.setEnabled(false)
            binding?.phoneLayout?.background = context?.let {
                ContextCompat.getDrawable(
                    it, R.drawable.round_lightred_border
                ) }
            getViewModel().phonevalidatelenghtError.observe(viewLifecycleOwner) {
                onPhoneLengthError(this, it)
            }
        } else if (error.type == ErrorType.IADB_MAP_DATA_EMPTY) {
            // Unlike the other branches, the language comes straight from the view model with no
            // "id" default. Anything but "en" still reads descriptionBahasa.
            val languages = getViewModel().language

            val string17: String
            val delete = getViewModel().contentText?.firstOrNull { it.name == "generic_error" }
            val string18 = activity?.getString(R.string.attention)
            if (string18 != null) {
                string17 = string18
            } else {
                string17 = ""
            }
            var description = if (languages == "en") delete?.description else delete?.descriptionBahasa
            if (description == null) {
                description = ""
            }
            var string19 = activity?.getString(R.string.close)
            if (string19 == null) {
                string19 = ""
            }
            showAlertDialog(string17, description, string19, HandleErrorListener12())
        } else {
            // Any other error type shows the server message as is, with "" when it is null.
            var string20 = activity?.getString(R.string.form_title_error)
            if (string20 == null) {
                string20 = ""
            }
            var message2 = error.message
            if (message2 == null) {
                message2 = ""
            }
            var string21 = activity?.getString(R.string.okay)
            if (string21 == null) {
                string21 = ""
            }
            showAlertDialog(string20, message2, string21, HandleErrorListener13())
        }
    }
}
