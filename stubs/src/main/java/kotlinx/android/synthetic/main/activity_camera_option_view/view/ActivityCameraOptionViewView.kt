// Stands in for the kotlin-android-extensions synthetic properties of layout activity_camera_option_view (View receivers).
package kotlinx.android.synthetic.main.activity_camera_option_view.view

import android.view.View
import android.widget.FrameLayout
import com.ixvadex.account.R

val View.content: FrameLayout get() = findViewById(R.id.content)!!
