/*
 * Supplies one argument-free navigation action from the new-contact screen to the
 * location-selection screen.
 */
package com.ixvadex.pages.locationSelector.newContact

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ixvadex.R

/**
 * The private constructor leaves the companion function as the only way to use it.
 */
class NewContactFragmentDirections private constructor() {
  companion object {
    fun actionNewContactFragmentToSelectLocationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_newContactFragment_to_selectLocationFragment)
  }
}
