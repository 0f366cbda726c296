// Stands in for the kotlin-android-extensions synthetic properties of layout activity_cancel_order (Activity receivers).
package kotlinx.android.synthetic.main.activity_cancel_order

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.shipment.R

/**
 * Unlike the plugin's cached lookup, this getter searches the view tree on every read and throws
 * NullPointerException instead of returning null.
 */
val Activity.buttonCancel: Button get() = findViewById(R.id.buttonCancel)!!
val Activity.buttonChange: TextView get() = findViewById(R.id.buttonChange)!!
val Activity.listShippingDetail: RecyclerView get() = findViewById(R.id.listShippingDetail)!!
val Activity.merchantAddressText: TextView get() = findViewById(R.id.merchantAddressText)!!
val Activity.merchantNameText: TextView get() = findViewById(R.id.merchantNameText)!!
val Activity.orderIdText: TextView get() = findViewById(R.id.orderIdText)!!
val Activity.orderStatusText: TextView get() = findViewById(R.id.orderStatusText)!!
val Activity.productImage: ImageView get() = findViewById(R.id.productImage)!!
val Activity.productName: TextView get() = findViewById(R.id.productName)!!
val Activity.productVariant: TextView get() = findViewById(R.id.productVariant)!!
val Activity.shippingTotal: TextView get() = findViewById(R.id.shippingTotal)!!
val Activity.showDetailBtn: TextView get() = findViewById(R.id.showDetailBtn)!!
val Activity.totalRefund: TextView get() = findViewById(R.id.totalRefund)!!
