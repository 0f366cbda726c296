// Stands in for the kotlin-android-extensions synthetic properties of layout item_type_with_icon (View receivers).
package kotlinx.android.synthetic.main.item_type_with_icon.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.create_shipment.R

val View.imgItemType: ImageView get() = findViewById(R.id.imgItemType)!!
val View.itemTypeView: ConstraintLayout get() = findViewById(R.id.itemTypeView)!!
val View.quick_address: TextView get() = findViewById(R.id.quick_address)!!
