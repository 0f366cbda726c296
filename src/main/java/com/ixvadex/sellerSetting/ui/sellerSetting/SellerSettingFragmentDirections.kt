/*
 * Builds the argument-free navigation action that leads from seller settings to the seller balance
 * screen.
 */
package com.ixvadex.sellerSetting.ui.sellerSetting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.account.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class SellerSettingFragmentDirections private constructor() {
  companion object {
    fun actionSellerSettingFragmentToSellerBalanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_sellerSettingFragment_to_sellerBalanceFragment)
  }
}
