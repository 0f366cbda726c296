// Stands in for the kotlin-android-extensions synthetic properties of layout market_fragment (View receivers).
package kotlinx.android.synthetic.main.market_fragment.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chahinem.pageindicator.PageIndicator
import com.ixvadex.market.R

/**
 * Missing ids throw here; the plugin's synthetic property returns null.
 */
val View.labelSeeAll: TextView get() = findViewById(R.id.labelSeeAll)!!
val View.listCategory: RecyclerView get() = findViewById(R.id.listCategory)!!
val View.listHotDeals: RecyclerView get() = findViewById(R.id.listHotDeals)!!
val View.listProduct: RecyclerView get() = findViewById(R.id.listProduct)!!
val View.pageIndicator: PageIndicator get() = findViewById(R.id.pageIndicator)!!
