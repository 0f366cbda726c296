// Stands in for the kotlin-android-extensions synthetic properties of layout activity_register_username (Activity receivers).
package kotlinx.android.synthetic.main.activity_register_username

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.auth.R
import com.ixvadex.component.CustomTextInputLayout

/**
 * Throws NullPointerException for an absent view; kotlin-android-extensions returns null.
 */
val Activity.checkbox: CheckBox get() = findViewById(R.id.checkbox)!!
val Activity.createBtn: Button get() = findViewById(R.id.createBtn)!!
val Activity.textTnc: TextView get() = findViewById(R.id.textTnc)!!
val Activity.username: TextInputEditText get() = findViewById(R.id.username)!!
val Activity.usernameLayout: CustomTextInputLayout get() = findViewById(R.id.usernameLayout)!!
