// Stands in for the kotlin-android-extensions synthetic properties of layout activity_waiting_payment (Activity receivers).
package kotlinx.android.synthetic.main.activity_waiting_payment

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R

/**
 * Each getter here runs findViewById on every access and throws NullPointerException through !!
 * when the view is absent, while kotlin-android-extensions returns null and caches views per
 * Activity.
 */
val Activity.bankLogo: ImageView get() = findViewById(R.id.bankLogo)!!
val Activity.buttonLayout: ConstraintLayout get() = findViewById(R.id.buttonLayout)!!
val Activity.changeBtn: Button get() = findViewById(R.id.changeBtn)!!
val Activity.changeBtn2: Button get() = findViewById(R.id.changeBtn2)!!
val Activity.checkBtn: Button get() = findViewById(R.id.checkBtn)!!
val Activity.countdown: TextView get() = findViewById(R.id.countdown)!!
val Activity.countdownLayout: ConstraintLayout get() = findViewById(R.id.countdownLayout)!!
val Activity.headerStepLayout: ConstraintLayout get() = findViewById(R.id.headerStepLayout)!!
val Activity.instructionLayout: ConstraintLayout get() = findViewById(R.id.instructionLayout)!!
val Activity.limit: TextView get() = findViewById(R.id.limit)!!
val Activity.payBtn: Button get() = findViewById(R.id.payBtn)!!
val Activity.payBtn2: Button get() = findViewById(R.id.payBtn2)!!
val Activity.paymentBankLogo: ImageView get() = findViewById(R.id.paymentBankLogo)!!
val Activity.paymentDate: TextView get() = findViewById(R.id.paymentDate)!!
val Activity.paymentType: TextView get() = findViewById(R.id.paymentType)!!
val Activity.ppobCountDownLayout: ConstraintLayout get() = findViewById(R.id.ppobCountDownLayout)!!
val Activity.ppobCountdown: TextView get() = findViewById(R.id.ppobCountdown)!!
val Activity.ppobPaymentLayout: LinearLayout get() = findViewById(R.id.ppobPaymentLayout)!!
val Activity.showDetailBtn: TextView get() = findViewById(R.id.showDetailBtn)!!
val Activity.stepTopUpRv: RecyclerView get() = findViewById(R.id.stepTopUpRv)!!
val Activity.totalPayment: TextView get() = findViewById(R.id.totalPayment)!!
val Activity.totalPpobPayment: TextView get() = findViewById(R.id.totalPpobPayment)!!
val Activity.virtualAccount: TextView get() = findViewById(R.id.virtualAccount)!!
val Activity.waitingPaymentSwitcher: ViewSwitcher get() = findViewById(R.id.waitingPaymentSwitcher)!!
