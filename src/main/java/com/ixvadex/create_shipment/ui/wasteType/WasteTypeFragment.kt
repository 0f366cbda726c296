/*
 * Lets the user choose waste types and weights for a recycle shipment, keeping every choice in the
 * activity-shared CreateShipmentViewModel so other screens in the flow can read it. On view
 * creation it requests item types and the recycle type menu, then observes bank, limit, bag and
 * menu LiveData to fill the description text and the adapter. Adapter changes are written back to
 * the view model, and its total weight LiveData drives the done button. Pressing done logs
 * analytics, optionally updates the order consult, then moves forward on initial entry or returns
 * to the previous screen otherwise.
 */
package com.ixvadex.create_shipment.ui.wasteType

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentWasteTypeBinding
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.shipment.SelectedWasteType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WasteTypeFragment : BaseFragment() {

    private lateinit var binding: FragmentWasteTypeBinding
    private lateinit var wasteTypeAdapter: WasteTypeAdapter
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and its state
     * outlives this fragment.
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    private val args: WasteTypeFragmentArgs by navArgs()
    /**
     * Limit and sack text arrive from separate observers, so each is cached here and the
     * description is re-rendered with whatever the other holds, initially 0.0 and "".
     */
    private var limitWeight: Float = 0.0f
    private var sackDimension: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWasteTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume while opened in initial mode; the done handler clears it just before
        // navigating forward.
        if (args.type == Constants.INIT_WASTE_TYPE) viewModel.isFirstWasteType = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(R.string.waste_type)
        viewModel.getItemTypes()

        viewModel.observableBankList.observe(viewLifecycleOwner) {
            when (it.size) {
                // Only an exactly-one-element list auto-assigns the bank; empty or multi-item
                // lists leave bankWaste unchanged.
                1 -> viewModel.bankWaste = it[0]
            }
        }

        viewModel.observablePaxelRecycleLimit.observe(viewLifecycleOwner) {
            if (it != null) {
                // Takes the first entry named limit_weight; no such entry or a null limit yields
                // 0.0.
                limitWeight = it.firstOrNull { item -> item.name == "limit_weight" }?.limit?.toFloat() ?: 0.0f
                renderDescriptionWasteType()
            }
        }

        viewModel.observablePaxelRecycleBag.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                val data = it.map { item-> item.dimention }
                // For example, dimensions "40x60" and "50x70" become "40x60 | 50x70"; a null or
                // empty list keeps the previous text.
                sackDimension = data.joinToString(" | ")
                renderDescriptionWasteType()
            }
        }

        viewModel.getPaxelRecyleTypeMenu()

        setBackButton()

        viewModel.totalWeightWasteLiveData.observe(viewLifecycleOwner)  {
            // A total of exactly zero keeps done disabled.
            binding.btnDone.isEnabled = it > 0.0f
        }

        binding.btnDone.setOnClickListener {
            // Runs before updateOrderConsultWasteType, so the event reads the order consult value
            // as it stood before that call.
            handlingNetCoreEvent()
            val parameters = hashMapOf<String, Any>().apply {
                // Names and weights are joined in the same list order, so the nth name matches the
                // nth weight, e.g. "Plastic| Paper" with "2.0| 1.5".
                put("Waste Type", viewModel.wasteTypeItem.joinToString("| "){ it.displayName.toString()})
                put("Waste Weight", viewModel.wasteTypeItem.joinToString("| "){ it.total.toString() })
                put("Service Type", "PAXEL RECYCLE")
            }
            context?.let {
                Analytics.recordEvent(it, "Waste Type On Shipment Creation", parameters)
            }
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultWasteType()
            }
            // Initial entry goes forward to order detail when order consult is enabled, else to
            // shipment creation; any other type just pops back.
            if (args.type == Constants.INIT_WASTE_TYPE) {
                viewModel.isFirstWasteType = false
                if (viewModel.isOrderConsultEnabled) {
                    val action = WasteTypeFragmentDirections.actionWastesTypeFragmentToOrderDetailFragment()
                    findNavController().navigate(action)
                } else {
                    val action = WasteTypeFragmentDirections.actionWastesTypeFragmentToCreateShipmentFragment()
                    findNavController().navigate(action)
                }
            } else {
                requireActivity().onBackPressed()
            }
        }

        wasteTypeAdapter = WasteTypeAdapter()

        binding.wasteTypeList.apply {
            adapter =
                wasteTypeAdapter
            layoutManager = LinearLayoutManager(
                this@WasteTypeFragment.requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            // Lets an enclosing scrolling container move the list instead of the list scrolling on
            // its own.
            isNestedScrollingEnabled = false
        }

        // A second observer on the same limit LiveData; both run on each emission, this one
        // refilling the adapter from the menu's current value.
        viewModel.observablePaxelRecycleLimit.observe(viewLifecycleOwner) { limit ->
            val menu = viewModel.observablePaxelRecycleTypeMenu.value
            if (menu != null && limit != null) {
                wasteTypeAdapter.notifyDataSetChanged(menu, limit)
            }
        }

        viewModel.observablePaxelRecycleTypeMenu.observe(viewLifecycleOwner) {

            if (it != null) {
                // The adapter is filled only once both the type menu and the limit are non-null;
                // each later limit update refills it with the latest menu.
                viewModel.observablePaxelRecycleLimit.value?.let { limit ->
                    wasteTypeAdapter.notifyDataSetChanged(it, limit)
                }
            }

            // Initialize waste type.
            handleInitialSelectedWasteType()

        }
        // Set initial total weight waste
        wasteTypeAdapter.setTotalWeight(viewModel.totalWeightWaste)

        // The listener receives the whole current selection, so the item list is cleared and
        // rebuilt each time and removed types disappear; missing English or Bahasa names become ""
        // and the unit is always "kg".
        wasteTypeAdapter.addOnItemChangeListener { listData ->
            viewModel.wasteTypeItem.clear()
            viewModel.selectedWasteType = listData
            listData.forEach {
                val englishName = it.display_name_english ?: ""
                val bahasaName = it.display_name_bahasa ?: ""
                viewModel.wasteTypeItem.add(
                    SelectedWasteType(
                        displayName = englishName,
                        displayNameId = bahasaName,
                        name = it.name,
                        total = it.count,
                        unit = "kg",
                        conversionValue = it.conversionValue?.toInt(),
                    )
                )
            }
            // The total comes from the adapter rather than summing here; posting it re-evaluates
            // the done button through the observer above.
            viewModel.totalWeightWaste = wasteTypeAdapter.getTotalWeight()
            viewModel.totalWeightWasteLiveData.postValue(viewModel.totalWeightWaste)
        }

        // Recorded on every view creation, so returning to the screen logs another page view.
        context?.let {
            val parameters = hashMapOf<String, Any>().apply {
                put("App Version", Analytics.getUserAppVersion())
                put("Page Title", "Waste Type Page (PaxelRecycle)")
            }
            Analytics.recordEvent(it, "Page View", parameters)
        }

    }



    @SuppressLint("SetTextI18n")
    private fun renderDescriptionWasteType() {
        // A missing language defaults to "id", and any value other than "en" selects the Bahasa
        // texts.
        val language = viewModel.userData?.language ?: "id"
        val wasteTypeInformation = viewModel.contentText?.firstOrNull { it.value == "waste_type_information" }
        val saveTheEarth = viewModel.contentText?.firstOrNull { it.value == "save_the_earth" }

        if (language == "en") {
            // Both underscore and space spellings of each placeholder are replaced; the limit
            // prints via Float.toString, so 5 appears as "5.0". A missing content entry leaves the
            // text null.
            binding.textWasteTypeInformation.text = wasteTypeInformation?.description?.replace("{{sack_dimensions}}", sackDimension)?.replace("{{sack dimensions}}", sackDimension)?.replace("{{limit_weight}}", limitWeight.toString())
            ?.replace("{{limit weight}}", limitWeight.toString())
            binding.textSaveTheEarth.text = saveTheEarth?.description
        } else {
            binding.textWasteTypeInformation.text = wasteTypeInformation?.descriptionBahasa?.replace("{{sack_dimensions}}", sackDimension)?.replace("{{sack dimensions}}", sackDimension)?.replace("{{limit_weight}}", limitWeight.toString())
                ?.replace("{{limit weight}}", limitWeight.toString())
            binding.textSaveTheEarth.text = saveTheEarth?.descriptionBahasa
        }
    }

    /**
     * Reapplies the selection stored in the view model; called after each menu emission, including
     * null ones, so the adapter shows previous choices after a refill.
     */
    private fun handleInitialSelectedWasteType() {
        val data = viewModel.selectedWasteType
        if (data != null) {
            wasteTypeAdapter.setInitial(data)
        }
    }

    private fun handlingNetCoreEvent() {
        val data = viewModel.displayOrderConsultEvent.value as OrderConsult?
        val rawPackageSize = viewModel.packageSize
        val packageDetail = data?.packageDetail?.firstOrNull()
        // PAXEL BIG reports a dimension, other services a parcel size; the view model's package
        // size is preferred over the first package detail, with "" when both are absent.
        val parcelSize = if (data?.serviceType == "PAXEL BIG")
            rawPackageSize?.dimension ?: packageDetail?.dimension ?: ""
        else
            rawPackageSize?.parcelSize ?: packageDetail?.size ?: ""
        val serviceType = data?.serviceType ?: ""
        val packageName = packageDetail?.itemName ?: ""
        val itemTypes = packageDetail?.itemTypes ?: ""
        val itemPrice = packageDetail?.packagePrice ?: ""
        val extraPackaging = packageDetail?.extraPackaging?.joinToString("-") { it.name.toString() } ?: ""
        // Defaults to "-" rather than the "" used by the other text fields.
        val packageDimension = packageDetail?.dimension ?: "-"
        val parameters = hashMapOf<String, Any>(
            "Service Type" to serviceType,
            "Package Size" to parcelSize,
            "Item Name" to packageName,
            "Item Type" to itemTypes,
            "Fragile" to (packageDetail?.isFragile ?: false),
            "Additional Insurance" to (packageDetail?.isInsurance ?: false),
            "Item Price" to itemPrice,
            "Extra Packaging" to extraPackaging,
            "Total Amount" to (data?.orderPricing?.totalPayment ?: 0),
            "Surcharge" to (data?.orderPricing?.surcharge ?: 0),
            "Special Handling Fee" to (data?.orderPricing?.handlingFee ?: 0),
            "JMA" to (packageDetail?.isFsg ?: false),
            "JMA Fee" to (data?.orderPricing?.fsg ?: 0),
            "Shipping Cost" to (data?.orderPricing?.estimatedShippingCost ?: 0),
            "Package Dimension" to packageDimension,
            "High Value Shipment" to (packageDetail?.hvs?.isSelect ?: false),
            "High Value Shipment Price" to (packageDetail?.hvs?.defaultPrice ?: 0),
            "Package Weight" to (packageDetail?.weight ?: 0),
        ).apply {
            put("Waste Type", viewModel.wasteTypeItem.joinToString("| "){ it.displayName.toString()})
            put("Waste Weight", viewModel.wasteTypeItem.joinToString("| "){ it.total.toString() })
        }
        Analytics.recordEvent(requireContext(), "Completed Package Detail", parameters, true, false)
    }
}
