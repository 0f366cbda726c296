/*
 * Shows the order summary from the shared CreateShipmentViewModel and submits the order. Each part
 * is changed by navigating to its create-shipment screen. On view creation it wires the buttons,
 * seeds the donation list, fills in a default pickup slot if none is set, renders, and asks the
 * view model to refresh the order consult. Later consult results and credit changes re-render the
 * screen. The payment dialog and helper listeners call back into the public methods, and checkout
 * ends in proceedPayment, which builds the request from view-model state.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentNewOrderDetailBinding
import com.ixvadex.create_shipment.dialog.paymentMethod.PaymentMethodDialog
import com.ixvadex.create_shipment.ui.createShipment.MultiServiceAdapter
import com.ixvadex.data.model.shipment.PICKUP
import com.ixvadex.data.model.shipment.displayDate
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.gone
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Review of the whole order before payment: addresses, service, package, donation, payment method
 * and total. Its parts are edited through the create-shipment screens and the shared view model.
 */
class OrderDetailFragment : BaseFragment() {

    /**
     * Shared with the activity, so the values set on the other create-shipment screens are the
     * ones shown and submitted here.
     */
    internal val viewModel: CreateShipmentViewModel by sharedViewModel()

    lateinit var binding: FragmentNewOrderDetailBinding
    var multiServiceAdapter = MultiServiceAdapter()
    var tempServiceSelected: String = ""
    /**
     * Compared, ignoring case, with the selected payment's id to decide whether the top-up hint
     * shows.
     */
    val paymentMethodCRD = "CRD"
    /**
     * Holds a plain placeholder until the voucher-confirm alert's button is clicked, then holds
     * that alert's dialog.
     */
    lateinit var changePaymentDialog: Dialog
    /**
     * Lazy, so it is built on first use in onViewCreated. Its add button goes to the view model
     * and its subtract button back to this fragment.
     */
    private val donationAdapter by lazy {
        OrderDonationAdapter(onAddClick = DonateAmountAdder(viewModel), onSubtractClick = DonationDeleteClick(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewOrderDetailBinding.inflate(inflater, container, false)
        changePaymentDialog = Dialog(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.donationHighlight.layoutManager = LinearLayoutManager(requireContext())
        binding.donationHighlight.adapter = donationAdapter
        binding.dialogSelectService.serviceListInDialog.layoutManager = LinearLayoutManager(requireContext())
        binding.dialogSelectService.serviceListInDialog.adapter = multiServiceAdapter
        multiServiceAdapter.notifyDataSetChanged(viewModel.multiServiceType)

        binding.btnChangePickupAddress.setOnClickListener {
            // The pickup button passes 0 to the location detail screen, and the destination button
            // passes 1.
            findNavController().navigate(OrderDetailFragmentDirections.actionOrderDetailFragmentToLocationDetailFragment(0))
        }
        // The pickup slot is changed on the estimate-time screen's slot sheet, which puts it on the pickup location.
        binding.btnChangePickupTime.setOnClickListener {
            findNavController().navigate(com.ixvadex.create_shipment.R.id.estimateTimeFragment)
        }
        binding.btnChangeDestinationAddress.setOnClickListener {
            // Recycle orders pick their destination from the waste bank address list and their
            // package as waste types. Other services use the location and package detail screens.
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                findNavController().navigate(OrderDetailFragmentDirections.actionOrderDetailFragmentToAddressListBankWaste())
            } else {
                findNavController().navigate(OrderDetailFragmentDirections.actionOrderDetailFragmentToLocationDetailFragment(1))
            }
        }
        binding.btnChangePackageDetail.setOnClickListener {
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                findNavController().navigate(OrderDetailFragmentDirections.actionOrderDetailFragmentToWasteType(0))
            } else {
                findNavController().navigate(OrderDetailFragmentDirections.actionOrderDetailFragmentToPackageDetailFragment(0))
            }
        }
        binding.containerService.setOnClickListener {
            // The select-service sheet is expanded through view-model state, not directly.
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
        binding.dialogSelectService.btnChangeService.setOnClickListener {
            showAlertDialog(
                getString(R.string.change_service),
                getString(R.string.change_service_desc),
                getString(R.string.ok),
                ServiceChangeCallback(this)
            )
        }
        binding.paymentMethodContainer.setOnClickListener { openPaymentMethodDialog() }
        // Only a true event opens the dialog; false is ignored.
        viewModel.openPaymentMethodDialogEvent.observe(viewLifecycleOwner) { if (it) openPaymentMethodDialog() }
        binding.indicatorTopUpClose.setOnClickListener { binding.topUpIndicator.gone() }

        // Starts the donation list from the selected donation, or empty when none is chosen.
        viewModel.donationList.value = viewModel.selectedDonation?.items ?: emptyList()
        viewModel.displayOrderConsultEvent.observe(viewLifecycleOwner) { render() }
        viewModel.userCredit.observe(viewLifecycleOwner) { renderDisplayPaymentMethod() }
        // Runs before render so that a default slot is already on the pickup when the summary is
        // first drawn.
        defaultPickupSlot()
        render()
        // A pickup slot changed meanwhile goes into the consult, whose order_token books it.
        viewModel.updateOrderConsultAddress()
    }

    private fun render() {
        binding.textPickupName.text = viewModel.currentPickupLocation.name
        binding.textPickupPhone.text = viewModel.currentPickupLocation.phone
        binding.textPickupAddress.text = viewModel.currentPickupLocation.displayAddress
        binding.textDestinationName.text = viewModel.currentDestinationLocation.name
        binding.textDestinationPhone.text = viewModel.currentDestinationLocation.phone
        binding.textDestinationAddress.text = viewModel.currentDestinationLocation.displayAddress
        val slot = viewModel.estimatedPickupTime
        // The date line needs both a date and a slot, and stays blank if either is missing.
        // Without a slot, the whole time container is hidden.
        binding.textPickupDate.text = viewModel.estimatedPickupDate?.let { slot?.displayDate(PICKUP, it, viewModel.language) } ?: ""
        binding.textPickupTime.text = slot?.displayTime(PICKUP) ?: ""
        if (slot != null) binding.containerTimePickUp.visible() else binding.containerTimePickUp.gone()
        binding.textService.text = viewModel.shipmentServiceType
        binding.textPackageSize.text = viewModel.packageSize?.name ?: ""
        donationAdapter.submitList(viewModel.selectedDonation?.items ?: emptyList())
        binding.textTotalPayment.text = NumberUtils.toIDR(totalPayment())
        renderDisplayPaymentMethod()
    }

    /**
     * Without a pickup slot yet (the summary sets its default only while it shows, and order consult goes from the
     * package screen here), the first slot still open today, else the first one tomorrow, goes on the pickup.
     */
    private fun defaultPickupSlot() {
        if (viewModel.estimatedPickupTime != null) return
        // Sorting by pickupMinTime puts the earliest slot first and the latest last. If there is
        // no slot list at all, the pickup is left without a slot.
        val slots = viewModel.timeDetailList?.sortedBy { it.pickupMinTime() } ?: return
        // The second argument is the last slot's pickupMinTime, or 20 when the list is empty or
        // that time is null. firstOrNull keeps the earliest open slot, or null if none is open.
        val today = slots.getAvailableTimeSlot(viewModel.timeZoneHour, slots.lastOrNull()?.pickupMinTime() ?: 20).firstOrNull()
        val slot = today ?: slots.firstOrNull() ?: return
        // When no slot is open today, the earliest slot is used and Calendar moves the date one
        // day ahead, rolling over month ends (for example, the 31st becomes the 1st).
        val date = Calendar.getInstance().apply { if (today == null) add(Calendar.DAY_OF_MONTH, 1) }.time
        viewModel.estimatedPickupTime = slot
        viewModel.estimatedPickupDate = date
        // The slot and date are copied onto the pickup location, because buildCreateshipment sends
        // that location as the request's pickup.
        viewModel.currentPickupLocation.estimatedDate = date.dateToString(requireContext())
        viewModel.currentPickupLocation.estimatedTimeMinimum = slot.pickupMinTime()
        viewModel.currentPickupLocation.estimatedTimeMaximum = slot.pickupMaxTime()
    }

    /**
     * With order consult on, the consult's total is used, which is 0 until a consult result
     * arrives. Otherwise the locally computed costTotal is used.
     */
    private fun totalPayment(): Int = if (viewModel.isOrderConsultEnabled) {
        viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
    } else viewModel.costTotal

    private fun openPaymentMethodDialog() {
        val dialog = PaymentMethodDialog()
        dialog.listener = PaymentMethodSelectListener(this)
        dialog.show(childFragmentManager, "payment_method")
    }

    /** Shows the chosen payment method; with credit short of the total, the top-up hint shows. */
    fun renderDisplayPaymentMethod() {
        val selected = viewModel.selectedPayment
        // Falls back to the select-payment prompt when no name is set.
        binding.textPaymentMethod.text = selected["name"] as? String ?: getString(R.string.select_payment_method)
        // A null id compares as not equal, so no hint shows without a selection. For example, id
        // crd, balance 50,000 and total 75,000 gives mustTopUp true; missing credit counts as 0.
        val mustTopUp = (selected["id"] as? String).equals(paymentMethodCRD, true) &&
                (viewModel.userCredit.value?.balance ?: 0) < totalPayment()
        if (mustTopUp) binding.topUpIndicator.visible() else binding.topUpIndicator.gone()
        // The listener is replaced on every render, so checkout always acts on the latest
        // mustTopUp.
        binding.buttonCheckOut.setOnClickListener(TopUpOrProceedClickListener(mustTopUp, this))
    }

    /** Asks before a payment method the applied voucher does not cover replaces the current one. */
    fun showPaymentConfirmDialog(selected: Map<String, Any?>) {
        val id = selected["id"] as? String ?: return
        @Suppress("UNCHECKED_CAST")
        val data = selected.filterValues { it != null } as Map<String, Any>
        showAlertDialog(
            getString(R.string.confirm_change_voucher_title),
            getString(R.string.confirm_change_voucher_message),
            getString(R.string.ok),
            object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    // The clicked dialog is stored before the listener runs, so it can be reached
                    // through changePaymentDialog.
                    changePaymentDialog = dialog
                    PaymentConfirmListener(this@OrderDetailFragment, id, data).invoke(binding.root)
                }
            }
        )
    }

