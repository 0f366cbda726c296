// Stands in for the kotlin-android-extensions synthetic properties of layout item_bag_recycle (View receivers).
package kotlinx.android.synthetic.main.item_bag_recycle.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixvadex.create_shipment.R

/**
 * !! throws NullPointerException on a missing id; the plugin's property returns null there.
 */
val View.btnAdd: Button get() = findViewById(R.id.btnAdd)!!
val View.buttonMinusBag: ImageView get() = findViewById(R.id.buttonMinusBag)!!
val View.buttonPlusBag: ImageView get() = findViewById(R.id.buttonPlusBag)!!
val View.textPriceBag: TextView get() = findViewById(R.id.textPriceBag)!!
val View.textQuantityBag: TextView get() = findViewById(R.id.textQuantityBag)!!
val View.textSizeBag: TextView get() = findViewById(R.id.textSizeBag)!!
val View.viewQuantityBag: CardView get() = findViewById(R.id.viewQuantityBag)!!
