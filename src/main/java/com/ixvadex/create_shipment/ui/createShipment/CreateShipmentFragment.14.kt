package com.ixvadex.create_shipment.ui.createShipment

import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.create_shipment.ui.packageDetail.QuickItemTypeAdapter
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible

class CreateShipmentFragment : BaseFragment() {

    companion object

    /**
     * Assigned only in the INSTANT GOSEND branch of setupInstant. Reading it before that branch
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var typesAdapter: QuickItemTypeAdapter

    private fun setupInstant() {
        // INSTANT GOSEND is checked before counter locations, so an instant shipment keeps its own
        // banner and item type section even when a counter is set.
        when {
            "INSTANT GOSEND" == viewModel.shipmentServiceType -> {
                // This ignores multiService, so if this runs after setupLayout it replaces the
                // instant delivery banner chosen there.
                requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instant)
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).visible()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).visible()

                typesAdapter = QuickItemTypeAdapter()
                requireView().findViewById<RecyclerView>(IdResources.listQuickItemType).apply {
                    adapter = typesAdapter
                    layoutManager = LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    // getDimension returns pixels as a float, and toInt drops the fraction: 16dp
                    // edges and 4dp gaps between chips.
                    val textRight = this.resources.getDimension(R.dimen.dp16).toInt()
                    val textBottom = this.resources.getDimension(R.dimen.dp16).toInt()
                    val textLeft = this.resources.getDimension(R.dimen.dp16).toInt()
                    val textTop = this.resources.getDimension(R.dimen.dp16).toInt()
                    val verticalSpacing = this.resources.getDimension(R.dimen.dp4).toInt()
                    val horizontalSpacing = this.resources.getDimension(R.dimen.dp4).toInt()
                    addItemDecoration(
                        DecoratorRecyclerViewHorizontal(
                            textLeft,
                            textTop,
                            textRight,
                            textBottom,
                            verticalSpacing,
                            horizontalSpacing
                        )
                    )
                }

                typesAdapter.addOnItemClickListener {
                    // The "others" entry opens the full item type screen with the current
                    // selection instead of toggling a quick chip, but the deselection and
                    // selection sync below still run after navigating.
                    if (it.value == "others") {

                        val action =
                            CreateShipmentFragmentDirections.actionCreateShipmentFragmentToItemTypeFragment(
                                viewModel.selectedItemTypes
                            )
                        findNavController().navigate(action)
                    } else {
                        // The note dialog appears only when checkIfChecked returns true for the
                        // tapped value, and only if the note for the chosen language is non-null
                        // and non-empty.
                        if (typesAdapter.checkIfChecked(it.value)) {
                            // The elvis operator binds tighter than ==, so a null language counts
                            // as English; any other language shows the Indonesian note.
                            val notes = if (prefs.language ?: "en" == "en") { it.message?.en }  else { it.message?.indo }
                            if (notes != null && notes.isNotEmpty()) {
                                showPromptDialog(
                                    getString(R.string.notes),
                                    notes,
                                    getString(R.string.ok)
                                )
                            }
                        }
                    }
                    // Clears the selected flag on every listed item except the tapped one, so at
                    // most the tapped value stays selected here. A null list leaves the flags
                    // untouched.
                    viewModel.itemTypeList?.forEach { items ->
                        if (it.value != items.value) {
                            items.selected = false
                        }
                    }

                    // The saved selection comes from the adapter, so it must be read after the
                    // flags above are updated.
                    val types = typesAdapter.selected().filter { item -> item.selected }
                    viewModel.selectedItemTypes = SelectedItemTypes(types)

                    // Both the inline and the floating create button get the same enabled state
                    // and label, so they never disagree.
                    requireView().findViewById<Button>(IdResources.buttonCreateShipment).isEnabled = formValidation()
                    requireView().findViewById<Button>(IdResources.buttonCreateShipment)
                        .setText(setButtonTextBasedOnFormValidation())
                    requireView().findViewById<Button>(IdResources.buttonCreateShipmentFloating).isEnabled = formValidation()
                    requireView().findViewById<Button>(IdResources.buttonCreateShipmentFloating)
                        .setText(setButtonTextBasedOnFormValidation())
                }

                // Every toggle is pushed to the view model at once, so its fragile value always
                // matches the checkbox.
                requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).setOnCheckedChangeListener { _, isChecked -> viewModel.setFragile(isChecked)
                }
                handleButtonMultidrop()
            }
            // A counter at pickup, at the single destination or at any multi-drop stop is enough
            // to show the counter banner. An empty multi-drop list adds nothing.
            viewModel.currentPickupLocation.counterLocation != null || viewModel.currentDestinationLocation.counterLocation != null || (viewModel.currentMultiDestinationLocation.any { it.counterLocation != null } == true) -> {
                requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_paxelcounter)
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()

            }
            else -> {
                // Service type checks come before the locker flag, so useLocker only decides the
                // banner for other types. 0 gives the drop-off locker banner and any other value
                // the same-day banner.
                if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_paxel_big)
                } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_nextday)
                } else if (viewModel.shipmentServiceType == "REGULAR") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_regulardelivery)
                } else if (viewModel.useLocker == 0) {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_dropofflocker)
                } else {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_sameday)

                }
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()

            }
        }
    }

      fun setupLayout() {
        when {
            "INSTANT GOSEND" == viewModel.shipmentServiceType || "INSTANT MULTIDROP" == viewModel.shipmentServiceType -> {
                if (viewModel.shipmentServiceType == "INSTANT GOSEND") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instant)
                    }
                } else if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_multidropinstant)
                    }
                }
                requireView().findViewById<LinearLayout>(IdResources.destinationSection).gone()
                requireView().findViewById<ImageView>(IdResources.recipient_point_icon).gone()
                requireView().findViewById<LinearLayout>(IdResources.packageDetailSection).gone()
                requireView().findViewById<RecyclerView>(IdResources.multiDestinationList).visible()
                handleButtonMultidrop()
            }
            // Counter shipments use the single-destination layout, so the multi-drop list and the
            // add-destination button are hidden.
            viewModel.currentPickupLocation.counterLocation != null || viewModel.currentDestinationLocation.counterLocation != null || (viewModel.currentMultiDestinationLocation.any { it.counterLocation != null } == true) -> {
                requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_paxelcounter)
                requireView().findViewById<LinearLayout>(IdResources.destinationSection).visible()
                requireView().findViewById<ImageView>(IdResources.recipient_point_icon).visible()
                requireView().findViewById<LinearLayout>(IdResources.packageDetailSection).visible()
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()
                requireView().findViewById<RecyclerView>(IdResources.multiDestinationList).gone()
                requireView().findViewById<ConstraintLayout>(IdResources.buttonAddDestination).gone()
            }
            else -> {
                if (viewModel.shipmentServiceType == "INSTANT GOSEND") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instant)
                    }
                } else if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_multidropinstant)
                    }
                } else if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_paxel_big)
                } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_nextday)
                } else if (viewModel.shipmentServiceType == "REGULAR") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_regulardelivery)
                } else if (viewModel.useLocker == 0) {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_dropofflocker)
                } else {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(R.drawable.ic_img_fullbanner_sameday)
                }
                // Every non-instant, non-counter service also uses the single-destination layout,
                // whatever banner it gets.
                requireView().findViewById<LinearLayout>(IdResources.destinationSection).visible()
                requireView().findViewById<ImageView>(IdResources.recipient_point_icon).visible()
                requireView().findViewById<LinearLayout>(IdResources.packageDetailSection).visible()
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()
                requireView().findViewById<RecyclerView>(IdResources.multiDestinationList).gone()
                requireView().findViewById<ConstraintLayout>(IdResources.buttonAddDestination).gone()
            }
        }
    }

      fun setupPackageDetailAction() {
        // Instant services hide the package detail entry, and the click listener is attached only
        // for the other services.
        if ("INSTANT GOSEND" == viewModel.shipmentServiceType || "INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            requireView().findViewById<LinearLayout>(IdResources.packageDetailContainer).gone()
        } else {

            requireView().findViewById<LinearLayout>(IdResources.packageDetailContainer).visible()

            requireView().findViewById<TextView>(IdResources.buttonPackageDetail).setOnSingleClickListener {
                // The item type, extra packaging and alvaboard requests are made before
                // navigating, so they are always started for the package detail screen.
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                val action =
                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment()
                findNavController().navigate(action)
            }
        }
    }
}
