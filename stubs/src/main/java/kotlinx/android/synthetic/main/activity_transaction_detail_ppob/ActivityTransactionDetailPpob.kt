// Stands in for the kotlin-android-extensions synthetic properties of layout activity_transaction_detail_ppob (Activity receivers).
package kotlinx.android.synthetic.main.activity_transaction_detail_ppob

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.ppob.R

/**
 * The !! makes a missing view throw NullPointerException at access, and no cache is kept;
 * kotlin-android-extensions returns null and caches found views.
 */
val Activity.backBtn: ImageButton get() = findViewById(R.id.backBtn)!!
val Activity.buyAgain: Button get() = findViewById(R.id.buyAgain)!!
val Activity.id: TextView get() = findViewById(R.id.id)!!
val Activity.idTransaction: LinearLayout get() = findViewById(R.id.idTransaction)!!
val Activity.listPayment: RecyclerView get() = findViewById(R.id.listPayment)!!
val Activity.listProduct: RecyclerView get() = findViewById(R.id.listProduct)!!
val Activity.listStatus: RecyclerView get() = findViewById(R.id.listStatus)!!
val Activity.moreBtn: ImageButton get() = findViewById(R.id.moreBtn)!!
val Activity.paymentMethod: TextView get() = findViewById(R.id.paymentMethod)!!
val Activity.refreshBtn: ImageButton get() = findViewById(R.id.refreshBtn)!!
val Activity.showInvoice: TextView get() = findViewById(R.id.showInvoice)!!
val Activity.status: TextView get() = findViewById(R.id.status)!!
val Activity.statusDesc: TextView get() = findViewById(R.id.statusDesc)!!
val Activity.statusSeparator: View get() = findViewById(R.id.statusSeparator)!!
val Activity.titleProductDetail: TextView get() = findViewById(R.id.titleProductDetail)!!
val Activity.transactionStatusDesc: LinearLayout get() = findViewById(R.id.transactionStatusDesc)!!
