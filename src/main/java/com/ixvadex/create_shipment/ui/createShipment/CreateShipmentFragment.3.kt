package com.ixvadex.create_shipment.ui.createShipment

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.pages.donation.DonationHighlightAdapter
import com.ixvadex.pages.donation.DonationListActivity
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_create_shipment.*
import org.koin.android.ext.android.inject

class CreateShipmentFragment : BaseFragment() {

    private val viewModel: CreateShipmentViewModel by inject()
    private lateinit var multiServiceAdapter: MultiServiceAdapter
    private var isShimmerOrderConsult = false
    lateinit var donationHighlightAdapter: DonationHighlightAdapter

    override val layoutRes = com.ixvadex.create_shipment.R.layout.fragment_create_shipment

    /**
     * Built once, on first access. The service type and domestic flags are read only then, so
     * later changes to them do not add or remove observables.
     */
    override val observableViewModel by lazy {
        val observables = arrayListOf<Observable?>(
            viewModel.dashboardStates,
            viewModel.toppingState,
            viewModel.timeSlotState,
            viewModel.brandListState,
            viewModel.brandLoadMoreState,
            viewModel.draftShipmentState,
            viewModel.journalShipmentState,
            viewModel.calculateState,
            viewModel.selectedRecipientList,
            viewModel.selectedRecipient,
            viewModel.needSaveState,
            viewModel.orderState,
            viewModel.orderConsultState,
            viewModel.shipmentPending,
            viewModel.isDonation,
            viewModel.donationResults,
            viewModel.orderConsultStateLocker,
            viewModel.selectedPaymentMethod,
            viewModel.voucherState,
            viewModel.notes,
        )

        // Exact string match, so any other spelling or case skips these two observables.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            observables.add(viewModel.greenCertificate)
            observables.add(viewModel.isNotRecyclable)
        }

        if (!viewModel.isDomesticOrder) {
            observables.add(viewModel.countries)
            observables.add(viewModel.isContent)
        }

