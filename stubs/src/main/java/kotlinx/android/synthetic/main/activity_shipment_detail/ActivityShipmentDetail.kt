// Stands in for the kotlin-android-extensions synthetic properties of layout activity_shipment_detail (Activity receivers).
package kotlinx.android.synthetic.main.activity_shipment_detail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.shipment.R

/**
 * Every property in this stub calls findViewById anew on each access and, through !!, throws
 * NullPointerException as soon as the id is not found in the current content view, whereas
 * kotlin-android-extensions returns null for a missing view and reuses views from a per-Activity
 * cache.
 */
val Activity.arrow: ImageView get() = findViewById(R.id.arrow)!!
val Activity.backBtn: ImageButton get() = findViewById(R.id.backBtn)!!
val Activity.copyBtn: ImageButton get() = findViewById(R.id.copyBtn)!!
val Activity.dashedLine: View get() = findViewById(R.id.dashedLine)!!
val Activity.deliveryInstruction: TextView get() = findViewById(R.id.deliveryInstruction)!!
val Activity.deliveryInstructionLayout: ConstraintLayout get() = findViewById(R.id.deliveryInstructionLayout)!!
val Activity.deliveryLayout: ConstraintLayout get() = findViewById(R.id.deliveryLayout)!!
val Activity.destinationName: TextView get() = findViewById(R.id.destinationName)!!
val Activity.fromAddress: TextView get() = findViewById(R.id.fromAddress)!!
val Activity.fromDate: TextView get() = findViewById(R.id.fromDate)!!
val Activity.fromDateLayout: ConstraintLayout get() = findViewById(R.id.fromDateLayout)!!
val Activity.fromIcon: ImageView get() = findViewById(R.id.fromIcon)!!
val Activity.fromLayout: ConstraintLayout get() = findViewById(R.id.fromLayout)!!
val Activity.fromSeparator: View get() = findViewById(R.id.fromSeparator)!!
val Activity.fromTitle: TextView get() = findViewById(R.id.fromTitle)!!
val Activity.fullStatusArrow: ImageView get() = findViewById(R.id.fullStatusArrow)!!
val Activity.fullStatusBtn: View get() = findViewById(R.id.fullStatusBtn)!!
val Activity.helpBtn: Button get() = findViewById(R.id.helpBtn)!!
val Activity.helpLayout: ConstraintLayout get() = findViewById(R.id.helpLayout)!!
val Activity.itemType: TextView get() = findViewById(R.id.itemType)!!
val Activity.locationDetail: TextView get() = findViewById(R.id.locationDetail)!!
val Activity.locationDetailLayout: ConstraintLayout get() = findViewById(R.id.locationDetailLayout)!!
val Activity.moreBtn: ImageButton get() = findViewById(R.id.moreBtn)!!
val Activity.note: TextView get() = findViewById(R.id.note)!!
val Activity.noteLayout: ConstraintLayout get() = findViewById(R.id.noteLayout)!!
val Activity.packageRv: RecyclerView get() = findViewById(R.id.packageRv)!!
val Activity.photo: ImageView get() = findViewById(R.id.photo)!!
val Activity.proofLayout: ConstraintLayout get() = findViewById(R.id.proofLayout)!!
val Activity.rating: TextView get() = findViewById(R.id.rating)!!
val Activity.ratingBtn: Button get() = findViewById(R.id.ratingBtn)!!
val Activity.ratingDivider: View get() = findViewById(R.id.ratingDivider)!!
val Activity.ratingLayout: ConstraintLayout get() = findViewById(R.id.ratingLayout)!!
val Activity.ratingTitle: TextView get() = findViewById(R.id.ratingTitle)!!
val Activity.receivedDate: TextView get() = findViewById(R.id.receivedDate)!!
val Activity.receiverName: TextView get() = findViewById(R.id.receiverName)!!
val Activity.receiverRole: TextView get() = findViewById(R.id.receiverRole)!!
val Activity.shareBtn: ImageButton get() = findViewById(R.id.shareBtn)!!
val Activity.shipmentCode: TextView get() = findViewById(R.id.shipmentCode)!!
val Activity.shippingDetailRv: RecyclerView get() = findViewById(R.id.shippingDetailRv)!!
val Activity.shippingLayout: ConstraintLayout get() = findViewById(R.id.shippingLayout)!!
val Activity.shippingTotal: TextView get() = findViewById(R.id.shippingTotal)!!
val Activity.showDetailBtn: TextView get() = findViewById(R.id.showDetailBtn)!!
val Activity.signature: ImageView get() = findViewById(R.id.signature)!!
val Activity.status: TextView get() = findViewById(R.id.status)!!
val Activity.statusBtn: View get() = findViewById(R.id.statusBtn)!!
val Activity.statusDesc: TextView get() = findViewById(R.id.statusDesc)!!
val Activity.statusLayout: ConstraintLayout get() = findViewById(R.id.statusLayout)!!
val Activity.statusRv: RecyclerView get() = findViewById(R.id.statusRv)!!
val Activity.toAddress: TextView get() = findViewById(R.id.toAddress)!!
val Activity.toDate: TextView get() = findViewById(R.id.toDate)!!
val Activity.toTitle: TextView get() = findViewById(R.id.toTitle)!!
