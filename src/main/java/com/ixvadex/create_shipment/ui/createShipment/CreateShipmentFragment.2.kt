package com.ixvadex.create_shipment.ui.createShipment

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.EventObserver
import com.ixvadex.MainActivity
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.errorFromObject
import com.ixvadex.extension.openCustomTab
import com.ixvadex.extension.setGone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.setVisible
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.pages.donation.DonationHighlightAdapter
import com.ixvadex.pages.donation.DonationResults
import com.ixvadex.utils.ImageLoader
import com.ixvadex.utils.ImageLoaderOptions
import kotlinx.android.synthetic.main.fragment_create_shipment.*

class CreateShipmentFragment : BaseFragment() {

    private var timeSlotBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var selectServiceBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null

    private var isPaymentMethodSelection = false

    private var mediumFont: Typeface? = null

    lateinit var donationHighlightAdapter: DonationHighlightAdapter

    companion object

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let {
            Analytics.recordSubScreenView(
                it,
                "Create Shipment Screen",
                CreateShipmentFragment::class.java.simpleName
            )
        }

        // Flags and the cost total are reset before the setup calls below, which read them.
        viewModel.setFirstSelectedLocation(true)
        mediumFont = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)
        viewModel.setCostTotal(0)

        renderToolbar()
        initUI()
        onLocationStateUpdate()
        recordEvents()

        // Instant service types open scrolled to the bottom of the form.
        if (
            viewModel.shipmentServiceType == "INSTANT" ||
            viewModel.shipmentServiceType == "INSTANT GOSEND" ||
            viewModel.shipmentServiceType == "INSTANT MULTIDROP"
        ) {
            // Posting delays the scroll until after the pending layout pass. Calling fullScroll
            // before the content is measured would scroll nowhere.
            nestedScrollView?.post {
                nestedScrollView?.fullScroll(View.FOCUS_DOWN)
            }
        }

        pickupSection.setOnSingleClickListener {
            viewModel.setDummyLocation(Location())
            // Argument 0 opens location detail for pickup; 1 is used for the destination.
            findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToLocationDetailFragment(0))
            // The locker selector opens only when lockers are in use (useLocker == 0) and no
            // pickup locker has been chosen yet.
            if (viewModel.useLocker == 0 && viewModel.currentPickupLocker == null) {
                viewModel.openLockerSelector(0)
            }
        }
        destinationSection.setOnSingleClickListener {
            // Recycle orders pick their destination from the bank waste address list and skip the
            // dummy location reset.
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToAddressListBankWaste())
            } else {
                viewModel.setDummyLocation(Location())
                findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToLocationDetailFragment(1))
            }
        }

        setupLayout()
        setupPackageDetailAction()
        setupDonationAction()
        setupDropshipperAction()
        setupECOD()
        setupPromoSlideUp()
        setupSlideUpTimeSlot()
        setupPaymentDetailSlideUp()
        setupSelectServiceSlideUp()
        setupMultiService()
        setupMultiDestination()
        setupRecycle()

        // First-click mode is cleared only once both pickup and destination have a name.
        if (viewModel.currentPickupLocation.name != "" && viewModel.currentDestinationLocation.name != "")
            viewModel.setFirstClick(false)

        // The dialog appears only when is_allowed is false. The JSON must contain both is_allowed
        // and message.
        viewModel.isPickupRecycleAllow().observe(viewLifecycleOwner, { json ->
            if (!json.get("is_allowed").asBoolean) {
                showAlertDialog(
                    this,
                    getString(R.string.attention),
                    json.get("message").asString,
                    getString(R.string.ok),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            }
        })

        viewModel.observableToolbar.observe(viewLifecycleOwner, {
            renderToolbar()
        })

        viewModel.promoCodeBehaviorState.observe(viewLifecycleOwner, { state ->
            promoBehavior?.state = state
        })

        viewModel.timeSlotListener.observe(viewLifecycleOwner, { state ->
            timeSlotBehavior?.state = state
        })

        viewModel.paymentDetailBehaviorState.observe(viewLifecycleOwner, { state ->
            paymentDetailBehavior?.state = state
        })

        viewModel.selectServiceBehaviorState.observe(viewLifecycleOwner, { state ->
            selectServiceBehavior?.state = state
        })

        viewModel.onError.observe(viewLifecycleOwner, {
            renderError(it)
        })

        viewModel.navigatePayment.observe(viewLifecycleOwner, { payment ->
            payment.set(R.drawable.ic_active_cod_green)
            when (payment) {
                is ShipmentPending.ItemId ->
                    (activity as MainActivity).let {
                        it.setPaxelDrawer(true)
                        it.navigate(payment.id)
                    }

                is ShipmentPending.Wallet -> {
                    // Wallet results lead to the wallet screen only after the user's top-up is
                    // completed. Otherwise nothing happens.
                    if (prefs.currentUser?.isTopUpCompleted() == true) {
                        (activity as MainActivity).let {
                            it.setPaxelDrawer(true)
                            it.navigate(R.id.nav_wallet)
                        }
                    }
                }
            }
        })

        viewModel.invalidPromoEvent.observe(viewLifecycleOwner, EventObserver {
            // Elvis binds tighter than ==, so this reads (language ?: "en") == "en". A null
            // language counts as English, and any other code gets the Bahasa message.
            if (prefs.language ?: "en" == "en") {
                labelStatusPromo.text = it.codeMessage
            } else {
                labelStatusPromo.text = it.codeMessageBahasa
            }
            labelStatusPromo.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.lightRed
                )
            )
            labelStatusPromo.visibleAnimate()
        })

        // Requests the first page of 10 donations, sorted ascending by order_field, with no search
        // filter.
        val payload = FilterPayload()
        payload.sort_type = "asc"
        payload.sort_by = "order_field"
        payload.page = 1
        payload.limit = 10
        payload.search_param = ""

        viewModel.getDonation(payload)

        viewModel.donationListResult.observe(viewLifecycleOwner, { results ->
            when (results) {
                is DonationResults.Success -> {
                    renderDonations(results.donations)
                }

                is DonationResults.Error -> renderDonationErrors(
                    results.message.errorFromObject(
                        results.error
                    )
                )

                DonationResults.ShowLoading -> {
                    donationLoading.setVisible()
                }

                DonationResults.HideLoading -> {
                    donationLoading.setGone()
                }
            }

        })

        // Selected donations are kept one per code. A positive count updates the existing entry or
        // adds a new one. A count of zero or less drops that code from the list.
        donationHighlightAdapter.addOnItemChangeListener { donation ->
            donationHighlightAdapter.setSelectedDonation(donation)
            if (donation.count > 0) {
                if (viewModel.getDonations().size > 0) {
                    // Matching is by code only, so a donation seen again with a new count updates
                    // the stored entry in place instead of adding a second one.
                    val isSelectedBefore =
                        viewModel.getDonations().filter { it.code == donation.code }
                    if (isSelectedBefore.isNotEmpty()) {
                        val itemSelected = viewModel.getDonations().find { it.code == donation.code }
                        itemSelected?.count = donation.count
                    } else {
                        viewModel.getDonations().add(donation)
                    }
                } else {
                    viewModel.getDonations().add(donation)
                }

                viewModel.setSelectedDonation(SelectedDonation(viewModel.getDonations()))
            } else {
                if (viewModel.getDonations().size > 0) {
                    // Removal builds a new list and stores it with setDonations, rather than
                    // changing the list in place as the add path does.
                    val updatedList = viewModel.getDonations().filter { it.code != donation.code }
                    viewModel.setDonations(updatedList.toMutableList())
                    viewModel.setSelectedDonation(SelectedDonation(updatedList))
                } else {
                    viewModel.getDonations().add(donation)
                    viewModel.setSelectedDonation(SelectedDonation(viewModel.getDonations()))
                }
            }
            // The total goes back to zero before the update calls below, so they rebuild it from
            // zero after the donation change. This is the same reset done at startup.
            viewModel.setCostTotal(0)
            updateWasteType()
            updateBagRecycle()
            updatePackageDetail()
            updateExtraPackaging()
            updateDonation()
            updatePaymentDetail()
        }

        viewModel.donationListCount.observe(viewLifecycleOwner, { b ->
            if (b) {
                donationBlock.setVisible()
                container.setVisible()
            } else {
                donationBlock.setGone()
                container.setGone()
            }
        })

        // Restores the waste type display when one is already selected.
        if (viewModel.selectedWasteType != null) {
            updateWasteType()
        }

        // An info message replaces the delivery time and slot pickers with the info text and
        // changes the label to confirmation.
        viewModel.infoTimeEvent.observe(viewLifecycleOwner, {
            infoText.text = it
            infoTimesSlot.setVisible()
            idLabelSelectService.setText(R.string.label_confirmation)
            idDeliveryTimes.setGone()
            idTimeSlots.setGone()
        })

        viewModel.invalidPickupTimeEvent.observe(viewLifecycleOwner, {
            context?.let { context ->
                showAlertDialog(
                    this@CreateShipmentFragment,
                    context.getString(R.string.title_invalid_pickup_time),
                    it,
                    context.getString(R.string.ok),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            }
        })

        // The flag is cleared before updatePaymentDetail runs so the summary is drawn outside
        // payment method selection.
        isPaymentMethodSelection = false
        updatePaymentDetail()

        // Order consult observers and the request are set up only when the feature is enabled.
        if (viewModel.isOrderConsultEnabled()) {
            viewModel.shimmerOrderConsult.observe(
                viewLifecycleOwner,
                {
                    if (it) {
                        // While loading, the consult layout stays hidden behind the shimmer.
                        orderConsultShimmer.startShimmer()
                        layoutOrderConsult.setGone()
                    } else {
                        orderConsultShimmer.stopShimmer()
                    }
                }
            )
            viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
            viewModel.displayOrderConsultEvent.observe(
                viewLifecycleOwner,
                { orderConsult ->
                    if (orderConsult != null) {
                        orderConsult.titleColor?.let { titleColor ->
                            orderConsultTitle.setTextColor(Color.parseColor(titleColor))
                        }
                        orderConsult.title.let { title ->
                            @Suppress("DEPRECATION")
                            orderConsultTitle.text = Html.fromHtml(title)
                        }

                        orderConsult.descriptionColor?.let { descriptionColor ->
                            orderConsultDescription.setTextColor(Color.parseColor(descriptionColor))
                        }
                        orderConsult.description?.let { description ->
                            @Suppress("DEPRECATION")
                            orderConsultDescription.text = Html.fromHtml(description)
                        }
                        orderConsult.cta?.text?.let { text ->
                            orderConsultButtonText.text = text
                        }
                        // Without a link URL, no listener is set here, and the button keeps
                        // whatever listener it had before.
                        orderConsult.cta?.linkUrl?.let {
                            btnSeeMore.setOnClickListener {
                                context?.openCustomTab(orderConsult.cta.linkUrl!!)
                            }
                        }
                        orderConsult.image?.let { imageUrl ->
                            ImageLoader.load(
                                orderConsultImage,
                                imageUrl,
                                ImageLoaderOptions.glideOptions(R.drawable.bg_driver_order_consult)
                            )
                        }
                        // The layout is shown before the shimmer stops, so the content appears as
                        // soon as loading ends.
                        layoutOrderConsult.setVisible()
                        orderConsultShimmer.stopShimmer()
                    } else {
                        layoutOrderConsult.setGone()
                    }
                }
            )
        }
    }
}
