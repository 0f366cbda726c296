// Stands in for the kotlin-android-extensions synthetic properties of layout activity_change_slot_locker (Activity receivers).
package kotlinx.android.synthetic.main.activity_change_slot_locker

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixvadex.locker.R

/**
 * Uncached and throwing on a missing id, unlike plugin synthetics.
 */
val Activity.changeBtn: Button get() = findViewById(R.id.changeBtn)!!
val Activity.selectSlotBtn: View get() = findViewById(R.id.selectSlotBtn)!!
val Activity.slotDimension: TextView get() = findViewById(R.id.slotDimension)!!
val Activity.slotIcon: ImageView get() = findViewById(R.id.slotIcon)!!
val Activity.slotTitle: TextView get() = findViewById(R.id.slotTitle)!!
