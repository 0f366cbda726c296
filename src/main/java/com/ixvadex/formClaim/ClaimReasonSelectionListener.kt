/*
 * Handles a pick in the claim reason dialog by closing it, showing the text on the claimReason
 * button and storing the matching reason in the view model; the upload-document check may then
 * run.
 */
package com.ixvadex.formClaim

import android.app.Dialog
import android.widget.Button
import com.ixvadex.account.R
import com.ixvadex.component.DecimalEditText
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.getString

class ClaimReasonSelectionListener(
    private val fragment: FormClaimInputFragment
) : SelectionDialog.DialogListener {
    override fun onItemClicked(dialog: Dialog, data: String) {
        dialog.dismiss()
        fragment.view!!.findViewById<Button>(R.id.claimReason).text = data
        fragment.viewModel.claimReasonsObject.find {
            // Either the "description" or the "description_en" field may match, so a pick works
            // whichever of the two texts the dialog listed.
            it.getString("description") == data || it.getString("description_en") == data
        }?.let {
            fragment.viewModel.selectedClaimReason = it
            val amount = fragment.view!!.findViewById<DecimalEditText>(R.id.submissionAmount).text.toString()
            // The document check runs only once an amount has been typed; with an empty amount
            // field, picking a reason only records it.
            if (amount.isNotEmpty()) {
                fragment.checkForUploadDocument()
            }
        }
    }
}
