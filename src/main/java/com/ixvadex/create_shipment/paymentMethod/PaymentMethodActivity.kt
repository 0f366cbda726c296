package com.ixvadex.create_shipment.paymentMethod

import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.ui.createShipment.MultiDetailsAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.paymentMethod.PaymentMethodAdapter
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.pages.waitingPayment.PaymentDetailAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodActivity : BaseActivity() {

    /**
     * Koin resolves this lazily on first access.
     */
    override val viewModel: CreateShipmentViewModel by viewModel()

    /**
     * Each bottom-sheet behavior stays null until it is assigned, so every access needs a null
     * check.
     */
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var inputPaymentPhoneBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var paymentInstructionsBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var sessionId = ""
    private var promoCodeUsed = ""
    private var baseUrl = ""
    private var paymentMethodLinkStatus = ""
    /**
     * This is nullable, so checks must handle null separately from false.
     */
    private var astraPayDisconnected: Boolean? = false
    private var astraBalance = ""

    private var copFees = 0
    private var userCredit: Credit? = null

    private var mediumFont: Typeface? = null

    var adapter: PaymentMethodAdapter? = null
    private val paymentDetailAdapter = PaymentDetailsAdapter()

    private val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>()

    val multiDetailAdapter = MultiDetailsAdapter()
    private val multiList = mutableListOf<MultiDetailsAdapter.MultiDetail>()

    private val paymentInstructionAdapter = PaymentDetailAdapter()
    private var initialList = mutableListOf<Map<String, Any>>()
    private var list = mutableListOf<Map<String, Any>>()

    companion object {
        const val PAYMENT_METHOD_COP = "COP"
        const val PAYMENT_METHOD_CRD = "CRD"
        // These request codes tell apart the results returned by each wallet binding or linking
        // flow, so each must stay distinct. FragmentActivity also rejects request codes that do
        // not fit in the lower 16 bits.
        const val REQUEST_BIND_PAYMENT_GOPAY = 1112
        const val REQUEST_BIND_PAYMENT_DANA = 1111
        const val REQUEST_LINK_PAYMENT_ASTRAPAY = 1113
    }

}
