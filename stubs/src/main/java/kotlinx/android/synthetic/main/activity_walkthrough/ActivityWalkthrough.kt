// Stands in for the kotlin-android-extensions synthetic properties of layout activity_walkthrough (Activity receivers).
package kotlinx.android.synthetic.main.activity_walkthrough

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ixvadex.R

/**
 * Missing views throw NullPointerException; kotlin-android-extensions returns null instead.
 */
val Activity.bottomNavigation: View get() = findViewById(R.id.bottomNavigation)!!
val Activity.btnSignMeUpWt: Button get() = findViewById(R.id.btnSignMeUpWt)!!
val Activity.dBtnLoginVsGuest: Button get() = findViewById(R.id.dBtnLoginVsGuest)!!
val Activity.dotsLayout: LinearLayout get() = findViewById(R.id.dotsLayout)!!
val Activity.walkthroughSlider: ViewPager get() = findViewById(R.id.walkthroughSlider)!!
