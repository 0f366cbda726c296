// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_my_promo (View receivers).
package kotlinx.android.synthetic.main.fragment_my_promo.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.promo.R

val View.recyclePromo: RecyclerView get() = findViewById(R.id.recyclePromo)!!
val View.swipePromoRV: SwipeRefreshLayout get() = findViewById(R.id.swipePromoRV)!!