    fun navigateToVoucher() {
        viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /** Submits the order: through order consult when it is on, else as a plain create-shipment. */
    fun proceedPayment() {
        // The request gets a transaction code from the view model and is saved as the payment
        // summary payload before it is submitted.
        val request = viewModel.recreateTransactionCodeForPaymentSummary(buildCreateshipment())
        viewModel.saveDataForPaymentSummary(request)
        val orderToken = viewModel.displayOrderConsultEvent.value?.orderToken
        // Consult submission needs the consult's order token. Without a token, or with consult
        // off, the plain create-shipment request is sent instead.
        if (viewModel.isOrderConsultEnabled && orderToken != null) {
            viewModel.orderConsultSubmit(request, orderToken, getString(R.string.in_the_queue))
        } else {
            viewModel.requestCreateShipment(request, getString(R.string.in_the_queue))
        }
    }

    fun buildCreateshipment(): CreateShipmentRequest {
        // Starts from the saved payment summary payload when there is one, so fields not set below
        // keep their earlier values.
        val request = viewModel.paymentSummaryPayload ?: CreateShipmentRequest()
        request.pickup = viewModel.currentPickupLocation
        request.delivery = viewModel.currentDestinationLocation
        // An empty multi-destination list leaves the payload's multiDelivery as it was.
        if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
            request.multiDelivery = viewModel.currentMultiDestinationLocation
        }
        request.shipmentServiceType = viewModel.shipmentServiceType
        // An empty cost type is sent when no payment method is selected.
        request.costType = viewModel.selectedPayment["id"] as? String ?: ""
        request.promoCode = viewModel.promoCodeUsed
        request.is_drop_shipper = viewModel.isDropshipperChecked
        request.drop_shipper = viewModel.dropshipper
        return request
    }
}
