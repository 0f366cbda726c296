/*
 * Shows the list of shipping services and keeps the service choice in a view model shared with the
 * rest of the create-shipment flow. When coverage rates arrive, each menu entry is matched to a
 * rate by name, marked available or unavailable, priced, and then passed to the adapter. The next
 * button sends the adapter's selected entry to the listener's onItemClicked. That method writes
 * the new service type into the shared view model and clears the package, extras and donation
 * choices made earlier. A separate change-service event computes the total price, records
 * analytics, loads item data and navigates to package details.
 */
package com.ixvadex.create_shipment.ui.selectService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentSelectServiceBinding
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.shipment.SizePrice
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectServiceFragment : BaseFragment() {

    /**
     * Koin supplies a view model shared with the host activity, so values set here, such as the
     * service type and the cleared selections, are the ones later screens read.
     */
    internal val viewModel: CreateShipmentViewModel by sharedViewModel()
    /**
     * Nullable because the binding exists only between onCreateView and onDestroyView, so every
     * access uses a safe call.
     */
    private var binding: FragmentSelectServiceBinding? = null
    private var selectServiceAdapter: SelectServiceAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectServiceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy
        // while it waits on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // When returning to this screen, re-highlights the entry whose serviceType equals
        // viewModel.shipmentServiceType. This is skipped while isFirstSelectedService is still
        // true, that is, until onItemClicked has run once. If no entry matches, firstOrNull gives
        // null and the adapter's selection is left as it was.
        val selectMultiService = viewModel.multiServiceType.firstOrNull { multi ->
            multi.serviceType == viewModel.shipmentServiceType
        }
        if (selectMultiService != null && !viewModel.isFirstSelectedService) {
            selectServiceAdapter?.selectedService = selectMultiService
            selectServiceAdapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderToolbar()
        setupSelectService()
        Analytics.recordEvent(
            requireContext(), "Select Service Page",
            hashMapOf(
                "App Version" to Analytics.getUserAppVersion(),
                "Login Status" to viewModel.isSignIn,
                "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()
            ),
            true
        )
        viewModel.observableMultiCoverage.observe(viewLifecycleOwner, Observer {
            // A null or empty rate list leaves the adapter untouched.
            if (!it.isNullOrEmpty()) {
                val listServiceType: MutableList<MultiServiceMenu> = arrayListOf()

                viewModel.multiServiceType.toMutableList().map { serviceService ->
                    // INSTANT is matched against the multi-drop or GoSend rate depending on the number of destinations
                    val serviceName = if (serviceService.serviceName.equals("INSTANT", true)) {
                        if (viewModel.currentMultiDestinationLocation.size > 1) "INSTANT MULTIDROP" else "INSTANT GOSEND"
                    } else serviceService.serviceName

                    // Spaces are stripped from both names before a case-insensitive contains
                    // check, so a rate named "Instant GoSend" matches "INSTANTGOSEND". A rate
                    // qualifies only if its small-size price is above zero, with null counted as
                    // 0, and the first qualifying rate is used.
                    val coverageValid: RatesByZipcodeResponse? = it.firstOrNull { priceList ->
                        priceList.serviceName?.replace(" ", "")?.contains(
                            serviceName.replace(" ", ""),
                            true
                        ) == true && (priceList.sizePrice?.smallPrice ?: 0) > 0
                    }

                    if (coverageValid != null) {
                        serviceService.serviceType = coverageValid?.serviceName ?: ""
                        serviceService.available = true
                        // If the matched rate's name contains the currently chosen service type,
                        // the entry shows the view model's costTotal instead of the base small
                        // price.
                        if (viewModel.shipmentServiceType.isNotEmpty() && coverageValid?.serviceName?.contains(
                                viewModel.shipmentServiceType,
                                true
                            ) == true
                        ) serviceService.price =
                            viewModel.costTotal else serviceService.price =
                            coverageValid?.sizePrice?.smallPrice ?: 0
                        listServiceType.add(serviceService)
                    } else {
                        // An unmatched entry uses its own name as serviceType and stays in the
                        // list, flagged unavailable.
                        serviceService.serviceType = serviceService.serviceName
                        serviceService.available = false
                        listServiceType.add(serviceService)
                    }
                }

                // The list holds the same objects as multiServiceType, changed in place, and is
                // handed to the adapter's own overload that takes a list.
                selectServiceAdapter?.notifyDataSetChanged(listServiceType)
            }
        })

        viewModel.changeServiceTriggeredEvent.observe(viewLifecycleOwner, Observer {
            // A null event value becomes an empty service type. The callback passed here does the
            // analytics, the data loading and the navigation.
            viewModel.totalPriceByServiceType(it ?: "") {
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Select Service",
                    hashMapOf(
                        "Service Type" to (if (viewModel.useLocker == 0) "LEW@TBOX" else if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType)
                    )
                )
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                // The order consult check runs only when it is enabled, using a request built from
                // the current view model state.
                if (viewModel.isOrderConsultEnabled)
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                // Opens package details with the argument 401, which the navigation action
                // requires.
                val directions =
                    SelectServiceFragmentDirections.actionSelectServiceFragmentToPackageDetailFragment(
                        401
                    )
                findNavController().navigate(directions)
            }
        })
    }

    private fun renderToolbar() {
        binding?.backBtn?.setOnClickListener {
            onLeftPressed()
        }
    }

    private fun setupSelectService() {
        // The spacing between items comes from the dp4 dimension, truncated to whole pixels.
        val decorator =
            DecoratorRecyclerViewVertical(0, 0, resources.getDimension(R.dimen.dp4).toInt())
        selectServiceAdapter = SelectServiceAdapter()

        binding?.serviceList?.apply {
            adapter = selectServiceAdapter
            layoutManager = LinearLayoutManager(this.context)
            addItemDecoration(decorator)
        }

        // Relies on the listener that this same method assigns below, which is in place before the
        // user can tap the button.
        binding?.nextBtn?.setOnClickListener {
            val menu = selectServiceAdapter?.selectedService

            if (menu != null) {
                val properties = hashMapOf(
                    "Service Type" to menu.serviceType,
                    "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                    "App Version" to Analytics.getUserAppVersion(),
                    "Login Status" to viewModel.isSignIn
                )
                Analytics.recordEvent(
                    requireContext(),
                    "Confirm Service Type On The New Select Service Page",
                    properties
                )
                Analytics.recordEvent(
                    requireContext(),
                    "Confirmed Service Type On Select Service Page",
                    properties,
                    true,
                    false
                )
                selectServiceAdapter?.listener?.onItemClicked(menu)
            } else {
                // With nothing selected, a prompt asks the user to pick an available service.
                val message = "${getString(R.string.attention)}!"

                showPromptDialog(
                    message, getString(R.string.select_available_service),
                    getString(R.string.ok)
                )
            }
        }

        selectServiceAdapter?.listener = (object : SelectServiceAdapter.AdapterListener {
            override fun getPricing(menu: MultiServiceMenu): SizePrice? {
                // Finds pricing by an exact, case-insensitive match on the trimmed names in
                // multiCoverage. Unlike the observer's space-stripping contains match, "INSTANT
                // GOSEND" here would not match "INSTANTGOSEND". Returns null when multiCoverage is
                // null or no name matches.
                return viewModel.multiCoverage?.firstOrNull {
                    it.serviceName?.trim()?.toString()
                        .equals(menu.serviceType.trim().toString(), true)
                }?.sizePrice
            }

            override fun onItemSelected(menu: MultiServiceMenu) {
                Analytics.recordEvent(
                    requireContext(),
                    "Change Service Type On The New Select Service Page",
                    hashMapOf(
                        "Service Type" to menu.serviceType,
                        "App Version" to Analytics.getUserAppVersion(),
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                        "Login Status" to viewModel.isSignIn
                    )
                )
            }

            override fun onItemClicked(menu: MultiServiceMenu) {
                // Choosing a service resets everything picked after it: payment summary, item
                // types, package size, extras, insurance, item price and donation. Later screens
                // then start from the new service.
                viewModel.paymentSummaryPayload = null
                viewModel.isFirstSelectedService = false
                // The new type is set first, ahead of the price recalculation and the data reloads
                // below.
                viewModel.shipmentServiceType = menu.serviceType
                viewModel.dummyShipmentServiceType = null
                viewModel.calculatePriceByServiceType(true)
                viewModel.getParcelSize()
                viewModel.itemTypeList = null
                viewModel.getItemTypes()
                viewModel.itemName = ""
                viewModel.packageSize = null
                viewModel.selectedItemTypes = null
                // getItemTypes is called a second time when extraType is not empty.
                if (!viewModel.extraType.isNullOrEmpty()) viewModel.getItemTypes()
                viewModel.isFragile = false
                viewModel.isFoodSafeGuaranteed = false
                viewModel.selectedInsurance = 0
                viewModel.selectedItemPrice = 0
                viewModel.selectedExtraPackaging = null
                viewModel.selectedDonation = null
                viewModel.donations = arrayListOf()
                // Reloads donations from page 1, ten per page, sorted ascending by order_field,
                // with an empty search.
                viewModel.getDonation(FilterPayload().apply {
                    sort_type = "asc"
                    sort_by = "order_field"
                    page = 1
                    limit = 10
                    search_param = ""
                })
            }
        })
    }

    companion object {
        /**
         * Takes no arguments, since the fragment gets all its state from the shared view model.
         */
        fun newInstance() = SelectServiceFragment()
    }
}