        observables
    }

    /**
     * Branches are tried in order and the first type match wins, so any Boolean goes to donation
     * visibility and any String opens the notes dialog, whichever observable emitted it.
     */
    override fun onObservableGetData(data: Any) {
        when (data) {
            is ShipmentPending -> {
                handleShipmentPending(data)
            }

            is List<*> -> {
                // Generic types are erased at runtime, so elements are checked. A list with no
                // Address in it is dropped and never reaches updateData.
                if (data.any { it is Address }) {
                    updateData(data)
                }
            }

            is Unit -> {
                updatePaymentDetail()
            }

            is DonationResults -> {
                handleDonationResults(data)
            }

            is Boolean -> {
                handleDonationVisibility(data)
            }

            is String -> {
                showNotesDialog(data)
            }

            is Triple<*, *, *> -> {
                showAlert(data.toString())
            }

            is Shimmer -> {
                handleShimmer(data.show)
            }

            is OrderConsult -> {
                handleOrderConsult(data)
            }

            else -> {
                updateData(data)
            }
        }
    }

    fun updatePaymentDetail() {}

    private fun updateData(data: Any) {}

    private fun handleShipmentPending(data: ShipmentPending) {
        if (viewModel.comeFrom == "payment") {
            // The summary is built, given a recreated transaction code and saved before the
            // payment screen opens with it.
            val summary = viewModel.buildCreateShipmentPaxelinClub(data)
            val summaryData = viewModel.recreateTransactionCodeForPaymentPaxelinCLub(summary)
            viewModel.saveDataForPaymentSummary(summaryData)

            val actAsCreateShipment = activity as CreateShipmentActivity
            val intent = Intent(actAsCreateShipment, PaymentMethodActivity::class.java)
            // The payment screen receives the summary as Gson JSON under "paymentSummary".
            intent.putExtra("paymentSummary", Gson().toJson(summaryData))
            intent.putExtra("comeFrom", viewModel.comeFrom)
            intent.putExtra("serviceType", "PAXELINCLUB")
            intent.putExtra("asGuest", viewModel.asGuest)
            intent.putExtra("hasChangeService", viewModel.hasChangeService)
            if (viewModel.comeFrom == "payment") {
                intent.putExtra("id", viewModel.paymentId)
            } else {
                intent.putExtra("id", viewModel.draftId)
            }
            // Request code 1122 is used by the activity, not this fragment, for the result.
            actAsCreateShipment.navigateForResultTo(1122, intent)
        }
    }

    private fun handleDonationResults(data: DonationResults) {
        if (data.results.isNullOrEmpty()) {
            layoutDonation.visible()
        } else {
            layoutDonation.visible()
            donationHighlight.adapter = donationHighlightAdapter
            donationHighlight.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Highlighted donations take over the count already chosen for the same donation
            val data = (data.results?.filter { it.is_highlight } ?: listOf()).map {
                // Counts are matched by id and copied onto the result objects themselves. Example:
                // chosen donation id 7 with count 3 gives highlighted id 7 a count of 3, and an
                // unchosen highlighted id 9 gets 0.
                val x = viewModel.donations.find { d -> d.id == it.id }
                it.count = if(x == null) {0} else {x.count}
                return@map it
            }

            donationHighlightAdapter.notifyDataSetChanged(data)
        }
    }

    private fun handleDonationVisibility(data: Boolean) {
        if (data) {
            layoutDonation.visible()
        } else {
            layoutDonation.visible()

            if (viewModel.routeType == "donation") {
                // Cleared before launching, so a later false emission does not open the donation
                // list again.
                viewModel.routeType = ""
                val actAsCreateShipment = activity as CreateShipmentActivity
                val intent = Intent(actAsCreateShipment, DonationListActivity::class.java)
                intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
                intent.putExtra("Service Type",
                        when {
                            // useLocker == 0 is checked first and wins over any service type. A
                            // null or empty service type falls back to "SAMEDAY".
                            viewModel.useLocker == 0 -> {
                                "LEW@TBOX"
                            }
                            viewModel.shipmentServiceType.isNullOrEmpty() -> {
                                "SAMEDAY"
                            }
                            else -> {
                                viewModel.shipmentServiceType
                            }
                        }
                )
                intent.putExtra("Shipment Type", viewModel.shipmentType.translateShipmentType())
                // Started from the fragment with request code 300, so the result comes back to
                // this fragment rather than the activity.
                startActivityForResult(intent, 300)
            }
        }
    }

    private fun showNotesDialog(text: String) {
        showPromptDialog(getString(R.string.notes), text, getString(R.string.ok), "")
    }

    private fun showAlert(text: String) {
        showAlertDialog(getString(R.string.attention), text, getString(R.string.ok))
    }

    private fun handleShimmer(shimmer: Boolean?) {
        // A null flag counts as not loading.
        isShimmerOrderConsult = shimmer == true
        if (isShimmerOrderConsult) {
            buttonCreateShipmentFloating.isEnabled = false
            textTotalCashToPay.invisible()
            totalCashToPayShimmer.visible()
            buttonPaymentDetails.invisible()

            multiServiceAdapter.showShimmer(true)
        } else {
            buttonCreateShipmentFloating.isEnabled = true
            totalCashToPayShimmer.gone()
            textTotalCashToPay.visible()
            buttonPaymentDetails.visible()
            multiServiceAdapter.showShimmer(false)
        }
        // Payment details are refreshed in both states.
        updatePaymentDetail()
    }

    private fun handleOrderConsult(data: OrderConsult?) {
        // A null consult changes nothing.
        data ?: return
        multiServiceAdapter.changeSelectedType(viewModel.shipmentServiceType)
        data.orderPricing?.let {
            // A missing totalPayment is shown as 0 in IDR.
            textTotalCashToPay.text = getString(R.string.shipping_cost_total, NumberUtils.toIDR(it.totalPayment ?: 0))
        }
    }

    override fun onResume() {
        super.onResume()
        // Safe calls leave out any of these views that are null.
        fullName?.clearFocus()
        phoneNumber?.clearFocus()
        instantItemName?.clearFocus()
        ecodPrice?.clearFocus()
        // Reset on every resume.
        viewModel.addNewDestination = false
    }

    @SuppressLint("RestrictedApi")
    private fun renderToolbar() {
        setBackButton()
        setToolbarTitle(R.string.new_shipment)
        // Guests get no save button, and neither does the recycle service type.
        if (!viewModel.asGuest) {
            if (viewModel.shipmentServiceType != "PAXEL RECYCLE") {
                setRightBtn(R.string.save)
            }
        }
        when (viewModel.comeFrom) {
            "draft" -> {
                setMoreMenu(com.ixvadex.create_shipment.R.menu.draft_menu) { item ->
                    when (item.itemId) {
                        com.ixvadex.create_shipment.R.id.menuDiscardDraft -> {
                            // An empty draft id only shows a toast. The item is reported as
                            // handled either way.
                            if (viewModel.draftId.isNotEmpty()) {
                                viewModel.discardDraft(viewModel.draftId)
                            } else {
                                activity?.toast("Draft id is not found")
                            }
                            true
                        }
                        else -> false
                    }
                }
            }
            "payment" -> {
                setMoreMenu(R.menu.waiting_payment_menu) { item ->
                    when (item.itemId) {
                        R.id.actionCancel -> {
                            if (viewModel.paymentId.isNotEmpty()) {
                                viewModel.cancelPayment(viewModel.paymentId, type = "force")
                            } else {
                                activity?.toast("Transaction code is not found")
                            }
                            true
                        }
                        else -> false
                    }
                }
            }
        }
    }

    override fun onToolbarBtnClicked() {
        saveDraft()
    }

    /**
     * When coming from payment, the payment id is returned under "data" before the base class
     * handles the back move.
     */
    override fun onMoveBack() {
        when (viewModel.comeFrom) {
            "payment" -> {
                val data = Intent()
                data.putExtra("data", viewModel.paymentId)
                activity?.setResult(RESULT_NEED_UPDATE_WAITING_PAYMENT, data)
            }
        }
        super.onMoveBack()
    }
    /**
     * Guests only get an information dialog. If the recipient search is visible, confirming opens
     * the recipient list instead of saving.
     */
    fun saveDraft() {
        if (!viewModel.asGuest) {
            if (viewModel.searchRecipientSelectedVisibility.value == VISIBLE) {
                showPromptDialog(getString(R.string.save_as_draft_recipient), getString(R.string.save_as_draft_recipient_description), getString(R.string.save_as_draft_recipient_positive), getString(R.string.save_as_draft_recipient_negative), { viewModel.showRecipientList() })
            } else {
                showPromptDialog(getString(R.string.save_as_draft), getString(R.string.save_as_draft_description), getString(R.string.save_as_draft_positive), getString(R.string.save_as_draft_negative), { viewModel.saveAsDraft() })
            }
        } else {
            showPromptDialog(getString(R.string.alert), getString(R.string.create_shipment_save_as_draft_description), getString(R.string.ok), "", null, null, false, null)
        }
    }
}
