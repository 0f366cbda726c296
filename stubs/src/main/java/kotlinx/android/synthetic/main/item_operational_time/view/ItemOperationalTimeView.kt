// Stands in for the kotlin-android-extensions synthetic properties of layout item_operational_time (View receivers).
package kotlinx.android.synthetic.main.item_operational_time.view

import android.view.View
import android.widget.TextView
import com.ixvadex.locker.R

val View.time: TextView get() = findViewById(R.id.time)!!
val View.title: TextView get() = findViewById(R.id.title)!!
