/*
 * Supplies the navigation actions away from the balance screen. The private constructor leaves
 * only the companion factories, and each wraps an action id in ActionOnlyNavDirections, which
 * carries no arguments.
 */
package com.ixvadex.sellerSetting.ui.sellerBalance

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.account.R

class SellerBalanceFragmentDirections private constructor() {
    companion object {
        fun actionSellerBalanceFragmentToSellerTransactionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sellerBalanceFragment_to_sellerTransactionFragment)

        fun actionSellerBalanceFragmentToSellerBankAccountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sellerBalanceFragment_to_sellerBankAccountFragment)
    }
}
