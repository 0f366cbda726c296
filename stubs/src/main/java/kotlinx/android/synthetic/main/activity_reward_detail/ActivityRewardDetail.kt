// Stands in for the kotlin-android-extensions synthetic properties of layout activity_reward_detail (Activity receivers).
package kotlinx.android.synthetic.main.activity_reward_detail

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixvadex.promo.R

/**
 * In this stub, !! throws NullPointerException when the id is not in the layout, and each access
 * repeats findViewById; kotlin-android-extensions returns null and caches.
 */
val Activity.backBtn: ImageButton get() = findViewById(R.id.backBtn)!!
val Activity.backgroundImage: ImageView get() = findViewById(R.id.backgroundImage)!!
val Activity.backgroundStack: CardView get() = findViewById(R.id.backgroundStack)!!
val Activity.buttonDone: Button get() = findViewById(R.id.buttonDone)!!
val Activity.cardDescription: TextView get() = findViewById(R.id.cardDescription)!!
val Activity.cardTitle: TextView get() = findViewById(R.id.cardTitle)!!
val Activity.codeLayout: CardView get() = findViewById(R.id.codeLayout)!!
val Activity.codeText: TextView get() = findViewById(R.id.codeText)!!
val Activity.containerCount: CardView get() = findViewById(R.id.containerCount)!!
val Activity.copyButton: CardView get() = findViewById(R.id.copyButton)!!
val Activity.descText: TextView get() = findViewById(R.id.descText)!!
val Activity.descTitle: TextView get() = findViewById(R.id.descTitle)!!
val Activity.termConditionButton: TextView get() = findViewById(R.id.termConditionButton)!!
val Activity.textTitle: TextView get() = findViewById(R.id.textTitle)!!
val Activity.titleCopyText: TextView get() = findViewById(R.id.titleCopyText)!!
