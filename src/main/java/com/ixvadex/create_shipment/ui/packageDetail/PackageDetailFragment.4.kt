package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    var insurance = 0
    private var selectedExtraPackaging: SelectedExtraPackaging? = null
    var packageSize: ParcelSize? = null
    var selectedItemTypes: SelectedItemTypes? = null
        private set
    private lateinit var typesAdapter: QuickItemTypeAdapter
    private lateinit var lewatBoxTypesAdapter: QuickItemTypeAdapterForLewatBox

    private fun setSelectedItemTypes(itemType: ItemTypes) {
        // Choosing "others" only opens the item type screen with the current selection. None of
        // the reset steps below run, but the insurance checks after the if/else still do.
        if (itemType.value == "others") {
            hideKeyboard()
            findNavController().navigate(
                PackageDetailFragmentDirections.actionPackageDetailFragmentToItemTypeFragment(selectedItemTypes)
            )
        } else {
            updateInsuranceLayout(false)
            if ("LEW@TBOX" == viewModel.shipmentServiceType) {
                // The note is shown only when this tap checked the type. Unchecking shows nothing.
                if (lewatBoxTypesAdapter.checkIfChecked(itemType.value)) {
                    val message =
                        if (viewModel.language == "en") itemType.message?.en else itemType.message?.indo
                    if (!message.isNullOrEmpty()) {
                        showPromptDialog(
                            getString(com.ixvadex.R.string.notes),
                            message,
                            getString(com.ixvadex.R.string.ok)
                        )
                    }
                }
            } else if (typesAdapter.checkIfChecked(itemType.value)) {
                var message =
                    if (viewModel.language == "en") itemType.message?.en else itemType.message?.indo
                // Guests always see a non-empty note. Signed-in users see it only if the type is
                // not in the locally stored item types.
                if (viewModel.asGuest) {
                    if (!message.isNullOrEmpty()) {
                        showPromptDialog(
                            getString(com.ixvadex.R.string.notes),
                            message,
                            getString(com.ixvadex.R.string.ok)
                        )
                    }
                } else {
                    // Show the note only for item types not stored locally yet
                    viewModel.getLocalItemTypes { localItemTypes ->
                        if (localItemTypes?.contains(itemType.value) != true && !message.isNullOrEmpty()) {
                            showPromptDialog(
                                getString(com.ixvadex.R.string.notes),
                                message,
                                getString(com.ixvadex.R.string.ok)
                            )
                        }
                    }
                }
                // Picking a new type also turns extra packaging off in the order consult, matching
                // the checkbox reset further down.
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.updateOrderConsultInsurance()
                    viewModel.updateOrderConsultPackage({ it.copy(itemType = itemType.value) })
                    viewModel.setExtraPackage(false)
                }
            }
            hideKeyboard()
            activity?.currentFocus?.clearFocus()
            // This is used for its side effect. Every other type in the view model list is
            // unselected, so at most this one stays selected.
            viewModel.itemTypeList?.map {
                if (itemType.value != it.value) {
                    it.selected = false
                }
            }
            // The selection is read from the adapter that matches the service type. Only entries
            // still checked are kept.
            selectedItemTypes = if ("LEW@TBOX" == viewModel.shipmentServiceType) {
                SelectedItemTypes(lewatBoxTypesAdapter.selected().filter { it.selected })
            } else {
                SelectedItemTypes(typesAdapter.selected().filter { it.selected })
            }
            selectedItemTypes?.let {
                viewModel.setDummySelectedItemTypes(selectedItemTypes)
                updateItemTypes(it)
            }
            generateHvsCriteria()
            // A new item type always drops extra packaging: both checkboxes, the local state and
            // the view model copy. The payment is then recomputed.
            requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
            requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false
            selectedExtraPackaging = null
            viewModel.setSelectedExtraPackaging(null)
            updatePaymentDetail()
        }
        // This also runs for "others" and for a type that was just unchecked.
        if (!itemType.selected) {
            updateInsuranceLayout(false)
        }
        when {
            // When the insurance button is showing, nothing changes. Otherwise an open insurance
            // detail panel is hidden.
            requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).isVisible -> Unit
            requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).isVisible ->
                requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
        }
        isEnableSave()
    }

    companion object {
        /**
         * This reads the fragment's view throughout, so it must only run while the view exists.
         * requireView throws otherwise.
         */
        private fun onOrderConsultChanged(fragment: PackageDetailFragment, consult: OrderConsult?) {
            // A null consult leaves every field as it was.
            if (consult == null) return
            consult.let {
                it.orderPricing?.let { detail ->
                    fragment.requireView()
                        .findViewById<TextView>(R.id.fragilePrice).text = NumberUtils.toIDR(detail.fragileFee ?: 0)
                    fragment.requireView().findViewById<TextView>(R.id.textItemTypeCost).text =
                        NumberUtils.toIDR(detail.handlingFee ?: 0)
                    fragment.requireView()
                        .findViewById<TextView>(R.id.foodSafeGuaranteePrice).text =
                        NumberUtils.toIDR(detail.fsg ?: 0)
                    fragment.requireView().findViewById<TextView>(R.id.insurancePrice).text =
                        NumberUtils.toIDR(detail.insurance ?: 0)
                    fragment.requireView().findViewById<TextView>(R.id.textTotalCostCOP).text =
                        NumberUtils.toIDR(detail.totalPayment ?: 0)
                    // Shown total: total payment without discount, admin fee and COP fee
                    if (fragment.viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                        // Guards the index so get never goes past the end of multiDelivery. For
                        // multidrop, the total comes from the current drop's pricing, not the
                        // order pricing.
                        if ((it.multiDelivery?.size
                                ?: 0) > fragment.viewModel.currentSequence
                        ) {
                            it.multiDelivery?.get(fragment.viewModel.currentSequence)?.orderPricing?.let { pric ->
                                fragment.requireView().findViewById<TextView>(R.id.totalLabel).text = NumberUtils.toIDR((pric.totalPayment
                                    ?: 0) + (pric.discountPrice ?: 0) - (pric.adminFee
                                    ?: 0) - (pric.copFee ?: 0))
                            }
                        }
                    } else {
                        // Example: totalPayment 50000 + discountPrice 5000 - adminFee 2000 -
                        // copFee 1000 shows 52000. Each missing value counts as 0.
                        fragment.requireView()
                            .findViewById<TextView>(R.id.totalLabel).text = NumberUtils.toIDR((detail.totalPayment
                            ?: 0) + (detail.discountPrice
                            ?: 0) - (detail.adminFee ?: 0) - (detail.copFee ?: 0))
                    }
                    fragment.requireView().findViewById<TextView>(R.id.sizePriceLabel).text = NumberUtils.toIDR(detail.estimatedShippingCost ?: 0)
                    // A missing insurance value keeps the previous amount instead of resetting it
                    // to 0.
                    detail.insurance?.let { ins -> fragment.insurance = ins }
                    // The handling fee row is shown only for a fee above 0. A null fee hides it.
                    if ((detail.handlingFee
                            ?: 0) > 0
                    ) fragment.requireView().findViewById<ConstraintLayout>(R.id.textItemTypeItem).visible() else fragment.requireView().findViewById<ConstraintLayout>(R.id.textItemTypeItem).gone()
                }
                // Only the first package detail is read. An empty list skips all of this.
                it.packageDetail.firstOrNull()?.run {
                    isInsurance?.let { i -> fragment.updateInsuranceLayout(i, true) }
                    hvs?.let {
                        fragment.generateHvsCriteria(true)
                        fragment.handleHVSShipment(true)
                    }
                    jma?.let { j ->
                        fragment.requireView().findViewById<TextView>(R.id.foodSafeGuaranteeInfoText).text = j.content
                    }
                    isExtrapackagingAvailable?.let { availability ->
                        if (!availability) {
                            // The out-of-stock alert appears only if extra packaging is currently
                            // selected in the consult.
                            if (fragment.viewModel.flowOrderConsult.value.packageDetail?.firstOrNull()?.extraPackaging == true) {
                                val alvaboard = fragment.viewModel.contentText?.find {
                                    it.value == "out_of_stock_extra_packaging"
                                }
                                val info = fragment.viewModel.contentText?.find { it.value == "extra_packaging_info" }
                                // The language falls back to "id" when user data or its language
                                // is null.
                                val desc =
                                    if ((fragment.viewModel.userData?.language ?: "id") == "id") info?.descriptionBahasa else info?.description
                                fragment.requireView().findViewById<TextView>(R.id.descAlvaboard).text = desc
                                val title = alvaboard?.displayName
                                val msg =
                                    if ((fragment.viewModel.userData?.language ?: "id") == "id") {
                                        alvaboard?.descriptionBahasa?.replace(
                                            "{{package_size}}",
                                            fragment.packageSize?.displayName ?: ""
                                        )
                                    } else {
                                        alvaboard?.description?.replace(
                                            "{{package_size}}",
                                            fragment.packageSize?.displayName ?: ""
                                        )
                                    }
                                // The dialog is skipped unless the fragment is resumed. The
                                // checkboxes are unchecked either way.
                                if (fragment.isResumed) {
                                    fragment.showAlertDialog(
                                        title ?: "",
                                        msg ?: "",
                                        fragment.getString(com.ixvadex.R.string.close),
                                        object : DialogCallback.AlertCallback {
                                            override fun onButtonClicked(dialog: Dialog) {
                                                dialog.dismiss()
                                            }
                                        }
                                    )
                                }

                                fragment.requireView()
                                    .findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked =
                                    false
                                fragment.requireView()
                                    .findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked =
                                    false
                            }
                        }
                        (extraPackaging?.map {
                            it.toExtraPackaging()
                        } ?: listOf()).let { p ->
                            fragment.setSelectedExtraPackaging(SelectedExtraPackaging(p))
                        }
                    }
                }
            }

        }
    }
}
