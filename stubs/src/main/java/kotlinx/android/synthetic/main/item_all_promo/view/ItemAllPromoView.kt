// Stands in for the kotlin-android-extensions synthetic properties of layout item_all_promo (View receivers).
package kotlinx.android.synthetic.main.item_all_promo.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixvadex.promo.R

/**
 * An id absent from this view throws here, unlike the plugin's null result.
 */
val View.button_container: CardView get() = findViewById(R.id.button_container)!!
val View.copy_button: Button get() = findViewById(R.id.copy_button)!!
val View.imageHeader: ImageView get() = findViewById(R.id.imageHeader)!!
val View.link_button: Button get() = findViewById(R.id.link_button)!!
val View.textDescription: TextView get() = findViewById(R.id.textDescription)!!
val View.textTitle: TextView get() = findViewById(R.id.textTitle)!!
