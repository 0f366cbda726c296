// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_search_locker (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_search_locker

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.locker.R

/**
 * requireView throws IllegalStateException while the fragment has no view, and !! throws
 * NullPointerException for an absent id; the plugin's Fragment properties return null in both
 * cases and cache found views, where this searches on every read.
 */
val Fragment.buttonSave: Button get() = requireView().findViewById(R.id.buttonSave)!!
val Fragment.checkbox: CheckBox get() = requireView().findViewById(R.id.checkbox)!!
val Fragment.description: TextView get() = requireView().findViewById(R.id.description)!!
val Fragment.descriptionDivider: View get() = requireView().findViewById(R.id.descriptionDivider)!!
val Fragment.layoutAddress: ConstraintLayout get() = requireView().findViewById(R.id.layoutAddress)!!
val Fragment.lockerDetailLayout: ConstraintLayout get() = requireView().findViewById(R.id.lockerDetailLayout)!!
val Fragment.lockerDistance: TextView get() = requireView().findViewById(R.id.lockerDistance)!!
val Fragment.lockerSlot: TextView get() = requireView().findViewById(R.id.lockerSlot)!!
val Fragment.lockerTitle: TextView get() = requireView().findViewById(R.id.lockerTitle)!!
val Fragment.operationalRv: RecyclerView get() = requireView().findViewById(R.id.operationalRv)!!
val Fragment.privateDivider: View get() = requireView().findViewById(R.id.privateDivider)!!
val Fragment.privateLockerLayout: ConstraintLayout get() = requireView().findViewById(R.id.privateLockerLayout)!!
val Fragment.resultCount: TextView get() = requireView().findViewById(R.id.resultCount)!!
val Fragment.resultLayout: ConstraintLayout get() = requireView().findViewById(R.id.resultLayout)!!
val Fragment.resultRv: RecyclerView get() = requireView().findViewById(R.id.resultRv)!!
val Fragment.scrollView: NestedScrollView get() = requireView().findViewById(R.id.scrollView)!!
val Fragment.searchTitle: TextView get() = requireView().findViewById(R.id.searchTitle)!!
val Fragment.textAddress: TextView get() = requireView().findViewById(R.id.textAddress)!!
val Fragment.textDisplayAddress: TextView get() = requireView().findViewById(R.id.textDisplayAddress)!!
val Fragment.transparentImage: ImageView get() = requireView().findViewById(R.id.transparentImage)!!
