package com.ixvadex.create_shipment.ui.packageDetail

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.utils.FontUtils
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

/**
 * Edits are kept in fragment fields and copied into viewModel only when save passes validation.
 * The one exception is fragile, which is written on each toggle.
 */
class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    private var isHighValueShipment = false
    private var isFragile = false
    private var packageSize: ParcelSize? = null
    private var selectedItemTypes: SelectedItemTypes? = null
    private var selectedExtraPackaging: SelectedExtraPackaging? = null
    private var selectedHvsCriteria: SelectedHvsCriteria? = null
    private var isAlreadyRedirect = false

    private var selectedImagePackage: String? = null
    private var imageTaken: Boolean = false

    private lateinit var packageWeightAdapter: PackageWeightListAdapter

    private fun initUI() {
        setBackButton()
        setToolbarTitle(R.string.package_details)

        // A service other than envelope or document with a nonzero useLocker takes this branch,
        // including LEW@TBOX. The LEW@TBOX layout below therefore applies only when useLocker is
        // 0, which matches how analytics maps useLocker 0 to LEW@TBOX.
        if (viewModel.shipmentServiceType != "PAXEL AMPLOP" && viewModel.shipmentServiceType != "DOCUMENT" && viewModel.useLocker != 0) {
            setSizeDetail(ParcelSize())
            val container = requireView().findViewById<ConstraintLayout>(IdResources.sizeDetail)
            container.visible()
        } else if (viewModel.shipmentServiceType == "LEW@TBOX") {
            requireView().findViewById<ConstraintLayout>(IdResources.sizeDetail).gone()
            requireView().findViewById<ConstraintLayout>(IdResources.item_type).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.round_palegray_border_darker)
            requireView().findViewById<ImageView>(IdResources.itemInfo).gone()
            requireView().findViewById<TextView>(IdResources.detail_title).text = "Item Details"
            requireView().findViewById<LinearLayout>(IdResources.totalView).gone()

            requireView().findViewById<CheckBox>(IdResources.insuranceCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.extraPackagingCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.emergencyCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.fragileCheckboxLB).visible()
            requireView().findViewById<CheckBox>(IdResources.hvsCheckboxLB).visible()

            // The hidden boxes keep their checked state. The save handler reads these boxes, not
            // the LB variants, to decide what is stored.
            requireView().findViewById<CheckBox>(IdResources.insuranceCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.extraPackagingCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).gone()
            requireView().findViewById<CheckBox>(IdResources.hvsCheckbox).gone()

            requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.viewExtraPackaging).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.insuranceDetailLayout).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.emergency).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.fragileBtn).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.hvsBtn).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_palegray_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.hvsDetailLayout).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_border_bottom_left_right_only)
            requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_palegray_border_bottom_left_right_only)
        }

        viewModel.observablePriorityService.observe(viewLifecycleOwner, { services ->
            val insuranceLayout = requireView().findViewById<LinearLayout>(IdResources.priorityPackageLayer)
            // A null or empty list hides the whole layer.
            if (services.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(IdResources.priorityPackageLayer).gone()
                return@observe
            }
            services.forEach { service ->
                val pricingFormatted = "+Rp${NumberFormat.getNumberInstance(Locale.GERMANY).format(service.pricing.first().value.toInt())}"
                // Only "en" uses the English name; every other language uses serviceName. Services
                // whose label is empty are skipped.
                val currently = if (currentLanguage() == "en") service.en else service.serviceName
                if (!currently.isNullOrEmpty()) {
                    // Insert each service before the layout's last child
                    val insertPoint: Int = insuranceLayout.childCount - 1
                    insuranceLayout.addView(
                        DynamicView.priorityPackageItemView(
                            requireContext(),
                            currently,
                            "",
                            pricingFormatted,
                            { }
                        ), insertPoint, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ))
                }
            }
            requireView().findViewById<LinearLayout>(IdResources.priorityPackageLayer).visible()
        })

        // PAXEL BIG takes typed weight and dimensions instead of the parcel size picker.
        if (viewModel.shipmentServiceType != "PAXEL BIG") {
            requireView().findViewById<ConstraintLayout>(IdResources.parcelSizeContainer).visible()
            requireView().findViewById<ConstraintLayout>(IdResources.paxelBigContainer).gone()
        } else {
            requireView().findViewById<ConstraintLayout>(IdResources.parcelSizeContainer).gone()
            val newContainer = requireView().findViewById<ConstraintLayout>(IdResources.paxelBigContainer)
            newContainer.visible()

            val data = viewModel.contentText?.firstOrNull { it.value == "dimension_limitation" }
            val language = viewModel.userData?.language ?: "id"

            if (language == "en") {
                data?.description
            } else {
                data?.descriptionBahasa
            }

            if (language == "en") {
            } else {
            }

            val packageWeightTv = requireView().findViewById<EditText>(IdResources.packageWeight)
            packageWeightTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A typed weight replaces the weight chosen from the list
                    if (requireView().findViewById<EditText>(IdResources.packageWeight).text.toString().isNotEmpty() && viewModel.weightSelected != 0) {
                        viewModel.weightSelected = 0
                        // packageWeightAdapter is lateinit and must be set before the user can
                        // type here, or this throws.
                        packageWeightAdapter.selectId(0)
                    }
                    // The raw text is stored even when empty, before validation runs, so
                    // validation sees the latest value.
                    viewModel.dummyPackageWeight = requireView().findViewById<EditText>(IdResources.packageWeight).text.toString()
                    // The tag names which field changed.
                    validateWeightSizeInput("weight")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            val packageLengthEt = requireView().findViewById<EditText>(IdResources.packageLength)
            packageLengthEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateWeightSizeInput("length")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            val packageWidthTv = requireView().findViewById<EditText>(IdResources.packageWidth)
            packageWidthTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateWeightSizeInput("width")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            val packageHeightTv = requireView().findViewById<EditText>(IdResources.packageHeight)
            packageHeightTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateWeightSizeInput("height")
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // Returning true consumes the action. Because GO and NEXT are consumed, the default
            // NEXT handling does not move focus to the following field.
            val imeListener = TextView.OnEditorActionListener { v, actionId, event ->
                if (event == null) {
                    if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        // Consumed without clearing the size
                    } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // DONE discards any chosen size. Save then stores a null packageSize
                        // unless something sets it again first.
                        packageSize = null
                        hideKeyboard()
                        v?.clearFocus()
                    } else {
                        return@OnEditorActionListener false
                    }
                } else if (actionId == EditorInfo.IME_NULL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {

                    }
                } else {
                    // We let the system handle it when the listener
                    // is triggered by something that wasn't an enter.
                    return@OnEditorActionListener false
                }
                return@OnEditorActionListener true
            }
            requireView().findViewById<EditText>(IdResources.packageWeight).setOnEditorActionListener(imeListener)
            requireView().findViewById<EditText>(IdResources.packageLength).setOnEditorActionListener(imeListener)
            requireView().findViewById<EditText>(IdResources.packageWidth).setOnEditorActionListener(imeListener)
            requireView().findViewById<EditText>(IdResources.packageHeight).setOnEditorActionListener(imeListener)

            requireView().findViewById<EditText>(IdResources.packageWeight).setOnFocusChangeListener { _, _ ->

            }

            requireView().findViewById<EditText>(IdResources.packageLength).setOnFocusChangeListener { _, _ ->
            }

            requireView().findViewById<EditText>(IdResources.packageWidth).setOnFocusChangeListener { _, _ ->

            }

            requireView().findViewById<EditText>(IdResources.packageHeight).setOnFocusChangeListener { _, _ ->

            }
        }


        // Opens item type editing with the pickup address, or "" when none is selected.
        requireView().findViewById<ImageView>(IdResources.itemInfo).setOnClickListener {
            findNavController().navigate(
                PackageDetailFragmentDirections.toManageItemTypeFragment(
                    serviceType = viewModel.shipmentServiceType,
                    header = getText(R.string.select_item_types).toString(),
                    itemTypeFragmentType = ItemTypeFragmentType.EDIT.value,
                    isEdit = true,
                    address = viewModel.getSelectedAddressStart()?.address?.address ?: ""
                )
            )
        }

        requireView().findViewById<LinearLayout>(IdResources.background).setOnClickListener {
            showDummyCostDialog()
        }

        // Fields outlive the view, so earlier selections are reapplied whenever the view is
        // created again.
        if (!selectedItemTypes?.types.isNullOrEmpty()) {
            selectedItemTypes?.let {
                updateItemTypes(it)
            }
        }

        if (!selectedExtraPackaging?.items.isNullOrEmpty()) {
            requireView().findViewById<TextView>(IdResources.extraPackText).typeface =
                FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)
            requireView().findViewById<LinearLayout>(IdResources.viewAlvaboard).visible()
            setAlvaboardViewBG()
        }

        // Reapplies photos already held by viewModel.
        viewModel.imageFiles?.let { onPhotosReturned(it) }

        // With cumulative handling fee on, LEW@TBOX ignores this tap. Otherwise it navigates first
        // and then toggles the box, firing its click listeners.
        requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).setOnClickListener {
            if (viewModel.shipmentServiceType == "LEW@TBOX") {
                if (viewModel.enabledCumulativeHandlingFee) return@setOnClickListener
            }
            findNavController().navigate(PackageDetailFragmentDirections.toJustMeansAmanService())
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).performClick()
        }

        requireView().findViewById<ConstraintLayout>(IdResources.emergency).setOnClickListener {
            // The checkbox mirrors the temporary flag; viewModel receives it only on save.
            tempIsEmergency = !tempIsEmergency
            if (tempIsEmergency) {
                selectEmergency()
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked = true
            } else {
                clearSelectedEmergency()
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked = false
            }
        }

        requireView().findViewById<ImageButton>(IdResources.emergencyInfo).setOnClickListener {
            showEmergencyDefinitionModal()
        }

        requireView().findViewById<ConstraintLayout>(IdResources.fragileBtn).setOnClickListener {
            // Fragile cannot be toggled for LEW@TBOX. Unlike other fields, the change goes to
            // viewModel at once.
            if (viewModel.shipmentServiceType == "LEW@TBOX") return@setOnClickListener
            isFragile = !isFragile
            viewModel.isFragile = isFragile
            updateFragileLayout(isFragile)
        }
        // Applies the restored state when the view is rebuilt.
        updateFragileLayout(isFragile)

        // Instant services never offer insurance.
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).gone()
        }

        // Order matters: validate, copy temporary state into viewModel, clear dummies, update the
        // destination, navigate, then record analytics.
        requireView().findViewById<Button>(IdResources.buttonSave).setOnSingleClickListener {
            if (!validated()) {
                showErrorValidate()
                return@setOnSingleClickListener
            }

            viewModel.emergency = tempIsEmergency
            viewModel.labelEmergency = tempLabelEmergency
            viewModel.emergencyName = tempEmergencyName

            viewModel.selectedImagePackage = selectedImagePackage
            viewModel.imageTaken = imageTaken

            viewModel.packageSize = packageSize

            if (selectedExtraPackaging != null) {
                // Only items with a positive count are kept. Null items become an empty list,
                // while a null selection stays null.
                viewModel.selectedExtraPackaging = SelectedExtraPackaging(selectedExtraPackaging?.items?.filter { it.count > 0 } ?: emptyList())
            } else {
                viewModel.selectedExtraPackaging = null
            }
            viewModel.selectedItemTypes = selectedItemTypes
            viewModel.selectedHvsCriteria = selectedHvsCriteria
            viewModel.isFoodSafeGuaranteed = requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).isChecked
            viewModel.isFragile = requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).isChecked
            // HVS counts only while its row is visible, so a hidden row stores false regardless of
            // the checkbox.
            viewModel.isHighValueShipment = requireView().findViewById<ConstraintLayout>(IdResources.hvsBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.hvsCheckbox).isChecked
            // A hidden insurance row stores 0 even if its box is checked, which is the case for
            // the instant services that hide it below.
            viewModel.selectedItemPrice = if (requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.insuranceCheckbox).isChecked) itemPrice else 0
            viewModel.selectedInsurance = if (requireView().findViewById<ConstraintLayout>(IdResources.insuranceBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.insuranceCheckbox).isChecked) addOnInsuranceData else 0
            // The good value reuses itemPrice, the same figure used for insurance.
            viewModel.selectedGoodValue = if (requireView().findViewById<ConstraintLayout>(IdResources.hvsBtn).isVisible && requireView().findViewById<CheckBox>(IdResources.hvsCheckbox).isChecked) itemPrice else 0

            // currentRates changes only when new rates were loaded.
            if (viewModel.newRates != null) viewModel.currentRates = viewModel.newRates!!

            // reset dummy for value edit in package detail
            viewModel.dummyFragile = null
            viewModel.dummyInsurance = null
            viewModel.dummyHighValueShipment = null
            viewModel.dummyItemPrice = null
            viewModel.dummySelectedItemTypes = null
            viewModel.dummySelectedHvsCriteria = null
            viewModel.dummyFoodSafeGuaranteeCheckbox = null
            viewModel.dummyPackageWeight = null

            // An in-range currentSequence updates that destination, and any other value falls back
            // to the first destination. With an empty list, no destination is updated.
            // toMutableList gives each destination its own list copy.
            if (viewModel.currentSequence >= 0 && viewModel.currentMultiDestinationLocation.size > viewModel.currentSequence)
                viewModel.currentMultiDestinationLocation[viewModel.currentSequence].apply {
                    this.packageSize = viewModel.packageSize
                    this.selectedItemTypes = viewModel.selectedItemTypes?.types?.toMutableList() ?: emptyList()
                    this.selectedDonation = viewModel.selectedDonation?.items?.toMutableList() ?: emptyList()
                    this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                        DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                    }
                    this.itemName = viewModel.itemName
                    this.fragile = viewModel.isFragile
                    this.foodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                    this.selectedInsurance = addOnInsuranceData
                    this.selectedItemPrice = viewModel.selectedItemPrice
                }
            else viewModel.currentMultiDestinationLocation.firstOrNull()?.apply {
                this.packageSize = viewModel.packageSize
                this.selectedItemTypes = viewModel.selectedItemTypes?.types?.toMutableList() ?: emptyList()
                this.selectedDonation = viewModel.selectedDonation?.items?.toMutableList() ?: emptyList()
                this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                    DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                }
                this.itemName = viewModel.itemName
                this.fragile = viewModel.isFragile
                this.foodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                this.selectedInsurance = addOnInsuranceData
                this.selectedItemPrice = viewModel.selectedItemPrice
            }


            // check day off
            val dayOff = viewModel.checkDayOff()
            // The day-off dialog appears only for args.type 401 when a day off exists and no
            // redirect has happened yet. Otherwise it goes straight to the next screen.
            if (dayOff.isNotEmpty() && args.type == 401 && !isAlreadyRedirect) {
                // show day off dialog
                showDayOffDialog(dayOff)
            } else {
                buttonSaveNavigation()
            }

            val map = HashMap<String, Any>()
            // Analytics reports useLocker 0 as LEW@TBOX and an empty service type as SAMEDAY, so
            // this value can differ from viewModel.shipmentServiceType.
            val serviceType = if (viewModel.useLocker == 0) "LEW@TBOX" else viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
            if (serviceType == "PAXEL BIG") map["Package Weight"] = viewModel.packageSize?.weight ?: 0
            if (serviceType != "INSTANT GOSEND") {
                // Only the first item type's cost is reported, and it falls back to "0" when food
                // safe guarantee is off.
                val jmaCost = if (viewModel.isFoodSafeGuaranteed) viewModel.selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0" else "0"
                val fragileFee = if (viewModel.isFragile) viewModel.fragileFee.toInt() else 0
                val lbHandlingFeeWithoutFragile = getEvaluatedHandlingFee(
                    viewModel.selectedItemTypes?.types,
                    viewModel.enabledCumulativeHandlingFee, serviceType, viewModel.packageSize?.value ?: ""
                )
                // Default-selected types are reported as the localized "other" text instead of
                // their value and price.
                map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(", ") { if (!it.isDefaultSelected) it.typeValue + " - " + it.priceString else getString(
                    R.string.other
                ) } ?: ""
                map["Package Size"] = if (serviceType == "PAXEL BIG") viewModel.packageSize?.dimension ?: "" else viewModel.packageSize?.parcelSize ?: ""
                // Multidrop leaves out all fee keys.
                if (serviceType != "INSTANT MULTIDROP") {
                    map["JMA"] = viewModel.isFoodSafeGuaranteed
                    map["JMA Fee"] = jmaCost
                    map["Fragile Fee"] = fragileFee
                    map["Total Handling Fee"] = fragileFee + lbHandlingFeeWithoutFragile
                }
            } else {
                // INSTANT GOSEND reports raw type values without prices.
                map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(", ") {
                    it.value
                } ?: ""
            }
            if (((viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") && viewModel.itemName.isNotEmpty())) map["Item Name"] = viewModel.itemName
            if (viewModel.shipmentServiceType == "DOCUMENT" || viewModel.shipmentServiceType == "PAXEL AMPLOP") map["Document Size"] = viewModel.docSize ?: ""
            map["Additional Coverage Amount"] = addOnInsuranceData
            map["Total Amount"] = viewModel.costTotal
            map["Fragile"] = viewModel.isFragile
            map["Service Type"] = serviceType
            map["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
            map["Login"] = viewModel.isSignIn
            if (serviceType == "LEW@TBOX") map["Upload Picture"] = viewModel.imageFiles != null
            map["High Value Shipment"] = viewModel.isHighValueShipment
            map["High Value Shipment Price"] = viewModel.selectedGoodValue
            val hvsType = viewModel.selectedHvsCriteria?.types?.joinToString(", ") { it.en } ?: ""
            if (hvsType.isNotEmpty()) map["High Value Shipment Type"] = hvsType
            val selectedExtraPackaging = viewModel.selectedExtraPackaging
            map["Extra Packaging"] = "Yes"
            // Only the first extra packaging item is reported, with 0 and "" when there is none.
            val extraPackageFee = selectedExtraPackaging?.items?.firstOrNull()?.price ?: 0
            map["Extra Packaging Fee"] = extraPackageFee
            val extraPackageSize = selectedExtraPackaging?.items?.firstOrNull()?.value ?: ""
            map.put("Extra Packaging Size", extraPackageSize)
            map["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(requireActivity().applicationContext, "Package Detail On Shipment Creation", map)

            val useCase = viewModel.displayOrderConsultEvent.value
            val packageDetail = useCase?.packageDetail?.firstOrNull()
            val analyticsCompletedPackageDetail = mapOf<String, Any>(

                "Service Type" to (useCase?.serviceType ?: ""),

                "Package Size" to (if (serviceType == "PAXEL BIG") viewModel.packageSize?.dimension ?: packageDetail?.dimension ?: "" else
                    viewModel.packageSize?.parcelSize ?: packageDetail?.size ?: ""),

                "Item Name" to (packageDetail?.itemName ?: ""),

                "Item Type" to (packageDetail?.itemTypes ?: ""),

                "Fragile" to (packageDetail?.isFragile ?: false),

                "Additional Insurance" to (packageDetail?.isInsurance ?: false),

                "Item Price" to (packageDetail?.packagePrice ?: 0),

                "Extra Packaging" to (packageDetail?.extraPackaging?.map { it.name }?.joinToString("-") ?: ""),

                "Total Amount" to (useCase?.orderPricing?.totalPayment ?: 0),

                "Surcharge" to (useCase?.orderPricing?.surcharge ?: 0),

                "Special Handling Fee" to (useCase?.orderPricing?.handlingFee ?: 0),

                "JMA" to (packageDetail?.isFsg ?: false),

                "JMA Fee" to (useCase?.orderPricing?.fsg ?: 0),

                "Shipping Cost" to (useCase?.orderPricing?.estimatedShippingCost ?: 0),

                "Package Dimension" to (packageDetail?.dimension ?: "-"),

                "High Value Shipment" to (packageDetail?.hvs?.isSelect ?: false),
                "High Value Shipment Price" to (packageDetail?.hvs?.defaultPrice ?: 0),

                    "Package Weight" to (packageDetail?.weight ?: 0),
                    "Waste Type" to "",
                    "Waste Weight" to 0
            )
            // putAll overwrites keys both maps share, such as Service Type, Package Size, Fragile,
            // JMA, JMA Fee, Total Amount and High Value Shipment. This event therefore reports the
            // consult values for those keys, while keeping the keys that only the first map has.
            map.putAll(analyticsCompletedPackageDetail)

            Analytics.recordEvent(requireContext(), "Completed Package Detail", map, true, false)
        }
        // Closing the photo overlay brings the bottom bar back.
        requireView().findViewById<View>(IdResources.blackTransparent).setOnClickListener {
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        requireView().findViewById<Button>(IdResources.btnTakePhoto).setOnClickListener {
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        requireView().findViewById<Button>(IdResources.delete).setOnClickListener {
            // Uses "" rather than null, and resets the edit button to its add-photo style.
            imageTaken = false
            it.visibility = View.GONE
            requireView().findViewById<Button>(IdResources.btnTakePhoto).visibility = View.GONE
            selectedImagePackage = ""
            requireView().findViewById<Button>(IdResources.edit).background = ContextCompat.getDrawable(requireActivity(), R.drawable.bg_green_10)
            requireView().findViewById<Button>(IdResources.edit).text = resources.getString(R.string.add_photo)
            requireView().findViewById<Button>(IdResources.edit).setTextColor(ContextCompat.getColor(requireActivity(), R.color.green))
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        // Performs the same reset as delete.
        requireView().findViewById<Button>(IdResources.edit).setOnClickListener {
            imageTaken = false
            it.visibility = View.GONE
            requireView().findViewById<Button>(IdResources.btnTakePhoto).visibility = View.GONE
            selectedImagePackage = ""
            requireView().findViewById<Button>(IdResources.edit).background = ContextCompat.getDrawable(requireActivity(), R.drawable.bg_green_10)
            requireView().findViewById<Button>(IdResources.edit).text = resources.getString(R.string.add_photo)
            requireView().findViewById<Button>(IdResources.edit).setTextColor(ContextCompat.getColor(requireActivity(), R.color.green))
            requireView().findViewById<LinearLayout>(IdResources.bottom).visible()
            requireView().findViewById<LinearLayout>(IdResources.selectedPhotoLayout).gone()
            requireView().findViewById<View>(IdResources.blackTransparent).gone()
        }

        // Shows the button only when one scroll step moves up by more than 100 px; any downward
        // move, or an upward one of 100 px or less, hides it. For example, from oldScrollY 500 a
        // new scrollY of 390 gives 490 < 500 and shows it, while 420 gives 520 >= 500 and hides
        // it.
        requireView().findViewById<NestedScrollView>(IdResources.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY + 100 >= oldScrollY) requireView().findViewById<FloatingActionButton>(IdResources.fabPickupInfo).gone() else requireView().findViewById<FloatingActionButton>(IdResources.fabPickupInfo).visible()
        })
    }

}
