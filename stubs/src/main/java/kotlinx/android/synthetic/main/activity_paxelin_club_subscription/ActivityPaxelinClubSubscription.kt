// Stands in for the kotlin-android-extensions synthetic properties of layout activity_paxelin_club_subscription (Activity receivers).
package kotlinx.android.synthetic.main.activity_paxelin_club_subscription

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R

val Activity.planView: RecyclerView get() = findViewById(R.id.planView)!!
val Activity.toolbar: View get() = findViewById(R.id.toolbar)!!
