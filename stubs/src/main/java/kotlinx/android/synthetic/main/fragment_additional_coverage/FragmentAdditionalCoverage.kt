// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_additional_coverage (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_additional_coverage

import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R

/**
 * requireView() throws IllegalStateException before the view exists; kotlin-android-extensions
 * returns null there.
 */
val Fragment.buttonDone: Button get() = requireView().findViewById(R.id.buttonDone)!!
val Fragment.buttonInfoInsurance: ImageButton get() = requireView().findViewById(R.id.buttonInfoInsurance)!!
val Fragment.hvsLayout: ConstraintLayout get() = requireView().findViewById(R.id.hvsLayout)!!
val Fragment.hvsText: TextView get() = requireView().findViewById(R.id.hvsText)!!
val Fragment.textInputItemPrice: DecimalEditText get() = requireView().findViewById(R.id.textInputItemPrice)!!
val Fragment.textTitleItemPrice: TextView get() = requireView().findViewById(R.id.textTitleItemPrice)!!
