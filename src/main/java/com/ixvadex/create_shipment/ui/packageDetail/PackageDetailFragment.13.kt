package com.ixvadex.create_shipment.ui.packageDetail

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageSize.PackageListAdapter
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.ShipmentDocMenu
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.getPx
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.NumberUtils

/**
 * This fragment shows the package details of a shipment, covering document size, fragile,
 * food-safe and emergency options. It receives parcel size changes from ParcelSizeViewHandler.
 */
class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private var packageListAdapter: PackageListAdapter? = null

    var packageSize: ParcelSize? = null

    var selectedItemTypes: SelectedItemTypes? = null

    var isShimmerOrderConsult = false

    override fun onRightPressed() {
        super.onRightPressed()
        // The right toolbar button opens the package detail info.
        viewModel.onInfoPackageDetailsClicked()
    }

    /**
     * setting up document shipment detail menu on response
     */
    private fun setupDocumentShipmentOnResponse(
        pageDetailFragment: PackageDetailFragment,
        packageModel: RatesByZipcodeResponse
    ) {
        // The package size is taken from the view model before save is re-evaluated, so
        // isEnableSave sees the current size.
        pageDetailFragment.packageSize = pageDetailFragment.viewModel.packageSize
        pageDetailFragment.viewModel.documentsetup()
        pageDetailFragment.isEnableSave()
        // When order consult is on, the consult package mirrors the chosen service name.
        if (pageDetailFragment.viewModel.isOrderConsultEnabled()) {
            pageDetailFragment.viewModel.updateOrderConsultPackage {
                itemName = packageModel.serviceName
            }
        }
    }

    /**
     * setting up document shipment detail menu on menu
     */
    private fun setupDocumentShipmentOnMenu(
        pageDetailFragment: PackageDetailFragment,
        shipmentDocMenu: ShipmentDocMenu
    ) {
        Glide.with(pageDetailFragment.requireContext())
            .load(shipmentDocMenu.imgUrl)
            .into(pageDetailFragment.requireView().findViewById<ImageView>(IdResources.imgDocument))
        pageDetailFragment.requireView().findViewById<ImageView>(IdResources.imgDocument).visible()

        val parcelSize = ParcelSize()
        var sizeAmplop: String? = null
        if (pageDetailFragment.viewModel.shipmentServiceType == "PAXEL AMPLOP") {
            shipmentDocMenu.description?.let {
                // A description holding "|" carries two languages: the part before the bar is used
                // for "en" and the part after it for any other language. Without a bar, the whole
                // description is shown. If the description is null, the size text and parcel size
                // stay null.
                val sizeAmplopArrays = it.contains("|")
                sizeAmplop = if (sizeAmplopArrays) {
                    if (pageDetailFragment.viewModel.userData?.language == "en") {
                        it.split("|")[0].trim()
                    } else {
                        it.split("|")[1].trim()
                    }
                } else {
                    shipmentDocMenu.description
                }
            }

            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.docText).text = sizeAmplop
            parcelSize.parcelSize = sizeAmplop

            // Weight must be a "min-max" string in grams. The part after the dash becomes the
            // maximum in kilograms, so "0-2000" shows as 2.0 KG. A value without a dash, or a
            // non-numeric maximum, throws here.
            val maxWeight = (shipmentDocMenu.weight.split("-")[1].toFloat() / 1000).toFloat()
            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.sizeAndMaxWeight).text =
                "${pageDetailFragment.getString(R.string.Max)} ${shipmentDocMenu.dimension} cm | $maxWeight KG"
            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.sizeAndMaxWeight).visible()
        } else {
            parcelSize.parcelSize = shipmentDocMenu.parcelSize

            pageDetailFragment.requireView()
                .findViewById<TextView>(IdResources.docText).text =
                "${shipmentDocMenu.parcelSize} | ${pageDetailFragment.getString(R.string.Max)} ${shipmentDocMenu.dimension} ${
                    pageDetailFragment.getString(
                        R.string.cm
                    )
                }"
        }

        pageDetailFragment.requireView().findViewById<TextView>(IdResources.docRp).text =
            NumberUtils.toIDR(shipmentDocMenu.price)

        parcelSize.price = shipmentDocMenu.price
        // Stored as the kilogram string using the same "min-max" rule as the label above, so
        // "0-2000" gives "2.0".
        parcelSize.weight = (shipmentDocMenu.weight.split("-")[1].toFloat() / 1000).toString()
        parcelSize.dimension = shipmentDocMenu.dimension
        parcelSize.imageBanner = shipmentDocMenu.imgBanner
        parcelSize.isSelected = true

        // The list always holds exactly one entry, the document size built above, which is marked
        // as selected.
        val parcelSizeList = ArrayList<ParcelSize>()
        parcelSizeList.addAll(listOf(parcelSize))

        // The locker flag is true only when useLocker equals 0. The adapter starts with an empty
        // list and gets its single item through notifyDataSetChanged below.
        pageDetailFragment.packageListAdapter = PackageListAdapter(
            arrayListOf(),
            listOf(0).contains(pageDetailFragment.viewModel.useLocker),
            pageDetailFragment.viewModel.currentPickupLocker,
            PackageSizeClickListener(pageDetailFragment)
        )

        pageDetailFragment.requireView().findViewById<RecyclerView>(IdResources.recyclerParcelSize)
            .apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = pageDetailFragment.packageListAdapter
                addItemDecoration(
                    MarginRecyclerViewDecorator(
                        16.getPx(),
                        8.getPx()
                    )
                )
            }

        pageDetailFragment.packageListAdapter?.notifyDataSetChanged(parcelSizeList, true)

        pageDetailFragment.setSizeDetail(parcelSize)
        // When order consult is on, the consult package receives the same single parcel size that
        // the list shows.
        if (pageDetailFragment.viewModel.isOrderConsultEnabled()) {
            pageDetailFragment.viewModel.updateOrderConsultPackage {
                packageSize = parcelSize
            }
        }
    }

    /**
     * Nothing runs while the fragment is detached. Both checkbox copies are kept in the same
     * state.
     */
    private fun updateFoodSafeGuaranteeLayout(isChecked: Boolean) {
        context?.let { context ->
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckbox).isChecked =
                isChecked
            requireView().findViewById<CheckBox>(IdResources.foodSafeGuaranteeCheckboxLB).isChecked =
                isChecked

            if (isChecked) {
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteeText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOLD)

                val priceFoodSafe =
                    selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
                // An unparseable or missing cost falls back to 0, which hides the price row. The
                // row also stays hidden while the order-consult shimmer is showing.
                val parsePrice = NumberUtils.parseNumber(priceFoodSafe)
                    ?.let { it.toInt() } ?:0
                if (parsePrice > 0 && !isShimmerOrderConsult) {
                    requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice)
                        .visible()
                } else {
                    requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice).gone()
                }
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice).text =
                    NumberUtils.toIDR(parsePrice)

                val jmaContent = viewModel.contentText?.find { it.value == "jma_information" }
                // With no user data, the language counts as "id", so the Bahasa description is
                // used.
                val isEnglish = (viewModel.userData?.language ?: "id") == "en"
                requireView().findViewById<ConstraintLayout>(IdResources.foodSafeGuaranteeInfoLayout).visible()
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteeInfoText).text=  if (isEnglish)
                    jmaContent?.description ?: ""
                else
                    jmaContent?.descriptionBahasa ?: ""

                requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).setBackgroundResource(0)
                // LEW@TBOX keeps its own background, so only other services get the bottom-border
                // drawable.
                if (viewModel.shipmentServiceType!="LEW@TBOX"){
                    requireView().findViewById<ConstraintLayout>(IdResources.foodSafeGuaranteeInfoLayout).background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            } else {
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteeText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOOK)
                requireView().findViewById<TextView>(IdResources.foodSafeGuaranteePrice).gone()
                requireView().findViewById<ConstraintLayout>(IdResources.foodSafeGuaranteeInfoLayout).gone()
                if ("LEW@TBOX" != viewModel.shipmentServiceType){
                    requireView().findViewById<LinearLayout>(IdResources.foodSafeGuaranteeBtn).background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            }

            // Refresh the payment detail after the layout changes so the total includes the
            // toggled fee.
            updatePaymentDetail()
            if (viewModel.isOrderConsultEnabled()) {
                viewModel.updateOrderConsultPackage {
                    foodSafeGuaranteeFee = isChecked
                }
            }
        }
    }

    private fun updateFragileLayout(isChecked: Boolean) {
        context?.let { context ->
            requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).isChecked = isChecked
            requireView().findViewById<CheckBox>(IdResources.fragileCheckboxLB).isChecked =
                isChecked

            if (isChecked) {
                requireView().findViewById<TextView>(IdResources.fragileText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOLD)
                // For these instant services the fragile price is always hidden, even when a fee
                // is set. The price text is still written below.
                if ("INSTANT GOSEND" == viewModel.shipmentServiceType || "INSTANT MULTIDROP" == viewModel.shipmentServiceType){
                    requireView().findViewById<TextView>(IdResources.fragilePrice).gone()
                }else if (viewModel.fragileFee > 0) {
                    requireView().findViewById<TextView>(IdResources.fragilePrice).visible()
                } else {
                    requireView().findViewById<TextView>(IdResources.fragilePrice).gone()
                }
              requireView().findViewById<TextView>(IdResources.fragilePrice).text =
                NumberUtils.toIDR(viewModel.fragileFee)
            } else {
                requireView().findViewById<TextView>(IdResources.fragileText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOOK)
                requireView().findViewById<TextView>(IdResources.fragilePrice).gone()
            }

            updatePaymentDetail()
            if (viewModel.isOrderConsultEnabled()) {
                viewModel.updateOrderConsultPackage {
                    fragileFee = isChecked
                }
            }
        }
    }

    private fun updateEmergencyLayout(isChecked: Boolean) {
        context?.let { context ->
            if (isChecked) {
                // The emergency row is only made visible here. Unchecking restyles it but never
                // hides it.
                requireView().findViewById<ConstraintLayout>(IdResources.emergency).visible()
                requireView().findViewById<TextView>(IdResources.emergencyText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOLD)
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked =
                    isChecked
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckboxLB).isChecked =
                    isChecked
                requireView().findViewById<TextView>(IdResources.emergencyText).text =
                    tempEmergencyName
                requireView().findViewById<ConstraintLayout>(IdResources.emergency).setBackgroundResource(0)
            } else {
                requireView().findViewById<TextView>(IdResources.emergencyText).typeface =
                    FontUtils.getFont(context, FontUtils.FONT.BOOK)
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckbox).isChecked =
                    isChecked
                requireView().findViewById<CheckBox>(IdResources.emergencyCheckboxLB).isChecked =
                    isChecked
                // Unchecking clears the pending emergency selection, so checking again shows an
                // empty name until a new label is chosen.
                tempIsEmergency = false
                tempLabelEmergency = LabelEmergency()
                tempEmergencyName = ""
                if ("LEW@TBOX" != viewModel.shipmentServiceType){
                    requireView().findViewById<ConstraintLayout>(IdResources.emergency).background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            }
        }
    }
}
