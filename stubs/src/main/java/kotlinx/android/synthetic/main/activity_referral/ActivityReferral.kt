// Stands in for the kotlin-android-extensions synthetic properties of layout activity_referral (Activity receivers).
package kotlinx.android.synthetic.main.activity_referral

import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.account.R

/**
 * Missing view throws NullPointerException; kotlin-android-extensions returns null.
 */
val Activity.referralBodyTextView: TextView get() = findViewById(R.id.referralBodyTextView)!!
val Activity.referralCodeContainer: ConstraintLayout get() = findViewById(R.id.referralCodeContainer)!!
val Activity.referralCodeTexview: TextView get() = findViewById(R.id.referralCodeTexview)!!
val Activity.shareBtn: ConstraintLayout get() = findViewById(R.id.shareBtn)!!
