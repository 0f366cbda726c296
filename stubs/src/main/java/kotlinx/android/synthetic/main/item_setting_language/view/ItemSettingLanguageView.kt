// Stands in for the kotlin-android-extensions synthetic properties of layout item_setting_language (View receivers).
package kotlinx.android.synthetic.main.item_setting_language.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvadex.account.R

val View.icon: ImageView get() = findViewById(R.id.icon)!!
val View.title: TextView get() = findViewById(R.id.title)!!
