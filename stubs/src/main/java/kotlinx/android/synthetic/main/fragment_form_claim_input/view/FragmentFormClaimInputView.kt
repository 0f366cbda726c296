// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_form_claim_input (View receivers).
package kotlinx.android.synthetic.main.fragment_form_claim_input.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.account.R
import com.ixvadex.component.DecimalEditText

/**
 * Each !! here throws NullPointerException as soon as an id is not found under the receiver view,
 * while the plugin's synthetic property returns null there and lets callers test for it.
 */
val View.accountNumber: EditText get() = findViewById(R.id.accountNumber)!!
val View.bankName: Button get() = findViewById(R.id.bankName)!!
val View.btnAttachDeleteId: ImageButton get() = findViewById(R.id.btnAttachDeleteId)!!
val View.btnAttachDeleteInvoice: ImageButton get() = findViewById(R.id.btnAttachDeleteInvoice)!!
val View.btnImgItemMultiple: ConstraintLayout get() = findViewById(R.id.btnImgItemMultiple)!!
val View.checkAgreement: CheckBox get() = findViewById(R.id.checkAgreement)!!
val View.claimReason: Button get() = findViewById(R.id.claimReason)!!
val View.errorAccountNumber: TextView get() = findViewById(R.id.errorAccountNumber)!!
val View.errorEmail: TextView get() = findViewById(R.id.errorEmail)!!
val View.errorId: TextView get() = findViewById(R.id.errorId)!!
val View.errorInvoice: TextView get() = findViewById(R.id.errorInvoice)!!
val View.errorNameHolder: TextView get() = findViewById(R.id.errorNameHolder)!!
val View.errorPackageContent: TextView get() = findViewById(R.id.errorPackageContent)!!
val View.errorProblemDetails: TextView get() = findViewById(R.id.errorProblemDetails)!!
val View.errorSubmissionAmount: TextView get() = findViewById(R.id.errorSubmissionAmount)!!
val View.errorSubmitterName: TextView get() = findViewById(R.id.errorSubmitterName)!!
val View.errorSubmitterPhone: TextView get() = findViewById(R.id.errorSubmitterPhone)!!
val View.idName: TextView get() = findViewById(R.id.idName)!!
val View.idSection: ConstraintLayout get() = findViewById(R.id.idSection)!!
val View.imgId: ImageView get() = findViewById(R.id.imgId)!!
val View.imgInvoice: ImageView get() = findViewById(R.id.imgInvoice)!!
val View.insuranceAmount: EditText get() = findViewById(R.id.insuranceAmount)!!
val View.insuranceNo: CheckBox get() = findViewById(R.id.insuranceNo)!!
val View.insuranceYes: CheckBox get() = findViewById(R.id.insuranceYes)!!
val View.invoiceName: TextView get() = findViewById(R.id.invoiceName)!!
val View.invoiceSection: ConstraintLayout get() = findViewById(R.id.invoiceSection)!!
val View.itemTypeName: EditText get() = findViewById(R.id.itemTypeName)!!
val View.nameHolder: EditText get() = findViewById(R.id.nameHolder)!!
val View.packageContent: EditText get() = findViewById(R.id.packageContent)!!
val View.problemDetails: EditText get() = findViewById(R.id.problemDetails)!!
val View.receiverAddress: TextView get() = findViewById(R.id.receiverAddress)!!
val View.receiverCheckbox: CheckBox get() = findViewById(R.id.receiverCheckbox)!!
val View.receiverName: TextView get() = findViewById(R.id.receiverName)!!
val View.rvImgItem: RecyclerView get() = findViewById(R.id.rvImgItem)!!
val View.senderAddress: TextView get() = findViewById(R.id.senderAddress)!!
val View.senderCheckbox: CheckBox get() = findViewById(R.id.senderCheckbox)!!
val View.senderName: TextView get() = findViewById(R.id.senderName)!!
val View.submissionAmount: DecimalEditText get() = findViewById(R.id.submissionAmount)!!
val View.submitBtn: Button get() = findViewById(R.id.submitBtn)!!
val View.submitterEmail: EditText get() = findViewById(R.id.submitterEmail)!!
val View.submitterName: EditText get() = findViewById(R.id.submitterName)!!
val View.submitterPhone: EditText get() = findViewById(R.id.submitterPhone)!!
val View.textItemPhoto: TextView get() = findViewById(R.id.textItemPhoto)!!
