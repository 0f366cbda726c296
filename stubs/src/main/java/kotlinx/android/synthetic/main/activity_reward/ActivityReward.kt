// Stands in for the kotlin-android-extensions synthetic properties of layout activity_reward (Activity receivers).
package kotlinx.android.synthetic.main.activity_reward

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvadex.promo.R

/**
 * A missing view throws NullPointerException; kotlin-android-extensions gives null instead.
 */
val Activity.imageHeader: ImageView get() = findViewById(R.id.imageHeader)!!
val Activity.indicatorReward: View get() = findViewById(R.id.indicatorReward)!!
val Activity.tabLayoutReward: TabLayout get() = findViewById(R.id.tabLayoutReward)!!
val Activity.textInfoPromo: TextView get() = findViewById(R.id.textInfoPromo)!!
val Activity.viewPagerReward: ViewPager get() = findViewById(R.id.viewPagerReward)!!
