// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_my_credit (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_my_credit

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.R

val Fragment.creditRv: RecyclerView get() = requireView().findViewById(R.id.creditRv)!!
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)!!
