// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_setting_payment (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_setting_payment

import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixvadex.account.R

/**
 * Throws if the fragment has no view or lacks the id; the plugin yields null.
 */
val Fragment.astraPayDesc: TextView get() = requireView().findViewById(R.id.astraPayDesc)!!
val Fragment.astraPaySwitch: Switch get() = requireView().findViewById(R.id.astraPaySwitch)!!
val Fragment.danaDesc: TextView get() = requireView().findViewById(R.id.danaDesc)!!
val Fragment.danaSwitch: Switch get() = requireView().findViewById(R.id.danaSwitch)!!
val Fragment.gopayContainer: ConstraintLayout get() = requireView().findViewById(R.id.gopayContainer)!!
val Fragment.gopayDesc: TextView get() = requireView().findViewById(R.id.gopayDesc)!!
val Fragment.gopaySwitch: Switch get() = requireView().findViewById(R.id.gopaySwitch)!!
