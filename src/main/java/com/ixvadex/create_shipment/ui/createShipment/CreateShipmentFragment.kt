package com.ixvadex.create_shipment.ui.createShipment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.packageDetail.QuickItemTypeAdapter
import com.ixvadex.data.source.Prefs
import com.ixvadex.pages.donation.DonationHighlightAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CreateShipmentFragment : BaseFragment() {

    /**
     * Scoped to the host activity rather than this fragment, so other fragments of the same
     * activity see the same shipment state.
     */
    internal val viewModel: CreateShipmentViewModel by sharedViewModel()

    private val prefs: Prefs by inject()
    private var isPaymentMethodSelection = false
    var isShimmerOrderConsult = false
    private var currentTimeSlotSlideUp = 0
    private var mediumFont: Typeface? = null

    /**
     * Null until assigned to their sheets, so callers must null-check.
     */
    var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    var selectServiceBehavior: BottomSheetBehavior<LinearLayout>? = null
    var timeSlotBehavior: BottomSheetBehavior<LinearLayout>? = null

    // Adapters & Lists
    val paymentDetailAdapter = PaymentDetailsAdapter()
    val multiDetailAdapter = MultiDetailsAdapter()
    var multiServiceAdapter = MultiServiceAdapter()
    /**
     * A separate instance from multiServiceAdapter, so the dialog list and the inline list never
     * share one adapter.
     */
    var multiServiceInDialogAdapter = MultiServiceAdapter()
    var typesAdapter = QuickItemTypeAdapter()
    var multiDestinationAdapter = MultiDestinationAdapter()
    var donationHighlightAdapter = DonationHighlightAdapter()
    var wasteSelectedAdapter = WasteSelectedAdapter()
    var extraBagAdapter = RecycleExtraBagAdapter()

    private val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>()
    private val multiList = mutableListOf<MultiDetailsAdapter.MultiDetail>()
    /**
     * Card payment is the default until another method is selected.
     */
    private var selectedPaymentMethod: String = PAYMENT_METHOD_CRD

    var docSize: String = ""


    companion object {

        private const val PAYMENT_METHOD_COP = "COP"
        private const val PAYMENT_METHOD_CRD = "CRD"

        private const val SELECT_DONATION = 300
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_create_shipment, container, false)
    }
}
