// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_my_credit (View receivers).
package kotlinx.android.synthetic.main.fragment_my_credit.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.R

val View.creditRv: RecyclerView get() = findViewById(R.id.creditRv)!!
val View.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)!!
