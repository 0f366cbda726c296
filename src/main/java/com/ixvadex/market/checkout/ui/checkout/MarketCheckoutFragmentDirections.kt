/*
 * Builds the navigation directions that leave the checkout screen. The action to the payment
 * method screen carries no arguments. The action to the location detail screen carries an Int
 * type, 0 by default, in its Bundle.
 */
package com.ixvadex.market.checkout.ui.checkout

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.market.R

class MarketCheckoutFragmentDirections private constructor() {
  private data class ActionMarketCheckoutFragmentToMarketLocationDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_marketCheckoutFragment_to_marketLocationDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The destination must read the argument under this same "type" key.
      result.putInt("type", this.type)
      return result
    }
  }

  companion object {
    fun actionMarketCheckoutFragmentToMarketPaymentMethodFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_marketCheckoutFragment_to_marketPaymentMethodFragment)

    fun actionMarketCheckoutFragmentToMarketLocationDetailFragment(type: Int = 0):
        NavDirections =
        ActionMarketCheckoutFragmentToMarketLocationDetailFragment(type)
  }
}
