// Stands in for the kotlin-android-extensions synthetic properties of layout date_spinner_dialog (Fragment receivers).
package kotlinx.android.synthetic.main.date_spinner_dialog

import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvadex.account.R

val Fragment.datePicker: DatePicker get() = requireView().findViewById(R.id.datePicker)!!
val Fragment.selectBtn: Button get() = requireView().findViewById(R.id.selectBtn)!!
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)!!
