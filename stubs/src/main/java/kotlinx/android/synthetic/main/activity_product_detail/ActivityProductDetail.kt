// Stands in for the kotlin-android-extensions synthetic properties of layout activity_product_detail (Activity receivers).
package kotlinx.android.synthetic.main.activity_product_detail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.market.R

/**
 * Absent views throw NullPointerException in this stub; kotlin-android-extensions returns null and
 * caches found views.
 */
val Activity.addCheckoutBtn: LinearLayout get() = findViewById(R.id.addCheckoutBtn)!!
val Activity.bgTransparent: View get() = findViewById(R.id.bgTransparent)!!
val Activity.bottomFloatingLayoutMultiple: ConstraintLayout get() = findViewById(R.id.bottomFloatingLayoutMultiple)!!
val Activity.btnCheckoutMultiple: Button get() = findViewById(R.id.btnCheckoutMultiple)!!
val Activity.descText: TextView get() = findViewById(R.id.descText)!!
val Activity.readMoreBtn: TextView get() = findViewById(R.id.readMoreBtn)!!
val Activity.variantMultiple: TextView get() = findViewById(R.id.variantMultiple)!!
val Activity.variantTitle: TextView get() = findViewById(R.id.variantTitle)!!
