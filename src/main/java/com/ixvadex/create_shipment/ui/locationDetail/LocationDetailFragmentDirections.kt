/*
 * Builds the navigation requests for each action that leaves the location detail screen. Callers
 * use the companion factories, which return the NavDirections interface so the private data
 * classes stay hidden. Each data class's getArguments packs its fields into a new Bundle under
 * fixed string keys that the destination reads back. Actions with no arguments use
 * ActionOnlyNavDirections instead. Every integer type argument defaults to 0 and is passed through
 * unchanged.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

/**
 * The private constructor means no instance is ever created; all use goes through the companion
 * object.
 */
class LocationDetailFragmentDirections private constructor() {
    private data class ActionLocationDetailFragmentToDeliveryInstructionFragment(
        val value: String,
        val name: String,
        val phone: String,
        val note: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_locationDetailFragment_to_deliveryInstructionFragment

        /**
         * All four strings are non-null and always written, so the destination receives each key
         * even when its value is an empty string.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("value", this.value)
            result.putString("name", this.name)
            result.putString("phone", this.phone)
            result.putString("note", this.note)
            return result
        }
    }

    /**
     * This action targets the same screen again, with only the type argument carried over.
     */
    private data class ActionLocationDetailFragmentToLocationDetailFragment(
        val type: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_locationDetailFragment_to_locationDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("type", this.type)
            return result
        }
    }

    private data class ActionLocationDetailFragmentToSearchAddressFragment(
        val type: Int = 0,
        val keywordPickup: String = "",
        val keywordDelivery: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_locationDetailFragment_to_searchAddressFragment

        /**
         * The Kotlin names differ from the Bundle keys: keywordPickup is stored as
         * "keyword_pickup". Default empty keywords are still written as empty strings, not left
         * out.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("type", this.type)
            result.putString("keyword_pickup", this.keywordPickup)
            result.putString("keyword_delivery", this.keywordDelivery)
            return result
        }
    }

    private data class ActionLocationDetailFragmentToPackageDetailFragment(
        val type: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_locationDetailFragment_to_packageDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("type", this.type)
            return result
        }
    }

    private data class ActionLocationDetailFragmentToWasteType(
        val type: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_locationDetailFragment_to_wasteType

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("type", this.type)
            return result
        }
    }

    /**
     * Being data classes, two directions with equal arguments compare equal.
     */
    companion object {
        fun actionLocationDetailFragmentToDeliveryInstructionFragment(
            value: String,
            name: String,
            phone: String,
            note: String
        ): NavDirections =
            ActionLocationDetailFragmentToDeliveryInstructionFragment(value, name, phone, note)

        fun actionLocationDetailFragmentToLocationDetailFragment(type: Int = 0): NavDirections =
            ActionLocationDetailFragmentToLocationDetailFragment(type)

        fun actionLocationDetailFragmentToSearchAddressFragment(
            type: Int = 0,
            keywordPickup: String = "",
            keywordDelivery: String = ""
        ): NavDirections =
            ActionLocationDetailFragmentToSearchAddressFragment(type, keywordPickup, keywordDelivery)

        fun actionLocationDetailFragmentToPackageDetailFragment(type: Int = 0): NavDirections =
            ActionLocationDetailFragmentToPackageDetailFragment(type)

        /**
         * ActionOnlyNavDirections carries only the action id and an empty argument Bundle.
         */
        fun actionLocationDetailFragmentToDonationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_locationDetailFragment_to_donationFragment)

        fun actionLocationDetailFragmentToSelectServiceFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_locationDetailFragment_to_selectServiceFragment)

        fun actionLocationDetailFragmentToWasteType(type: Int = 0): NavDirections =
            ActionLocationDetailFragmentToWasteType(type)

        // Opens the counter picker for the edited side (type is the route type).
        fun actionCounterEditLocation(type: Int = 0): NavDirections = object : NavDirections {
            // This id comes from com.ixvadex.R, not the module's own R class used by the other
            // actions.
            override fun getActionId(): Int = com.ixvadex.R.id.pickCounterFragment
            // A fresh Bundle is built on every call from the captured type. Because this is an
            // anonymous object and not a data class, two instances never compare equal.
            override fun getArguments(): Bundle = Bundle().apply { putInt("type", type) }
        }
    }
}
