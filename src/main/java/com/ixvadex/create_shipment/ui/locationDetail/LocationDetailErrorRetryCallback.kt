/*
 * Retry action for an error alert. It closes the dialog and rebuilds a Location from the JSON
 * payload carried by the error. It copies the form's current contact fields onto that location,
 * clears the fragment's rate flags and re-enables the Done button. It then resubmits the location
 * to the view model.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.filterPhone

internal class LocationDetailErrorRetryCallback(
    private val error: AppError,
    private val fragment: LocationDetailFragment
  ) : DialogCallback.AlertCallback {
      override fun onButtonClicked(dialog: Dialog) {
          dialog.dismiss()
          val gson = Gson()
          // Assumes error.data holds a JsonElement; any other type makes the cast throw before the
          // location is rebuilt.
          val location = gson.fromJson(error.data as JsonElement, Location::class.java)


          val name = fragment.binding?.textName?.text.toString().trim()
          val phoneText = fragment.binding?.textPhone?.text.toString().trim()
          var phone = ""
          if (phoneText.isNotEmpty()) {
              phone = fragment.binding?.phoneCodeText?.text.toString().filterPhone() + fragment.binding?.textPhone?.text.toString()
                  .trim()
          }
          val receiverPhone =
              fragment.binding?.textPhone?.text.toString().trim()
          val email =
              fragment.binding?.textEmail?.text.toString().trim()
          location.name = name
          // Phone is overwritten only when the number field has text, so a blank field keeps the
          // phone parsed from the payload.
          if (receiverPhone.isNotEmpty()) {
              location.phone = phone
          }
          location.email = email
          fragment.oosOrOOC =false
          fragment.binding?.buttonDone?.isEnabled = true
          fragment.isRateCalled = false
          fragment.viewModel.updateSearchLocation(location)
      }
  }
