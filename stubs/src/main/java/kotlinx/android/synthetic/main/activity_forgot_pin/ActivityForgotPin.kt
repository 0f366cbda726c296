// Stands in for the kotlin-android-extensions synthetic properties of layout activity_forgot_pin (Activity receivers).
package kotlinx.android.synthetic.main.activity_forgot_pin

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.auth.R

/**
 * A missing view throws NullPointerException here; kotlin-android-extensions returns null and
 * caches lookups.
 */
val Activity.flagBtn: ConstraintLayout get() = findViewById(R.id.flagBtn)!!
val Activity.flagIcon: ImageView get() = findViewById(R.id.flagIcon)!!
val Activity.phone: TextInputEditText get() = findViewById(R.id.phone)!!
val Activity.phoneCodeText: TextView get() = findViewById(R.id.phoneCodeText)!!
val Activity.requestBtn: Button get() = findViewById(R.id.requestBtn)!!
val Activity.subtitle: TextView get() = findViewById(R.id.subtitle)!!
val Activity.titleText: TextView get() = findViewById(R.id.titleText)!!
