package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.utils.FontUtils

/**
 * Shows the extra packaging option for the chosen parcel size and item type and keeps the
 * selection and payment details in step with its checkboxes.
 */
class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    private var extraPackagingList: List<ExtraPackaging>? = null
    private var packageSize: ParcelSize? = null
    /**
     * Only this fragment sets it. Null means no extra packaging is selected.
     */
    var selectedExtraPackaging: SelectedExtraPackaging? = null
        private set
    private var selectedItemTypes: SelectedItemTypes? = null

    private var dialogItemType: AlertDialog? = null
    private lateinit var dialogItemTypeViewHandler: DialogItemTypeViewHandler

    private fun setupExtraPackaging() {
        // Extra packaging is not offered for these service types
        when (viewModel.shipmentServiceType) {
            "INSTANT MULTIDROP",
            "LEW@TBOX",
            "INSTANT GOSEND",
            "PAXEL AMPLOP",
            "PAXEL BIG",
            "DOCUMENT" -> view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).visibility = View.GONE

            else -> view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).visibility = View.VISIBLE
        }
        // The checkbox is restored when the view model has a selection or the extra-package flag
        // set, but only if this service type shows the section.
        if (!(viewModel.selectedExtraPackaging == null && !viewModel.isExtraPackage)) {
            if (view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).visibility == View.VISIBLE) {
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = true
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = true
                checkedExtraPackaging(true)
            }
        }
        view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).setOnCheckedChangeListener { _, isChecked ->
            if (packageSize == null) {
                showAlertDialog(
                    "Oops!",
                    "${getString(R.string.choose_package_size)}",
                    "${getString(R.string.close)}",
                    object : DialogCallback.AlertCallback() {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
                // Both checkboxes are unchecked together so they stay in the same state.
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = false
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = false
            } else if (selectedItemTypes == null) {
                showAlertDialog(
                    "Oops!",
                    "${getString(R.string.choose_item_type)}",
                    "${getString(R.string.close)}",
                    object : DialogCallback.AlertCallback() {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = false
                view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = false
            } else {
                checkedExtraPackaging(isChecked)
            }

            // Runs after every branch, including the ones that reject the check, so payment
            // details always follow the checkbox.
            updatePaymentDetail()
            if (isChecked) {
                // When checked the border is removed. When unchecked it is restored, except for
                // LEW@TBOX.
                view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).setBackgroundResource(0)
            } else if (viewModel.shipmentServiceType != "LEW@TBOX") {
                view!!.findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_border_bottom_only_white_side_16)
            }
        }
    }

    fun checkedExtraPackaging(isChecked: Boolean) {
        // Any language other than "id" uses the English description, and a missing language counts
        // as "id".
        val userLanguage = viewModel.userData?.language ?: "id"
        val outOfStockText = viewModel.contentText?.find { it.value == "out_of_stock_extra_packaging" }
        val extraPackageInfoText = viewModel.contentText?.find { it.value == "extra_packaging_info" }
        val extraPackageText = viewModel.contentText?.find { it.value == "extra_packaging_regular" }
        view!!.findViewById<TextView>(IdResources.descAlvaboard).text =
            (if (userLanguage == "id") extraPackageInfoText?.descriptionBahasa else extraPackageInfoText?.description)

        if (isChecked) {
            if (viewModel.isOrderConsultEnabled) {
                val packageDetail = viewModel.displayOrderConsultEvent.value?.packageDetail?.firstOrNull()
                // The consult package and extraPackage flag are changed only when the first
                // package detail exists and is not already marked available.
                if (packageDetail != null && packageDetail.isExtrapackagingAvailable != true) {
                    viewModel.updateOrderConsultPackage({ it.isExtrapackagingAvailable = true })
                    viewModel.extraPackage = true
                }
            } else {
                val title = outOfStockText?.displayName
                // The out of stock text holds a {{package_size}} placeholder for the selected size
                val message = if (userLanguage == "id")
                    // With no size chosen, the placeholder becomes an empty string.
                    outOfStockText?.descriptionBahasa?.replace("{{package_size}}", packageSize?.displayName ?: "")
                else
                    outOfStockText?.description?.replace("{{package_size}}", packageSize?.displayName ?: "")

                // An empty or missing list means out of stock: the message is shown and both
                // checkboxes are cleared.
                if (extraPackagingList.isNullOrEmpty()) {
                    showAlertDialog(
                        "${title ?: ""}",
                        "${message ?: ""}",
                        "${getString(R.string.close)}",
                        object : DialogCallback.AlertCallback() {
                            override fun onButtonClicked(dialog: Dialog) {
                                dialog.dismiss()
                            }
                        }
                    )
                    view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckbox).isChecked = false
                    view!!.findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).isChecked = false
                } else {
                    val packageName = packageSize?.name?.toUpperCase() ?: ""
                    var extraPackagingAlvaboard: ExtraPackaging? = null
                    // The observer body runs on every emission while the view lifecycle is active,
                    // not just once, so the dialog, price and selection are rebuilt each time.
                    viewModel.observableItemTypeAlvaboard.observe(viewLifecycleOwner) { items ->
                        extraPackagingAlvaboard = items.find { it.name == packageName }
                        // Leaves the view unchanged when no item's name matches the upper-cased
                        // size name, for example "SMALL" for a size named "small".
                        val itemAdditional: ExtraPackaging = extraPackagingAlvaboard ?: return@observe
                        if ((if (userLanguage == "id") extraPackageText?.descriptionBahasa else extraPackageText?.description)?.isNotEmpty() == true) {
                            // Closes any dialog still open from an earlier emission so only one is
                            // shown.
                            dialogItemType?.dismiss()
                            dialogItemTypeViewHandler = DialogItemTypeViewHandler(
                                view!!,
                                false, title,
                                (if (userLanguage == "id") extraPackageText?.descriptionBahasa else extraPackageText?.description)
                            ) { it.dismiss() }

                            val alertBuilder = AlertDialog.Builder(requireActivity()).apply {
                                setView(dialogItemTypeViewHandler.root)
                                setCancelable(true)
                            }
                            dialogItemType = alertBuilder.create().apply { show() }
                            // Converts 260dp to pixels with rounding, for example density 2.625
                            // gives 682.5 + 0.5, truncated to 683.
                            val widthPixels: Int = (260 * resources.displayMetrics.density + 0.5f).toInt()
                            // Set after show(), fixing the width at 260dp while the height wraps
                            // the content.
                            dialogItemType?.window?.setLayout(widthPixels, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        }
                        view!!.findViewById<TextView>(IdResources.extraPackText).setTypeface(FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD))
                        view!!.findViewById<TextView>(IdResources.countAlvaboard).text = "1"
                        // priceVariant takes precedence over price; with neither present the
                        // surcharge is 0.0.
                        val surcharge = (itemAdditional.priceVariant ?: itemAdditional.price)?.toDouble() ?: 0.0
                        view!!.findViewById<TextView>(IdResources.priceAlvaboard).text =
                            getString(R.string.currency_format, surcharge.toCurrencyDot())
                        view!!.findViewById<LinearLayout>(IdResources.viewAlvaboard).visibility = View.VISIBLE

                        // Outside Indonesia this replaces the text set just above with a different
                        // format.
                        if (!viewModel.isCountryIndonesia) {
                            view!!.findViewById<TextView>(IdResources.priceAlvaboard).text =
                                getString(R.string.price_in_packaging_view, surcharge.toCurrencyDot())
                        }
                        selectedExtraPackaging = SelectedExtraPackaging(
                            extraPackagingCategory = itemAdditional,
                            qty = 1,
                            price = (itemAdditional.priceVariant ?: itemAdditional.price)?.toDouble() ?: 0.0
                        )
                        // In Indonesia a multi-drop ParentFragment skips the payment update, and
                        // with no parent fragment nothing is updated. Elsewhere the update always
                        // runs.
                        if (viewModel.isCountryIndonesia) {
                            parentFragment?.let {
                                if (it is ChildFragment) {
                                    it.displayPickupView(true)
                                    updatePaymentDetail()
                                } else if (it is ParentFragment) {
                                    if (!viewModel.isMultiDrop) updatePaymentDetail()
                                }
                            }
                        } else {
                            parentFragment?.let {
                                if (it is ChildFragment) it.displayPickupView(true)
                            }
                            updatePaymentDetail()
                        }
                    }
                }
            }
        } else {
            // Unchecking resets every packaging count and clears the selection.
            extraPackagingList?.forEach { it.count = 0 }
            view!!.findViewById<TextView>(IdResources.extraPackText).setTypeface(FontUtils.getFont(requireContext(), FontUtils.FONT.BOOK))
            view!!.findViewById<LinearLayout>(IdResources.viewAlvaboard).visibility = View.GONE
            selectedExtraPackaging = null
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPackage({ it.isExtrapackagingAvailable = isChecked })
            }
            // isChecked is always false in this branch.
            viewModel.extraPackage = isChecked
        }
    }

}
