// Stands in for the kotlin-android-extensions synthetic properties of layout activity_scratch_reward (Activity receivers).
package kotlinx.android.synthetic.main.activity_scratch_reward

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.anupkumarpanwar.scratchview.ScratchView
import com.ixvadex.promo.R

/**
 * Absent views throw NullPointerException here, where kotlin-android-extensions returns null and
 * caches lookups.
 */
val Activity.backBtn: ImageButton get() = findViewById(R.id.backBtn)!!
val Activity.backgroundImage: ImageView get() = findViewById(R.id.backgroundImage)!!
val Activity.cardCode: TextView get() = findViewById(R.id.cardCode)!!
val Activity.cardCopyIcon: ImageView get() = findViewById(R.id.cardCopyIcon)!!
val Activity.cardDescription: TextView get() = findViewById(R.id.cardDescription)!!
val Activity.cardTitle: TextView get() = findViewById(R.id.cardTitle)!!
val Activity.containerCode: CardView get() = findViewById(R.id.containerCode)!!
val Activity.scratchView: ScratchView get() = findViewById(R.id.scratchView)!!
val Activity.scrollView: ScrollView get() = findViewById(R.id.scrollView)!!
