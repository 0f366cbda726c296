/*
 * Navigation directions from the location selection screen. Each companion function wraps one
 * action ID in an argument-free ActionOnlyNavDirections for NavController.navigate. The private
 * constructor leaves the companion functions as the only entry point.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.R

class SelectLocationFragmentDirections private constructor() {
    companion object {
        fun actionSelectLocationFragmentToPointOnMapFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_selectLocationFragment_to_pointOnMapFragment)

        fun actionSelectLocationFragmentToNewContactFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_selectLocationFragment_to_newContactFragment)
        fun actionSelectLocationFragmentToSavedAddressFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_selectLocationFragment_to_savedAddressFragment)
    }
}
