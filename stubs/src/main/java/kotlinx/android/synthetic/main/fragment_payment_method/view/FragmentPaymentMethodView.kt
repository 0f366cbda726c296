// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_payment_method (View receivers).
package kotlinx.android.synthetic.main.fragment_payment_method.view

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R

val View.recyclerPayment: RecyclerView get() = findViewById(R.id.recyclerPayment)!!
val View.selectBtn: Button get() = findViewById(R.id.selectBtn)!!
