/*
 * Screen in the shipment-creation flow where the user enters an item price for insurance and, for
 * high-value shipments, opens a criteria picker. It reads its navigation arguments and the shared
 * CreateShipmentViewModel to fill the price field, then wires the criteria row and the buttons.
 * Criteria chosen on the picker screen come back through hvsCriteriaEvent. Pressing Done copies
 * those choices into the item types, writes the item types and the parsed price to the view model,
 * and goes back.
 */
package com.ixvadex.create_shipment.ui.additionalCoverage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ixvadex.Analytics
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible

import kotlinx.android.synthetic.main.fragment_additional_coverage.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.ixvadex.R as app

class AdditionalCoverageFragment : BaseFragment() {

    /**
     * Shared with the host activity, so values such as insurance and itemTypes set here are still
     * there for the other shipment screens.
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    val args: AdditionalCoverageFragmentArgs by navArgs()

    private val minItemPrice = 10_000_000
    var selectedItemTypes: SelectedItemTypes? = null
    var selectedHvsCriteria: SelectedHvsCriteria? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_additional_coverage, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { context ->
            Analytics.recordSubScreenView(
                context, "Additional Coverage Screen", AdditionalCoverageFragment::class.java.simpleName
            )
        }
        setBackButton(app.drawable.ic_close)

        // The upper bound matches the Int range that the Done button uses when it parses the text
        // with toInt.
        textInputItemPrice.maxValue = Int.MAX_VALUE.toDouble()

        // A nonzero price argument wins, then a positive ECOD price, then the stored item price if
        // an insurance is already selected. For example, with itemPrice 0 and
        // inputtedItemPriceEcod 50000, the field shows 50000. If none of these apply, the field
        // stays empty.
        if (args.itemPrice != 0) {
            textInputItemPrice.setText("${args.itemPrice}")
        } else if (viewModel.inputtedItemPriceEcod > 0) {
            textInputItemPrice.setText("${viewModel.inputtedItemPriceEcod}")
        } else if (viewModel.selectedInsurance != 0) {
            textInputItemPrice.setText("${viewModel.selectedItemPrice}")
        }

        args.itemTypes?.let {
            this.selectedItemTypes = it
        }

        // selectedItemTypes must be assigned before this call, because the visibility check reads
        // it.
        handleHvsCriterias()
        handleButtonAction()

        args.hvsCriterias?.let {
            selectedHvsCriteria = it
        }
        selectedHvsCriteria?.let {
            updateHvsCriterias(it)
        }

        viewModel.contentText?.find {
            it.name == "additional_coverage_text"
        }?.let {
            // The language defaults to "id". Only "en" shows the English description; any other
            // value shows the Bahasa text.
            val language = viewModel.userData?.language ?: "id"
            textTitleItemPrice.text =
                if (language == "en") it.description else it.descriptionBahasa
        }

    }

    private fun handleHvsCriterias() {
        // The row is shown only for a high-value shipment where at least one item type has a
        // non-empty criteria list.
        if (args.isHighValueShipment) {
            val itemType = selectedItemTypes?.types?.find { types ->
                !(types.hvsCriteria.isNullOrEmpty())
            }
            if (itemType != null) {
                hvsLayout.visible()
            } else {
                hvsLayout.gone()
            }
        } else {
            hvsLayout.gone()
        }
        // The observer is bound to the view lifecycle, so it stops receiving updates when the view
        // is destroyed.
        viewModel.hvsCriteriaEvent.observe(viewLifecycleOwner, EventObserver { data ->
            selectedHvsCriteria = data
            updateHvsCriterias(data)
        })
        hvsLayout.setOnSingleClickListener {
            // Passes the current item types and criteria so the picker starts from the existing
            // selection.
            findNavController().navigate(
                AdditionalCoverageFragmentDirections.actionAdditionalCoverageFragmentToHvsCriteriaFragment(
                    selectedItemTypes, selectedHvsCriteria
                )
            )
        }
    }

    private fun handleButtonAction() {
        buttonDone.setOnClickListener { view ->
            selectedHvsCriteria?.types?.forEach { hvs ->
                selectedItemTypes?.types?.forEach itemTypes@{
                    // Criteria are matched by their en field, and the selected flag is changed in
                    // place on the objects held by selectedItemTypes.
                    it.hvsCriteria?.forEach { criteria ->
                        // Only the first matching criterion of each item type is updated
                        if (criteria.en == hvs.en) {
                            criteria.selected = hvs.selected
                            return@itemTypes
                        }
                    }
                }
            }

            selectedItemTypes?.let {
                viewModel.itemTypes = it
            }

            // Dots are removed from the entered price before parsing
            val value =
                textInputItemPrice.text.toString()
                    .replace(".", "")

            // An empty field resets insurance to 0 only if one was selected before. Otherwise the
            // screen just closes.
            if (value.isEmpty()) {
                if (viewModel.selectedInsurance != 0) {
                    viewModel.insurance = 0
                }
                onLeftPressed()
            } else {
                // The dots are already stripped, so "1.500.000" is stored as 1500000.
                viewModel.insurance = value.toInt()
                onLeftPressed()
            }
        }
        buttonInfoInsurance.setOnClickListener {
            val language = viewModel.userData?.language ?: "id"
            val text = viewModel.contentText?.find {
                it.name == "insurance_information"
            }

            showPromptDialog(
                getString(app.string.notes),
                if (language == "en") {
                    text?.description ?: ""
                } else {
                    text?.descriptionBahasa ?: ""
                },
                getString(app.string.ok), ""
            )
        }
    }

    private fun updateHvsCriterias(data: SelectedHvsCriteria) {
        // Shows the text that selectedString builds from the criteria types, joined with ", ".
        hvsText.text = data.types.selectedString(requireContext(), ", ")
    }

}
