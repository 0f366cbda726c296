/*
 * Builds the navigation action from the bank-account screen to the create-account screen, carrying
 * bank name, account name and account number as string arguments. Callers reach it only through
 * the companion factory, which returns it typed as NavDirections, so the data class stays private.
 */
package com.ixvadex.sellerSetting.ui.sellerBankAccount

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvadex.account.R

class SellerBankAccountFragmentDirections private constructor() {
    private data class ActionSellerBankAccountFragmentToSellerCreateBankAccountFragment(val bankName: String, val accountName: String, val accountNumber: String): NavDirections {
        override fun getActionId(): Int = R.id.action_sellerBankAccountFragment_to_sellerCreateBankAccountFragment

        /**
         * Each call builds a new Bundle whose keys are the argument names.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("bankName", this.bankName)
                result.putString("accountName", this.accountName)
                result.putString("accountNumber", this.accountNumber)
                return result
            }
    }

    companion object {
        fun actionSellerBankAccountFragmentToSellerCreateBankAccountFragment(bankName: String, accountName: String, accountNumber: String): NavDirections{
            return ActionSellerBankAccountFragmentToSellerCreateBankAccountFragment(bankName, accountName, accountNumber)
        }
    }
}
