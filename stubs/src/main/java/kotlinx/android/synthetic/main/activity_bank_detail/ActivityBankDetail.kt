// Stands in for the kotlin-android-extensions synthetic properties of layout activity_bank_detail (Activity receivers).
package kotlinx.android.synthetic.main.activity_bank_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R

/**
 * Each access repeats findViewById and throws when absent; the plugin caches views and yields
 * null.
 */
val Activity.arrow: ImageView get() = findViewById(R.id.arrow)!!
val Activity.bankLayout: ConstraintLayout get() = findViewById(R.id.bankLayout)!!
val Activity.bankLogo: ImageView get() = findViewById(R.id.bankLogo)!!
val Activity.bankName: TextView get() = findViewById(R.id.bankName)!!
val Activity.bankType: TextView get() = findViewById(R.id.bankType)!!
val Activity.copyBtn: TextView get() = findViewById(R.id.copyBtn)!!
val Activity.stepTopUpRv: RecyclerView get() = findViewById(R.id.stepTopUpRv)!!
val Activity.virtualAccount: TextView get() = findViewById(R.id.virtualAccount)!!
