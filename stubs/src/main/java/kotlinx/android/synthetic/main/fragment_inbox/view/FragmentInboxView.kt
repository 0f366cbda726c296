// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_inbox (View receivers).
package kotlinx.android.synthetic.main.fragment_inbox.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvadex.main.R

/**
 * Throws NullPointerException when the id is absent; the plugin property would return null.
 */
val View.inboxRv: RecyclerView get() = findViewById(R.id.inboxRv)!!
val View.notifications_placeholder: ShimmerFrameLayout get() = findViewById(R.id.notifications_placeholder)!!
val View.selectionBtn: ConstraintLayout get() = findViewById(R.id.selectionBtn)!!
val View.swipeInboxRV: SwipeRefreshLayout get() = findViewById(R.id.swipeInboxRV)!!
val View.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)!!
