// Stands in for the kotlin-android-extensions synthetic properties of layout activity_my_credit (Activity receivers).
package kotlinx.android.synthetic.main.activity_my_credit

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvadex.R
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Each property calls findViewById on every access and throws NullPointerException through !! when
 * the view is absent, while kotlin-android-extensions returns null for a missing view and keeps
 * found views in a per-Activity cache.
 */
val Activity.adminFee: TextView get() = findViewById(R.id.adminFee)!!
val Activity.amount: TextView get() = findViewById(R.id.amount)!!
val Activity.amountPanelLyt: View get() = findViewById(R.id.amountPanelLyt)!!
val Activity.balance: TextView get() = findViewById(R.id.balance)!!
val Activity.btnTypeTheAmt: Button get() = findViewById(R.id.btnTypeTheAmt)!!
val Activity.custAmtCaller: View get() = findViewById(R.id.custAmtCaller)!!
val Activity.descPaxelCredit: TextView get() = findViewById(R.id.descPaxelCredit)!!
val Activity.expandCreditGroupIcon: ImageView get() = findViewById(R.id.expandCreditGroupIcon)!!
val Activity.goPayQuickAmtSelection: RecyclerView get() = findViewById(R.id.goPayQuickAmtSelection)!!
val Activity.instText: TextView get() = findViewById(R.id.instText)!!
val Activity.myCreditBtnConfirmTopup: Button get() = findViewById(R.id.myCreditBtnConfirmTopup)!!
val Activity.myCreditHistoryBalance: View get() = findViewById(R.id.myCreditHistoryBalance)!!
val Activity.myCreditPromoBalanceLayout: View get() = findViewById(R.id.myCreditPromoBalanceLayout)!!
val Activity.myCreditPromoExpand: ExpandableLayout get() = findViewById(R.id.myCreditPromoExpand)!!
val Activity.myCreditTextPromoBalance: TextView get() = findViewById(R.id.myCreditTextPromoBalance)!!
val Activity.myCreditTextTopupBalance: TextView get() = findViewById(R.id.myCreditTextTopupBalance)!!
val Activity.myCreditTopupExpand: ExpandableLayout get() = findViewById(R.id.myCreditTopupExpand)!!
val Activity.myCreditTopupLayout: View get() = findViewById(R.id.myCreditTopupLayout)!!
val Activity.myCreditTopupListAmountOption: RecyclerView get() = findViewById(R.id.myCreditTopupListAmountOption)!!
val Activity.myCreditViewSwitcher: ViewSwitcher get() = findViewById(R.id.myCreditViewSwitcher)!!
val Activity.paymentMethodCaller: View get() = findViewById(R.id.paymentMethodCaller)!!
val Activity.promoBalanceIconDropdown: ImageView get() = findViewById(R.id.promoBalanceIconDropdown)!!
val Activity.promoDesc: TextView get() = findViewById(R.id.promoDesc)!!
val Activity.removeAmtSelectedBtn: ImageButton get() = findViewById(R.id.removeAmtSelectedBtn)!!
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)!!
val Activity.textChooseCreditPayment: TextView get() = findViewById(R.id.textChooseCreditPayment)!!
val Activity.titleText: TextView get() = findViewById(R.id.titleText)!!
val Activity.topupDesc: TextView get() = findViewById(R.id.topupDesc)!!
val Activity.txtSelectPaymentMethod: TextView get() = findViewById(R.id.txtSelectPaymentMethod)!!
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)!!
