// Stands in for the kotlin-android-extensions synthetic properties of layout item_view_wastetype (View receivers).
package kotlinx.android.synthetic.main.item_view_wastetype.view

import android.view.View
import android.widget.TextView
import com.ixvadex.create_shipment.R

val View.divider: View get() = findViewById(R.id.divider)!!
val View.textWasteType: TextView get() = findViewById(R.id.textWasteType)!!
