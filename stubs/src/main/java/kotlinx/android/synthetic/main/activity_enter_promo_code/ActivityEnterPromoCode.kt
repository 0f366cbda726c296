// Stands in for the kotlin-android-extensions synthetic properties of layout activity_enter_promo_code (Activity receivers).
package kotlinx.android.synthetic.main.activity_enter_promo_code

import android.app.Activity
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.account.R

val Activity.enterPromoCodeBtn: Button get() = findViewById(R.id.enterPromoCodeBtn)!!
val Activity.fullNameEditText: TextInputEditText get() = findViewById(R.id.fullNameEditText)!!
