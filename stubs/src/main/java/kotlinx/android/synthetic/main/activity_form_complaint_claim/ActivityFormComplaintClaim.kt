// Stands in for the kotlin-android-extensions synthetic properties of layout activity_form_complaint_claim (Activity receivers).
package kotlinx.android.synthetic.main.activity_form_complaint_claim

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.account.R
import com.ixvadex.component.CustomTextInputLayout

/**
 * If the id is absent, !! throws NullPointerException at access, whereas kotlin-android-extensions
 * yields null; this stub also skips the per-Activity view cache.
 */
val Activity.codeLayout: ConstraintLayout get() = findViewById(R.id.codeLayout)!!
val Activity.codeTitle: TextView get() = findViewById(R.id.codeTitle)!!
val Activity.copyBtn: ImageButton get() = findViewById(R.id.copyBtn)!!
val Activity.detail: EditText get() = findViewById(R.id.detail)!!
val Activity.email: TextInputEditText get() = findViewById(R.id.email)!!
val Activity.emailLayout: CustomTextInputLayout get() = findViewById(R.id.emailLayout)!!
val Activity.fullName: TextInputEditText get() = findViewById(R.id.fullName)!!
val Activity.fullNameLayout: CustomTextInputLayout get() = findViewById(R.id.fullNameLayout)!!
val Activity.phone: TextInputEditText get() = findViewById(R.id.phone)!!
val Activity.shipmentCode: TextView get() = findViewById(R.id.shipmentCode)!!
val Activity.submitBtn: Button get() = findViewById(R.id.submitBtn)!!
val Activity.titleText: TextView get() = findViewById(R.id.titleText)!!
