/*
 * Builds the navigation action from the location detail screen to the delivery instruction screen.
 * Callers go through the companion factory, which hides the private action class; that class
 * reports its action id from R and packs its four strings into a new Bundle each time navigation
 * asks for arguments.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvadex.market.R

/**
 * The private constructor leaves the companion factory as the only way in.
 */
class MarketLocationDetailFragmentDirections private constructor() {
    private data class ActionMarketLocationDetailFragmentToMarketDeliveryInstructionFragment(
        val value: String,
        val name: String,
        val phone: String,
        val note: String
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_marketLocationDetailFragment_to_marketDeliveryInstructionFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("value", this.value)
                result.putString("name", this.name)
                result.putString("phone", this.phone)
                result.putString("note", this.note)
                return result
            }
    }

    companion object {
        fun actionMarketLocationDetailFragmentToMarketDeliveryInstructionFragment(
            value: String,
            name: String,
            phone: String,
            note: String
        ): NavDirections =
            ActionMarketLocationDetailFragmentToMarketDeliveryInstructionFragment(value, name, phone, note)
    }
}
