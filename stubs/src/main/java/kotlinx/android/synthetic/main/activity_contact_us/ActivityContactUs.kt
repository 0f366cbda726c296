// Stands in for the kotlin-android-extensions synthetic properties of layout activity_contact_us (Activity receivers).
package kotlinx.android.synthetic.main.activity_contact_us

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.account.R

/**
 * The plugin would cache each view per activity and return null for an absent id; here every read
 * searches again and throws.
 */
val Activity.contactUsBodyTextView: TextView get() = findViewById(R.id.contactUsBodyTextView)!!
val Activity.email: TextInputEditText get() = findViewById(R.id.email)!!
val Activity.emailBtn: Button get() = findViewById(R.id.emailBtn)!!
val Activity.externalContactLayout: ConstraintLayout get() = findViewById(R.id.externalContactLayout)!!
val Activity.flagBtn: ConstraintLayout get() = findViewById(R.id.flagBtn)!!
val Activity.flagIcon: ImageView get() = findViewById(R.id.flagIcon)!!
val Activity.fullName: TextInputEditText get() = findViewById(R.id.fullName)!!
val Activity.internalContactLayout: ConstraintLayout get() = findViewById(R.id.internalContactLayout)!!
val Activity.phone: TextInputEditText get() = findViewById(R.id.phone)!!
val Activity.phoneCodeText: TextView get() = findViewById(R.id.phoneCodeText)!!
val Activity.regarding: TextView get() = findViewById(R.id.regarding)!!
val Activity.regardingBtn: ConstraintLayout get() = findViewById(R.id.regardingBtn)!!
val Activity.submitBtn: Button get() = findViewById(R.id.submitBtn)!!
val Activity.whatsappBtn: Button get() = findViewById(R.id.whatsappBtn)!!
