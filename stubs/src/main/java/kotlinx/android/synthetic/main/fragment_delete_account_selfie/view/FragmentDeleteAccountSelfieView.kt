// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_delete_account_selfie (View receivers).
package kotlinx.android.synthetic.main.fragment_delete_account_selfie.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvadex.account.R

/**
 * A missing id throws here; the plugin's synthetic property gives null instead.
 */
val View.btnContinue: Button get() = findViewById(R.id.btnContinue)!!
val View.btnRetakeSelfie: TextView get() = findViewById(R.id.btnRetakeSelfie)!!
val View.btnTakeSelfie: Button get() = findViewById(R.id.btnTakeSelfie)!!
val View.btnTakeSelfieLyt: LinearLayout get() = findViewById(R.id.btnTakeSelfieLyt)!!
val View.retakeLyt: LinearLayout get() = findViewById(R.id.retakeLyt)!!
val View.userSelfieImg: ImageView get() = findViewById(R.id.userSelfieImg)!!
