// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_form_claim (View receivers).
package kotlinx.android.synthetic.main.fragment_form_claim.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.account.R

/**
 * The !! throws NullPointerException for an id not under this view; the plugin's property returns
 * null.
 */
val View.btnFilterDate: Button get() = findViewById(R.id.btnFilterDate)!!
val View.btnFilterStatus: Button get() = findViewById(R.id.btnFilterStatus)!!
val View.btnSearchHistoryClaim: ImageButton get() = findViewById(R.id.btnSearchHistoryClaim)!!
val View.errorText: TextView get() = findViewById(R.id.errorText)!!
val View.listClaimHistory: RecyclerView get() = findViewById(R.id.listClaimHistory)!!
val View.submitBtn: Button get() = findViewById(R.id.submitBtn)!!
val View.textInputAwb: EditText get() = findViewById(R.id.textInputAwb)!!
val View.textInputHistoryClaimAwbSearch: EditText get() = findViewById(R.id.textInputHistoryClaimAwbSearch)!!
