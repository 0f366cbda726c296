/*
 * Supplies one argument-free navigation action from the point-on-map screen to the new-contact
 * screen.
 */
package com.ixvadex.pages.locationSelector.pointOnMap

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ixvadex.R

class PointOnMapFragmentDirections private constructor() {
  companion object {
    /**
     * Carries only the action ID, so the destination receives no arguments.
     */
    fun actionPointOnMapFragmentToNewContactFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_pointOnMapFragment_to_newContactFragment)
  }
}
