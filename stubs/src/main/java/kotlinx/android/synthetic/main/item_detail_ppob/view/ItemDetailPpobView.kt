// Stands in for the kotlin-android-extensions synthetic properties of layout item_detail_ppob (View receivers).
package kotlinx.android.synthetic.main.item_detail_ppob.view

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.ixvadex.ppob.R

val View.body: TextView get() = findViewById(R.id.body)!!
val View.buttonInfo: ImageButton get() = findViewById(R.id.buttonInfo)!!
val View.title: TextView get() = findViewById(R.id.title)!!
