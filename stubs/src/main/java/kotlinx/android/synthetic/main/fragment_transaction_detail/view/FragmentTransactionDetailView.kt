// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_transaction_detail (View receivers).
package kotlinx.android.synthetic.main.fragment_transaction_detail.view

import android.view.View
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import com.ixvadex.component.datetimeslot.DateTimeSlotPicker
import com.ixvadex.shipment.R

/**
 * Unlike the plugin's property, which returns null for an id not found, this throws.
 */
val View.backBtn: ImageButton get() = findViewById(R.id.backBtn)!!
val View.backgroundScrollView: NestedScrollView get() = findViewById(R.id.backgroundScrollView)!!
val View.moreBtn: ImageButton get() = findViewById(R.id.moreBtn)!!
val View.refreshBtn: ImageButton get() = findViewById(R.id.refreshBtn)!!
val View.shareBtn: ImageButton get() = findViewById(R.id.shareBtn)!!
val View.timeSlotArrivalSlideUp: DateTimeSlotPicker get() = findViewById(R.id.timeSlotArrivalSlideUp)!!
val View.timeSlotPickerSlideUp: DateTimeSlotPicker get() = findViewById(R.id.timeSlotPickerSlideUp)!!
val View.tooltipSwipe: View get() = findViewById(R.id.tooltipSwipe)!!
