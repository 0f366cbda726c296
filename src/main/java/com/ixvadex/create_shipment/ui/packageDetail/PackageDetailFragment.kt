package com.ixvadex.create_shipment.ui.packageDetail

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageSize.PackageListAdapter
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.create_shipment.ui.orderDetail.OrderDonationAdapter
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.data.source.Prefs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    companion object {
        private const val SELECT_DONATION = 300
    }

    private val args: PackageDetailFragmentArgs by navArgs()

    /**
     * sharedViewModel scopes this to the host activity, so every fragment there that asks for
     * CreateShipmentViewModel gets the same instance and sees the same state.
     */
    internal val viewModel by sharedViewModel<CreateShipmentViewModel>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mediumFont: Typeface

    private val prefs: Prefs by inject()
    private var inputWeightBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private val paymentDetailAdapter = PaymentDetailsAdapter()
    private var packageWeightAdapter = PackageWeightListAdapter()
    private var packageListAdapter: PackageListAdapter? = null

    private val costList: MutableList<PaymentDetailsAdapter.PaymentDetail> = ArrayList()
    var packageSize: ParcelSize? = null
    private var mParcelSizeViewHandler: ParcelSizeViewHandler? = null
    /**
     * Exposed as a plain field so Java callers read it directly instead of through a getter.
     */
    @JvmField
    var priorityService: List<PriorityService> = ArrayList()
    var listWeight = listOf(10, 15, 25)

    var insurance = 0
    var itemPrice = 0


    var isHighValueShipment = false
    var selectedHvsCriteria: SelectedHvsCriteria ?= null

    var isFragile = false

    var extraPackagingList: List<ExtraPackaging> ?= null
    var selectedExtraPackaging: SelectedExtraPackaging ?= null
    var selectedItemTypes: SelectedItemTypes ?= null

    var tempLabelEmergency: LabelEmergency ?= null
    var tempIsEmergency = false
    var tempEmergencyName: String = ""

    var isShimmerOrderConsult = false

    val typesAdapter = QuickItemTypeAdapter()
    val lewatBoxTypesAdapter = QuickItemTypeAdapterForLewatBox()
    private var isAlreadyRedirect = false
    private var imageTaken = false
    private var selectedImagePackage = ""

    /**
     * Built lazily because the bound reference viewModel::updateDonation resolves viewModel when
     * the adapter is created, and that needs the fragment attached to its activity.
     */
    private val donationAdapter by lazy {
        OrderDonationAdapter(viewModel::updateDonation, ::openDonationDetail)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(R.layout.fragment_package_detail, container, false)
    }

}
