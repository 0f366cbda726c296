// Stands in for the kotlin-android-extensions synthetic properties of layout quick_address_item (View receivers).
package kotlinx.android.synthetic.main.quick_address_item.view

import android.view.View
import android.widget.TextView
import com.ixvadex.create_shipment.R

val View.quick_address: TextView get() = findViewById(R.id.quick_address)!!
