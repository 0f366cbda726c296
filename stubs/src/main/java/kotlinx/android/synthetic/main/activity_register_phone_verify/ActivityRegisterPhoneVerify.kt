// Stands in for the kotlin-android-extensions synthetic properties of layout activity_register_phone_verify (Activity receivers).
package kotlinx.android.synthetic.main.activity_register_phone_verify

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.auth.R
import com.ixvadex.component.CustomTextInputLayout

/**
 * Every getter here looks the view up again and throws NullPointerException if absent;
 * kotlin-android-extensions caches views and returns null.
 */
val Activity.body_continue: TextView get() = findViewById(R.id.body_continue)!!
val Activity.countDown: TextView get() = findViewById(R.id.countDown)!!
val Activity.forgotBtn: TextView get() = findViewById(R.id.forgotBtn)!!
val Activity.image: ImageView get() = findViewById(R.id.image)!!
val Activity.maskingText: TextView get() = findViewById(R.id.maskingText)!!
val Activity.noCodeText: TextView get() = findViewById(R.id.noCodeText)!!
val Activity.subtitle: TextView get() = findViewById(R.id.subtitle)!!
val Activity.titleText: TextView get() = findViewById(R.id.titleText)!!
val Activity.token1: TextInputEditText get() = findViewById(R.id.token1)!!
val Activity.token2: TextInputEditText get() = findViewById(R.id.token2)!!
val Activity.token3: TextInputEditText get() = findViewById(R.id.token3)!!
val Activity.token4: TextInputEditText get() = findViewById(R.id.token4)!!
val Activity.token5: TextInputEditText get() = findViewById(R.id.token5)!!
val Activity.token6: TextInputEditText get() = findViewById(R.id.token6)!!
val Activity.tokenLayout: CustomTextInputLayout get() = findViewById(R.id.tokenLayout)!!
val Activity.willSendText: TextView get() = findViewById(R.id.willSendText)!!
