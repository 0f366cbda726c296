// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_delete_account_reason (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_delete_account_reason

import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvadex.account.R

/**
 * Throws without a view or id, where the plugin gives null; lookups aren't cached.
 */
val Fragment.btnContinue: Button get() = requireView().findViewById(R.id.btnContinue)!!
val Fragment.reasonGroup: RadioGroup get() = requireView().findViewById(R.id.reasonGroup)!!
val Fragment.reasonOther: EditText get() = requireView().findViewById(R.id.reasonOther)!!
val Fragment.textMaxCharOther: TextView get() = requireView().findViewById(R.id.textMaxCharOther)!!
val Fragment.textMaxCharOtherTitle: TextView get() = requireView().findViewById(R.id.textMaxCharOtherTitle)!!
