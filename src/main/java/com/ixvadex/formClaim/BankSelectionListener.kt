/*
 * Handles a pick in the bank filter dialog by closing the dialog, showing the picked text on the
 * bankName button and storing the matching bank entry in the fragment's view model.
 */
package com.ixvadex.formClaim

import android.app.Dialog
import android.widget.Button
import com.ixvadex.account.R
import com.ixvadex.dialog.SelectionFilterDialog
import com.ixvadex.extension.getString

class BankSelectionListener(
    private val fragment: FormClaimInputFragment
) : SelectionFilterDialog.DialogListener {
    override fun onItemClicked(dialog: Dialog, data: String) {
        dialog.dismiss()
        fragment.view!!.findViewById<Button>(R.id.bankName).text = data
        // The first entry whose "name" equals the picked text wins; if none matches, selectedBank
        // keeps its earlier value even though the button already shows the new name.
        fragment.viewModel.bankListObject.find {
            it.getString("name") == data
        }?.let {
            fragment.viewModel.selectedBank = it
        }
    }
}
