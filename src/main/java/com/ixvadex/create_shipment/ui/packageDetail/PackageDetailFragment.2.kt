package com.ixvadex.create_shipment.ui.packageDetail

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import kotlinx.coroutines.flow.collectLatest
import pl.aprilapps.easyphotopicker.EasyImage
import kotlin.math.max

/**
 * Package detail step of shipment creation. It restores drafts from the shared view model and
 * adapts its sections to the service type.
 */
class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    var selectedItemTypes: SelectedItemTypes? = null
    var selectedHvsCriteria: SelectedHvsCriteria? = null
    var isFragile: Boolean = false
    var isHighValueShipment: Boolean = false
    private var insurance: Int = 0
    private var itemPrice: Int = 0
    private var extraPackagingList: List<ExtraPackaging>? = null
    private var tempLabelEmergency: LabelEmergency? = null
    private var tempEmergencyName: String? = null
    private var tempIsEmergency: Boolean = false
    val typesAdapter: QuickItemTypeAdapter = QuickItemTypeAdapter()
    val lewatBoxTypesAdapter: QuickItemTypeAdapterForLewatBox = QuickItemTypeAdapterForLewatBox()
    private lateinit var packageWeightAdapter: PackageWeightListAdapter
    private lateinit var listWeight: List<Int>
    private var mediumFont: Typeface? = null

    private var selectedImagePackage: String? = null

    var packageSize: ParcelSize? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only one photo can be picked from the gallery.
        EasyImage.configuration(requireContext()).setAllowMultiplePickInGallery(false)
        mediumFont = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)

        // The HVS preference is reset to false each time this view is created.
        prefs.hvs = false

        // Keep only the extra packaging items that have a selected count
        (viewModel.selectedExtraPackaging)?.run {
            val first = items.filter {
                it.count > 0
            }
            selectedExtraPackaging = SelectedExtraPackaging(first)
        }

        // Draft ("dummy") values win over committed ones, so edits made before the view was
        // recreated are restored instead of being replaced by saved selections.
        selectedItemTypes = viewModel.dummySelectedItemTypes ?: viewModel.selectedItemTypes
        selectedHvsCriteria = viewModel.dummySelectedHvsCriteria ?: viewModel.selectedHvsCriteria
        selectedImagePackage = viewModel.selectedImagePackage

        tempIsEmergency = viewModel.isEmergency
        tempLabelEmergency = viewModel.labelEmergency
        tempEmergencyName = viewModel.emergencyName

        isFragile = viewModel.dummyFragile ?: viewModel.isFragile
        isHighValueShipment =
            viewModel.dummyHighValueShipment ?: viewModel.isHighValueShipment

        insurance = viewModel.dummyInsurance ?: addOnInsuranceData
        // With no draft price, the higher of the two stored amounts is used. For example, an item
        // price of 50000 and a good value of 75000 give 75000.
        itemPrice =
            viewModel.dummyItemPrice ?: max(viewModel.selectedItemPrice, viewModel.selectedGoodValue)

        packageSize = viewModel.packageSize

        handleItemTypeWithSelectedSize()

        val processType = viewModel.autoApplySize

        // The service type string picks the size section. DOCUMENT and PAXEL AMPLOP share the
        // document setup, and any unknown type falls back to the parcel size selector.
        when (viewModel.shipmentServiceType) {
            "PAXEL BIG" -> {
                setupPackageBig()
            }
            "DOCUMENT",
            "PAXEL AMPLOP" -> {
                setupDocumentShipment()
            }
            else -> {
                setupParcelSelector()

            }
        }
        initUI()
        handleItemTypes()

        // Extra packaging is offered only when useLocker is not 0 and the service is none of big,
        // instant, document or envelope types. Otherwise the section is never set up here.
        if (viewModel.shipmentServiceType != "PAXEL BIG" &&
            viewModel.shipmentServiceType != "INSTANT GOSEND" &&
            viewModel.shipmentServiceType != "INSTANT MULTIDROP" &&
            (viewModel.useLocker !in listOf(0)) &&
            viewModel.shipmentServiceType != "DOCUMENT" &&
            viewModel.shipmentServiceType != "PAXEL AMPLOP"
        ) {
            handleExtraPackaging()
        }
        handleInsurance()
        handleHVSShipment()
        generateHvsCriteria()
        handleItemName()
        setupInputWeightSlideUp()
        setupPaymentDetailSlideUp()
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" ||
            viewModel.shipmentServiceType == "INSTANT MULTIDROP"
        ) {
            // The donation list is emptied before collecting so earlier entries are not shown. The
            // stored donation is then re-applied. collectLatest drops an unfinished list submit
            // when a newer list arrives.
            viewModel.donationList.value = emptyList()
            viewModel.selectedDonation?.let {
                viewModel.applySelectedDonation(it)
            }
            lifecycleScope.launchWhenCreated {
                viewModel.donationList.collectLatest(donationAdapter::submitList)
            }
            setupDonationAction()
        }
        viewModel.extraPackagingResult.observe(viewLifecycleOwner) { extraPackagingList ->
            onExtraPackagingLoaded(extraPackagingList)
        }

        // LEW@TBOX uses its own adapter in a single horizontal row. Every other service uses the
        // wrapping flexbox list. The unused list is hidden so only one item-type list is visible.
        if (viewModel.shipmentServiceType == "LEW@TBOX") {
            requireView().findViewById<RecyclerView>(R.id.listQuickItemType).gone()
            requireView().findViewById<RecyclerView>(R.id.listQuickItemTypeForLewatBox).apply {
                adapter = lewatBoxTypesAdapter
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                val spaceDecoration = resources.getDimension(com.ixvadex.R.dimen.dp16).toInt()
                val marginDecoration = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()
                addItemDecoration(
                    DecoratorRecyclerViewHorizontal(
                        spaceDecoration,
                        spaceDecoration,
                        spaceDecoration,
                        spaceDecoration,
                        marginDecoration,
                        marginDecoration
                    )
                )
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.listQuickItemTypeForLewatBox).gone()
            requireView().findViewById<RecyclerView>(R.id.listQuickItemType).apply {
                adapter = typesAdapter
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                    flexWrap = FlexWrap.WRAP
                }

                val itemDecoration = resources.getDimension(com.ixvadex.R.dimen.dp6).toInt()
                addItemDecoration(
                    DecoratorRecyclerViewHorizontal(
                        itemDecoration,
                        itemDecoration,
                        itemDecoration,
                        itemDecoration,
                        itemDecoration,
                        itemDecoration
                    )
                )
            }
        }

        requireView().findViewById<RecyclerView>(R.id.listPackageWeight).apply {
            adapter = packageWeightAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            val spaceDecoration = resources.getDimension(com.ixvadex.R.dimen.dp4).toInt()
            addItemDecoration(
                DecoratorRecyclerViewHorizontal(
                    0,
                    0,
                    0,
                    0,
                    spaceDecoration,
                    spaceDecoration
                )
            )
        }

        // packageWeightAdapter and listWeight are lateinit and must be assigned before this line,
        // or Kotlin throws UninitializedPropertyAccessException.
        packageWeightAdapter.notifyDataSetChanged(listWeight)

        // A preset weight replaces any typed weight. The text field and draft weight are cleared
        // and the manual input is collapsed, so only one weight source is active before the price
        // is recalculated.
        packageWeightAdapter.addOnItemClickListener { _, weight ->
            viewModel.setWeightSelected(weight)
            requireView().findViewById<EditText>(R.id.packageWeight).setText("")
            viewModel.dummyPackageWeight = null
            requireView().findViewById<ConstraintLayout>(R.id.weightInput).gone()
            requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).visible()
            requireView().findViewById<TextView>(R.id.textInput)
                .setText(getString(com.ixvadex.R.string.input_package_weight))
            requireView().findViewById<ConstraintLayout>(R.id.btnInputWeight).background =
                ContextCompat.getDrawable(requireContext(), com.ixvadex.R.drawable.bg_round_cloud_border_bluelight)
            updatePriceFromInput()
        }

        typesAdapter.addOnItemClickListener {
            setSelectedItemTypes(it)
        }
        lewatBoxTypesAdapter.addOnItemClickListener {
            setSelectedItemTypes(it)
        }

        viewModel.onError.observe(viewLifecycleOwner) { handleAppError(it) }
        viewModel.observableItemTypes.observe(viewLifecycleOwner) {
            handleObservableItemTypes(it)
        }
        viewModel.paymentDetailBehaviorState.observe(viewLifecycleOwner) {
            handlePaymentDetailBehavior(it)
        }
        viewModel.inputWeightBehaviorState.observe(viewLifecycleOwner) {
            handleInputWeightBehavior(it)
        }

        updatePaymentDetail()
        // Consult observers are registered only when order consult is enabled, so their events are
        // ignored otherwise.
        if (viewModel.isOrderConsultEnabled) {
            viewModel.shimmerOrderConsult.observe(viewLifecycleOwner) {
                handleShimmerOrderConsult(it)
            }
            viewModel.displayOrderConsultEvent.observe(viewLifecycleOwner) {
                handleDisplayOrderConsult(it)
            }
        }
        netcoreNudgeEvents()
    }

    private fun onExtraPackagingLoaded(extraPackagingList: List<ExtraPackaging>) {
        // When nothing was selected before, every loaded item is reset to a count of 0 so the list
        // opens unselected. These are the emitted objects themselves, so the reset also changes
        // what the view model holds.
        if (viewModel.selectedExtraPackaging == null) {
            extraPackagingList.forEach {
                it.count = 0
            }
        }
        this.extraPackagingList = extraPackagingList
        setupExtraPackaging()
    }

}
