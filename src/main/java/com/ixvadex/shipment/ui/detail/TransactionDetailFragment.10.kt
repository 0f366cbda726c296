package com.ixvadex.shipment.ui.detail

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Status
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.shipment.ui.detail.cancelOrder.CancelOrderActivity
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private var shipmentDetail: DetailShipment? = null

    fun renderHeroVaccineStatusView(detail: DetailShipment) {
        // Hidden first, so the banner stays hidden unless the status and log checks below show it.
        requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()

        // Logs whose status matches the latest status of the shipment
        val matchingStatuses = detail.logs?.filter { it.status == detail.latestStatus }

        // Only the first log whose status equals latestStatus counts; a null log list or no match
        // leaves the banner hidden.
        val matchedStatus = matchingStatuses?.firstOrNull()

        if ((detail.latestStatus == "RTP"
                    || detail.latestStatus == "COL"
                    || detail.latestStatus == "COD"
                    || detail.latestStatus == "POD")
            && matchedStatus != null) {

            if (matchedStatus.vaccineStatus != null) {
                // A vaccineStatus of 0 hides the banner; any other non-null value shows it.
                if (matchedStatus.vaccineStatus == 0) {
                    requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()
                } else {
                    // The observer is tied to viewLifecycleOwner, so it stops once the view is
                    // destroyed. The English description is used only for language "en"; every
                    // other language gets descriptionBahasa.
                    viewModel._contentTextLive.observe(viewLifecycleOwner) { cts ->
                        val contentText = cts.find { it.name == "hero_vaccination_status" }
                        contentText?.let {
                            if (viewModel.user.language == "en") {
                                requireView().findViewById<TextView>(com.ixvadex.shipment.R.id.hero_vaccine_status).text = it.description
                            } else {
                                requireView().findViewById<TextView>(com.ixvadex.shipment.R.id.hero_vaccine_status).text = it.descriptionBahasa
                            }
                        }
                    }

                    requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).visible()

                    requireView().findViewById<ImageView>(com.ixvadex.shipment.R.id.btn_close_vaccine).setOnClickListener {
                        requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()
                    }
                }
            } else {
                requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()
            }
        }
    }

    private fun updateLabelStatus(labelStatus: TextView, status: String, isLate:Boolean = false) {
        context?.let {
            // Runs only while the fragment has a context. An empty status gets blueLight text, and
            // anything else gets -1, which is the ARGB int for opaque white.
            labelStatus.setTextColor(if (status.isEmpty()) ContextCompat.getColor(requireContext(), com.ixvadex.R.color.blueLight) else -1)
        }
        // Statuses not listed here keep whatever background tint the label already had.
        when (status) {
            //late or on time
            "PDO",
            "RTN",
            "PAPV" -> if(isLate){
                // isLate only affects PDO, RTN and PAPV.
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.colorLate))
            }else{
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.green))
            }
            //red
            "CCS",
            "DSP",
            "PRJL" -> {
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.red))
            }

            //purple
            "COD",
            "COL",
            "ODL",
            "POD",
            "POL",
            "RTP",
            "HAPH",
            "ODLXL",
            "POLXL",
            "UNDLM",
            "UNDPAHLM" -> {
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.purple))
            }
        }

    }

    private fun showPopupMenu(v: View) {
        val wrapper = ContextThemeWrapper(requireContext(), com.ixvadex.R.style.popupMenu)
        val popup = PopupMenu(wrapper, v)
        // The click listener is attached before inflation. Only "inbox", "shipment" and "history"
        // inflate a menu; any other dataComingFrom value shows no popup.
        popup.menuInflater.let {
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    com.ixvadex.R.id.actionCancel -> {
                        showPromptDialog(
                            getString(com.ixvadex.R.string.cancel_shipment_ask),
                            getString(com.ixvadex.R.string.cancel_shipment_dialog_desc),
                            getString(com.ixvadex.R.string.confirm),
                            getString(com.ixvadex.R.string.cancel),
                            object : DialogCallback.AlertCallback {
                                override fun onConfirm(dialog: DialogInterface) {
                                    viewModel.cancelOrder(shipmentDetail)
                                }

                                override fun onCancel(dialog: DialogInterface) {
                                }
                            })
                    }
                    com.ixvadex.R.id.actionCancelOrder -> {
                        val intent = Intent(requireActivity(), CancelOrderActivity::class.java)
                        intent.putExtra("data", shipmentDetail)
                        // The result comes back to this fragment with request code 555.
                        startActivityForResult(intent, 555)
                        activity?.overridePendingTransition(com.ixvadex.R.anim.enter_from_right, com.ixvadex.R.anim.exit_to_left)
                    }
                    com.ixvadex.R.id.actionClaim -> {
                        // Class.forName throws ClassNotFoundException if this class is not in the
                        // app.
                        val intent = Intent(
                            requireActivity(),
                            Class.forName("com.ixvadex.formClaim.FormClaimActivity")
                        )
                        // Uses shipmentCode when it is present. Otherwise it uses the order's
                        // shopOrderId, falling back to shipmentCode, which may itself be null or
                        // empty.
                        val code =
                            if (viewModel.shipmentDetail.shipmentCode.isNullOrEmpty()) (viewModel.shipmentDetail.order?.shopOrderId
                                ?: viewModel.shipmentDetail.shipmentCode) else viewModel.shipmentDetail.shipmentCode
                        intent.putExtra("shipmentCode", code)
                        requireActivity().navigateTo(intent)
                    }
                    com.ixvadex.R.id.actionComplaint -> {
                        val intent = Intent(
                            requireActivity(),
                            Class.forName("com.ixvadex.formComplaintClaim.FormComplaintClaimActivity")
                        )
                        intent.putExtra("title", getString(com.ixvadex.R.string.send_your_complaint))
                        intent.putExtra("type", "complaint")
                        // Unlike claim and contact support, this passes shipmentCode with no
                        // shopOrderId fallback.
                        intent.putExtra("code", viewModel.shipmentDetail.shipmentCode)
                        requireActivity().navigateTo(intent)
                    }
                    com.ixvadex.R.id.actionContactSupport -> {
                        val shipmentId =
                            if (viewModel.shipmentDetail.shipmentCode.isNullOrEmpty()) (viewModel.shipmentDetail.order?.shopOrderId
                                ?: viewModel.shipmentDetail.shipmentCode) else viewModel.shipmentDetail.shipmentCode
                        // An order with no shipment code always goes to WhatsApp with the orders
                        // enquiry text. Otherwise the chatbot is used when enabled, and WhatsApp
                        // with the shipments enquiry text when not.
                        viewModel.shipmentDetail.order?.let {
                            if (viewModel.shipmentDetail.shipmentCode.isNullOrEmpty())
                                requireContext().run {
                                    WhatsAppUtils(this).send(this@TransactionDetailFragment.getString(com.ixvadex.R.string.whatsapp_enquiry_orders) + " " + shipmentId)
                                }
                            else {
                                if(viewModel.enableChatBot)
                                    requireContext().run {
                                        YMChatUtils(this).openChat(viewModel.shipmentDetail.serviceType, shipmentId)
                                    }
                                else
                                    requireContext().run {
                                        WhatsAppUtils(this).send(this@TransactionDetailFragment.getString(com.ixvadex.R.string.whatsapp_enquiry_shipments) + " " + shipmentId)
                                    }
                            }
                        }?:run {
                            if(viewModel.enableChatBot)
                                requireContext().run {
                                    YMChatUtils(this).openChat(viewModel.shipmentDetail.serviceType, shipmentId)
                                }
                            else
                                requireContext().run {
                                    WhatsAppUtils(this).send(this@TransactionDetailFragment.getString(com.ixvadex.R.string.whatsapp_enquiry_shipments) + " " + shipmentId)
                                }
                        }
                    }
                    com.ixvadex.R.id.actionChangeTime -> {
                        viewModel.updateStatePickupTimeSlot(3)
                    }
                    com.ixvadex.R.id.actionChangeArrivalTime -> {
                        viewModel.updateStateArrivalTimeSlot(3)
                    }
                }
                // Returning true marks every click as handled.
                true
            }
            when (viewModel.dataComingFrom) {
                "inbox" -> {
                    it.inflate(com.ixvadex.R.menu.shipment_inbox_menu, popup.menu)
                    popup.show()
                }
                "shipment", "history" -> {
                    it.inflate(com.ixvadex.R.menu.shipment_detail_menu, popup.menu)

                    val changeAddressAction = popup.menu.findItem(com.ixvadex.R.id.actionChangeAddress)
                    // Change address is always hidden in this menu.
                    changeAddressAction.isVisible = false

                    // True only when paidBy equals the user's memberCode.
                    val canChangePayByAccount = !(viewModel.shipmentDetail.paidBy != viewModel.user.memberCode)

                    // isPickupLocker == false means a null value hides the item too.
                    popup.menu.findItem(com.ixvadex.R.id.actionChangeTime).isVisible =
                        listOf(
                            "RPC",
                            "ASG"
                        ).contains(viewModel.shipmentDetail.latestStatus)
                                && canChangePayByAccount
                                && viewModel.shipmentDetail.isPickupLocker == false
                                && viewModel.shipmentDetail.serviceType != "PAXEL RECYCLE"
                    // Arrival time cannot be changed for counter shipments, or for PAXEL AMPLOP
                    // while the ETA feature is enabled.
                    if(
                        viewModel.shipmentDetail.isPaxelCounter == true
                        || (viewModel.enabledFeatureAmplopETA && viewModel.shipmentDetail.serviceType == "PAXEL AMPLOP")
                    ) {
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeArrivalTime).isVisible =
                            false

                    } else {
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeArrivalTime).isVisible =
                            listOf(
                                "RPC",
                                "ASG",
                                "RTP",
                                "COL"
                            ).contains(viewModel.shipmentDetail.latestStatus)
                                    && viewModel.shipmentDetail.serviceType != "PAXEL RECYCLE"
                    }
                    popup.menu.findItem(com.ixvadex.R.id.actionCancel).isVisible =
                        listOf(
                            "RPC",
                            "ASG",
                            "RTP",
                            "COL",
                            "RPCXL"
                        ).contains(viewModel.shipmentDetail.latestStatus)
                                && canChangePayByAccount

                    // This is an empty string when there is no order or no invoice status.
                    val invoiceStatus = viewModel.shipmentDetail.order?.invoiceStatus?.let {
                        Status.convertMarketStatus(it)
                    }.orEmpty()


                    popup.menu.findItem(com.ixvadex.R.id.actionCancelOrder).isVisible =  invoiceStatus == "MPRC"

                    // This reads the fragment's own shipmentDetail, not viewModel.shipmentDetail.
                    // A code whose last "-" segment is "R" hides change time, arrival time and
                    // cancel, overriding the visibility set above. A code without "-" is compared
                    // whole, so the code "R" itself matches.
                    if (shipmentDetail?.shipmentCode?.split("-")?.last() == "R") {
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeTime).isVisible = false
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeArrivalTime).isVisible = false
                        popup.menu.findItem(com.ixvadex.R.id.actionCancel).isVisible = false
                    }

                    // With an invoice status, claim shows only for MCPD. Without one, it shows
                    // only when the latest status is PDO.
                    if (invoiceStatus.isNotEmpty()) {
                        popup.menu.findItem(com.ixvadex.R.id.actionClaim).isVisible = invoiceStatus == "MCPD"
                    } else {
                        popup.menu.findItem(com.ixvadex.R.id.actionClaim).isVisible = listOf(
                            "PDO"
                        ).contains(viewModel.shipmentDetail.latestStatus)
                    }

                    popup.show()
                }
            }
        }
    }

}
