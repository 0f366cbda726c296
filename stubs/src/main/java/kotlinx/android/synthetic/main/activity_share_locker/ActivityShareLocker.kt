// Stands in for the kotlin-android-extensions synthetic properties of layout activity_share_locker (Activity receivers).
package kotlinx.android.synthetic.main.activity_share_locker

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.locker.R

/**
 * Each getter repeats findViewById and throws NullPointerException on an absent view;
 * kotlin-android-extensions caches and returns null.
 */
val Activity.bookingName: TextView get() = findViewById(R.id.bookingName)!!
val Activity.bookingNumber: TextView get() = findViewById(R.id.bookingNumber)!!
val Activity.historyRv: RecyclerView get() = findViewById(R.id.historyRv)!!
val Activity.lockerAddress: TextView get() = findViewById(R.id.lockerAddress)!!
val Activity.lockerDistance: TextView get() = findViewById(R.id.lockerDistance)!!
val Activity.lockerLayout: View get() = findViewById(R.id.lockerLayout)!!
val Activity.lockerName: TextView get() = findViewById(R.id.lockerName)!!
val Activity.lockerSlot: TextView get() = findViewById(R.id.lockerSlot)!!
val Activity.operationalRv: RecyclerView get() = findViewById(R.id.operationalRv)!!
val Activity.rentLockerLayout: View get() = findViewById(R.id.rentLockerLayout)!!
val Activity.slotSize: TextView get() = findViewById(R.id.slotSize)!!
