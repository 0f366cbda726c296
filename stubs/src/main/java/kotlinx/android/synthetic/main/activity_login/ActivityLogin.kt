// Stands in for the kotlin-android-extensions synthetic properties of layout activity_login (Activity receivers).
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.auth.R

/**
 * Throws NullPointerException when the view is absent; kotlin-android-extensions gives null and
 * caches views.
 */
val Activity.btnAsGuest: Button get() = findViewById(R.id.btnAsGuest)!!
val Activity.checkIcon: ImageView get() = findViewById(R.id.checkIcon)!!
val Activity.etLoginPhone: TextInputEditText get() = findViewById(R.id.etLoginPhone)!!
val Activity.flagBtn: ConstraintLayout get() = findViewById(R.id.flagBtn)!!
val Activity.flagIcon: ImageView get() = findViewById(R.id.flagIcon)!!
val Activity.inputMessage: TextView get() = findViewById(R.id.inputMessage)!!
val Activity.loginBtn: Button get() = findViewById(R.id.loginBtn)!!
val Activity.phoneCodeText: TextView get() = findViewById(R.id.phoneCodeText)!!
