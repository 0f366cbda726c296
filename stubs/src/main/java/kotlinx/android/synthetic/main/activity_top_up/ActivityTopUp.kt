// Stands in for the kotlin-android-extensions synthetic properties of layout activity_top_up (Activity receivers).
package kotlinx.android.synthetic.main.activity_top_up

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixvadex.R

/**
 * An absent view throws NullPointerException; kotlin-android-extensions returns null here.
 */
val Activity.amount: TextInputEditText get() = findViewById(R.id.amount)!!
val Activity.amountLayout: TextInputLayout get() = findViewById(R.id.amountLayout)!!
val Activity.amountRv: RecyclerView get() = findViewById(R.id.amountRv)!!
val Activity.nextBtn: Button get() = findViewById(R.id.nextBtn)!!
val Activity.topUpMethodRv: RecyclerView get() = findViewById(R.id.topUpMethodRv)!!
