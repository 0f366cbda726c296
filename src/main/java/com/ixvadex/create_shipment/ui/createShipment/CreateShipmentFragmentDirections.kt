/*
 * Builds the navigation directions for each action that leaves the create-shipment screen. Actions
 * without arguments wrap only an action id in ActionOnlyNavDirections. Actions with arguments use
 * private data classes whose getArguments packs their fields into a Bundle under fixed keys, and
 * the destination must read those same keys. The outer constructor and the argument classes are
 * private, so callers can only get directions through the companion functions.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes

import java.io.Serializable

class CreateShipmentFragmentDirections private constructor() {

    companion object {
        /**
         * When type is omitted it defaults to 0, so the destination still receives a "type" entry
         * of 0 rather than finding the key absent.
         */
        fun actionCreateShipmentFragmentToPackageDetailFragment(type: Int = 0): NavDirections =
            ActionCreateShipmentFragmentToPackageDetailFragment(type)

        fun actionCreateShipmentFragmentToDonationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createShipmentFragment_to_donationFragment)

        fun actionCreateShipmentFragmentToLocationDetailFragment(type: Int = 0): NavDirections =
            ActionCreateShipmentFragmentToLocationDetailFragment(type)

        fun actionCreateShipmentFragmentToPaymentSummaryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createShipmentFragment_to_paymentSummaryFragment)

        fun actionCreateShipmentFragmentToItemTypeFragment(itemTypes: SelectedItemTypes?): NavDirections =
            ActionCreateShipmentFragmentToItemTypeFragment(itemTypes)

        fun actionCreateShipmentFragmentToEstimateTimeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createShipmentFragment_to_estimateTimeFragment)

        fun actionCreateShipmentFragmentToWasteType(type: Int = 0): NavDirections =
            ActionCreateShipmentFragmentToWasteType(type)

        fun actionCreateShipmentFragmentToOnBoardingRecycle(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createShipmentFragment_to_onBoardingRecycle)

        fun actionCreateShipmentFragmentToAddressListBankWaste(): NavDirections =
            ActionOnlyNavDirections(R.id.action_createShipmentFragment_to_addressListBankWaste)

        fun actionCreateShipmentFragmentToSearchAddressFragment(type: Int = 0, keywordPickup: String = "", keywordDelivery: String = ""): NavDirections =
            ActionCreateShipmentFragmentToSearchAddressFragment(type, keywordPickup, keywordDelivery)

    }

    /**
     * Being a data class gives structural equality, so two directions built with the same type
     * compare equal.
     */
    private data class ActionCreateShipmentFragmentToPackageDetailFragment(val type: Int = 0) : NavDirections {
        override fun getActionId() = R.id.action_createShipmentFragment_to_packageDetailFragment

        /**
         * A new Bundle is built on every call, so changing one returned Bundle does not affect
         * later calls.
         */
        override fun getArguments() = Bundle().apply {
            putInt("type", type)
        }
    }

    private data class ActionCreateShipmentFragmentToLocationDetailFragment(val type: Int = 0) : NavDirections {
        override fun getActionId() = R.id.action_createShipmentFragment_to_locationDetailFragment

        override fun getArguments() = Bundle().apply {
            putInt("type", type)
        }
    }

    private data class ActionCreateShipmentFragmentToItemTypeFragment(val itemTypes: SelectedItemTypes?) : NavDirections {
        override fun getActionId() = R.id.action_createShipmentFragment_to_itemTypeFragment

        override fun getArguments() = Bundle().apply {
            // The test checks the declared class, not the value, so a null itemTypes still takes
            // this branch and is stored as a null entry under "itemTypes". Parcelable wins when
            // the type implements both interfaces.
            if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
                putParcelable("itemTypes", itemTypes as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
                putSerializable("itemTypes", itemTypes as Serializable?)
            } else {
                // This depends only on the type, so if it is reached it is reached on every call,
                // whatever value was passed.
                throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    private data class ActionCreateShipmentFragmentToWasteType(val type: Int = 0) : NavDirections {
        override fun getActionId() = R.id.action_createShipmentFragment_to_wasteType

        override fun getArguments() = Bundle().apply {
            putInt("type", type)
        }
    }


    /**
     * Omitted keywords are stored as empty strings rather than left out, so the destination always
     * finds both keyword keys.
     */
    private data class ActionCreateShipmentFragmentToSearchAddressFragment(val type: Int = 0, val keywordPickup: String = "", val keywordDelivery: String = "") : NavDirections {
        override fun getActionId() = R.id.action_createShipmentFragment_to_searchAddressFragment

        override fun getArguments() = Bundle().apply {
            putInt("type", type)
            // The keys are snake_case while the properties are camelCase, so a reader must use
            // "keyword_pickup" and "keyword_delivery" exactly.
            putString("keyword_pickup", keywordPickup)
            putString("keyword_delivery", keywordDelivery)
        }
    }
}
