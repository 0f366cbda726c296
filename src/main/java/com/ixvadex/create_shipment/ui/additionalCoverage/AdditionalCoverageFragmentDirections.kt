/*
 * Builds the navigation action from the additional coverage screen to the HVS criteria screen. The
 * companion factory wraps both selections in a private NavDirections. The navigation component
 * then takes the destination from getActionId and the arguments from getArguments. The Bundle uses
 * the keys "itemTypes" and "hvsCriterias", the same keys AdditionalCoverageFragmentArgs uses.
 */
package com.ixvadex.create_shipment.ui.additionalCoverage

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import java.io.Serializable

/**
 * The private constructor means the class is used only through its companion factory.
 */
class AdditionalCoverageFragmentDirections private constructor() {
    /**
     * Being private, this type is visible to callers only as NavDirections, and as a data class it
     * compares equal by its two selections.
     */
    private data class ActionAdditionalCoverageFragmentToHvsCriteriaFragment(
        val itemTypes: SelectedItemTypes?,
        val hvsCriterias: SelectedHvsCriteria?
    ) : NavDirections {
        /**
         * This resource id names the action in the navigation graph and selects the destination.
         */
        override fun getActionId(): Int =
            R.id.action_additionalCoverageFragment_to_hvsCriteriaFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // As in toBundle, Parcelable wins over Serializable, and a null selection is still
                // written under its key.
                if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
                    result.putParcelable("itemTypes", this.itemTypes as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
                    result.putSerializable("itemTypes", this.itemTypes as Serializable?)
                } else {
                    throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
                    result.putParcelable("hvsCriterias", this.hvsCriterias as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
                    result.putSerializable("hvsCriterias", this.hvsCriterias as Serializable?)
                } else {
                    throw UnsupportedOperationException(SelectedHvsCriteria::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Both selections may be null, and each is passed into the Bundle as-is under its key.
         */
        fun actionAdditionalCoverageFragmentToHvsCriteriaFragment(
            itemTypes: SelectedItemTypes?,
            hvsCriterias: SelectedHvsCriteria?
        ): NavDirections =
                ActionAdditionalCoverageFragmentToHvsCriteriaFragment(itemTypes, hvsCriterias)
    }
}
