/*
 * Builds argument-free navigation directions out of the saved-address destination: each factory
 * wraps one action ID in an ActionOnlyNavDirections for a NavController to follow.
 */
package com.ixvadex.pages.locationSelector.savedaddress

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.R

class SavedAddressFragmentDirections private constructor() {
    companion object {
        fun actionSavedAddressFragmentToNewContactFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_savedAddressFragment_to_newContactFragment)
        fun actionSavedAddressFragmentToSelectLocationFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_savedAddressFragment_to_selectLocationFragment)
    }
}
