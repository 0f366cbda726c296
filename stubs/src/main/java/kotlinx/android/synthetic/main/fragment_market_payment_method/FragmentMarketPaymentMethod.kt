// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_market_payment_method (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_market_payment_method

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.market.R

/**
 * Throws when the fragment has no view, where the plugin returns null; nothing is cached.
 */
val Fragment.blackTransparent: View get() = requireView().findViewById(R.id.blackTransparent)!!
val Fragment.buttonPaymentDetails: TextView get() = requireView().findViewById(R.id.buttonPaymentDetails)!!
val Fragment.promoCodeLayout: ConstraintLayout get() = requireView().findViewById(R.id.promoCodeLayout)!!
val Fragment.recyclerPayment: RecyclerView get() = requireView().findViewById(R.id.recyclerPayment)!!
val Fragment.textTotalCashToPay: TextView get() = requireView().findViewById(R.id.textTotalCashToPay)!!
