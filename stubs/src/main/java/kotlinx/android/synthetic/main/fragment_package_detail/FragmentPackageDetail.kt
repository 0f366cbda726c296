// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_package_detail (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_package_detail

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixvadex.create_shipment.R

/**
 * Each read searches again, while the plugin caches views per fragment; with no view this throws
 * IllegalStateException, where the plugin returns null.
 */
val Fragment.btnInputWeight: ConstraintLayout get() = requireView().findViewById(R.id.btnInputWeight)!!
val Fragment.hvsBtn: ConstraintLayout get() = requireView().findViewById(R.id.hvsBtn)!!
val Fragment.hvsCheckbox: CheckBox get() = requireView().findViewById(R.id.hvsCheckbox)!!
val Fragment.imgSize: ImageView get() = requireView().findViewById(R.id.imgSize)!!
val Fragment.insuranceBtn: ConstraintLayout get() = requireView().findViewById(R.id.insuranceBtn)!!
val Fragment.insuranceCheckbox: CheckBox get() = requireView().findViewById(R.id.insuranceCheckbox)!!
val Fragment.packageWeight: EditText get() = requireView().findViewById(R.id.packageWeight)!!
val Fragment.requirementLabel: TextView get() = requireView().findViewById(R.id.requirementLabel)!!
val Fragment.sizeDetail: ConstraintLayout get() = requireView().findViewById(R.id.sizeDetail)!!
val Fragment.sizePriceLabel: TextView get() = requireView().findViewById(R.id.sizePriceLabel)!!
val Fragment.textInput: TextView get() = requireView().findViewById(R.id.textInput)!!
