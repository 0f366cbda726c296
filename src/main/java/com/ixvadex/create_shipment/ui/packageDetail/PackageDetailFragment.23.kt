package com.ixvadex.create_shipment.ui.packageDetail

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.dialog.ToastDialog
import java.io.File
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

// This file shows part of the PackageDetailFragment class. This part handles the package
// weight and size validation messages, the price update from the input, the locker item
// type for the selected size, and the result of the photo and donation pickers.
// Members used here, declared in other parts of the class:
//   val viewModel: CreateShipmentViewModel
//   fun onParcelSizeChanged(parcelSize: ParcelSize)
//   fun isEnableSave()
//   private fun setLabelStatusWeight()
//   internal fun onPhotosReturned(imagesFiles: List<File>)
class PackageDetailFragment : BaseFragment(),
    ParcelSizeViewHandler.ParcelSizeChangedListener {

    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var packageSize: ParcelSize? = null


    /**
     * Shows the weight or dimension warnings for the field named by type: "weight" checks the
     * weight, any other value ("length", "width", "height") checks the three sides. Save is
     * re-evaluated after either branch.
     */
    private fun validateWeightSizeInput(type: String) {
        // A dummy weight takes priority over weightSelected, but only if it is non-empty and
        // parses as an Int; otherwise weightSelected is used.
        val packageWeight = if (!viewModel.getDummyPackageWeight().isNullOrEmpty()) {
            viewModel.getDummyPackageWeight()?.toIntOrNull() ?: viewModel.weightSelected
        } else viewModel.weightSelected

        // Empty or non-numeric dimension fields count as 0.
        val length = requireView().findViewById<EditText>(IdResources.packageLength).text.toString()
            .toIntOrNull() ?: 0
        val width =
            requireView().findViewById<EditText>(IdResources.packageWidth).text.toString()
                .toIntOrNull() ?: 0
        val height =
            requireView().findViewById<EditText>(IdResources.packageHeight).text.toString()
                .toIntOrNull() ?: 0

        if (type == "weight") {

            val contentText =
                viewModel.getContentText()?.firstOrNull { it.value == "dimension_limitation" }
            // Any language other than "en", including a missing one, uses the Bahasa text and
            // connector.
            val lang: String = viewModel.getUserData()?.language ?: "id"
            val contentTemp = if (lang == "en")
                contentText?.description
            else contentText?.descriptionBahasa

            val cons = contentTemp ?: ""
            val and = if (lang == "en") " and " else " dan "
            if (packageWeight > viewModel.maxWeight) {

                context?.let {
                    requireView().findViewById<TextView>(IdResources.labelStatusWeight)
                        .setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.lightRed
                            )
                        )
                }

                // The text is the formatted min/max rule plus the connector plus the content text.
                // If no "dimension_limitation" entry exists, the message ends with the bare
                // connector.
                requireView().findViewById<TextView>(IdResources.labelStatusWeight).text =
                    String.format(
                        getString(R.string.exceed_package_weight_rule),
                        viewModel.minWeight, viewModel.maxWeight
                    ) + and + cons
            } else if (packageWeight < viewModel.minWeight && requireView().findViewById<AppCompatEditText>(
                    IdResources.textInputWeight
                ).text.toString().isNotEmpty()
            ) {
                context?.let {
                    requireView().findViewById<TextView>(IdResources.labelStatusWeight)
                        .setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.lightRed
                            )
                        )
                }

                requireView().findViewById<TextView>(IdResources.labelStatusWeight).text =
                    String.format(
                        getString(R.string.under_package_weight_rule),
                        viewModel.minWeight, viewModel.maxWeight
                    ) + and + cons

            } else {
                setLabelStatusWeight()
            }

        } else {
            // All three sides are reset to the normal border first, so a side that is back within
            // limits loses its red border before the checks below.
            context?.let {
                requireView().findViewById<ConstraintLayout>(IdResources.length_container)
                    .background = ContextCompat.getDrawable(
                    it,
                    R.drawable.round_white_border_bluelight
                )
            }
            context?.let {
                requireView().findViewById<ConstraintLayout>(IdResources.width_container)
                    .background = ContextCompat.getDrawable(
                    it,
                    R.drawable.round_white_border_bluelight
                )
            }
            context?.let {
                requireView().findViewById<ConstraintLayout>(IdResources.height_container)
                    .background = ContextCompat.getDrawable(
                    it,
                    R.drawable.round_white_border_bluelight
                )
            }

            context?.let {
                requireView().findViewById<TextView>(IdResources.packageSizeAllowed)
                    .setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.subDesc
                        )
                    )
            }
            // More than one side exactly at the limit of 80 also counts as too large
            val sizes = listOf<Int>(length, width, height).filter { item -> item == 80 }
            if (length > 80 || width > 80 || height > 80 || sizes.size > 1) {
                // A side over 80 is always marked. When two or more sides equal 80, only the side
                // being edited is marked. For example, with 80x80x10 while editing width, only
                // width turns red.
                if (length > 80 || (sizes.size > 1 && type == "length")) {
                    context?.let {
                        requireView().findViewById<ConstraintLayout>(IdResources.length_container)
                            .background = ContextCompat.getDrawable(
                            it,
                            R.drawable.round_white_border_lightred
                        )
                    }
                }
                if (width > 80 || (sizes.size > 1 && type == "width")) {
                    context?.let {
                        requireView().findViewById<ConstraintLayout>(IdResources.width_container)
                            .background = ContextCompat.getDrawable(
                            it,
                            R.drawable.round_white_border_lightred
                        )
                    }
                }
                if (height > 80 || (sizes.size > 1 && type == "height")) {
                    context?.let {
                        requireView().findViewById<ConstraintLayout>(IdResources.height_container)
                            .background = ContextCompat.getDrawable(
                            it,
                            R.drawable.round_white_border_lightred
                        )
                    }
                }
                context?.let {
                    requireView().findViewById<TextView>(IdResources.packageSizeAllowed)
                        .setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.lightRed
                            )
                        )
                }

                val contentText =
                    viewModel.getContentText()?.firstOrNull { it.value == "dimension_reminder" }
                val lang: String = viewModel.getUserData()?.language ?: "id"

                requireView().findViewById<TextView>(IdResources.packageSizeAllowed).text =
                    (if (lang == "en")
                        contentText?.description
                    else
                        contentText?.descriptionBahasa) ?: ""

            }
        }
        isEnableSave()
    }

    private fun updatePriceFromInput() {
        val packageWeight = if (!viewModel.getDummyPackageWeight().isNullOrEmpty()) {
            viewModel.getDummyPackageWeight()?.toIntOrNull() ?: viewModel.weightSelected
        } else viewModel.weightSelected

        val length = requireView().findViewById<EditText>(IdResources.packageLength).text.toString()
            .toIntOrNull() ?: 0
        val width =
            requireView().findViewById<EditText>(IdResources.packageWidth).text.toString()
                .toIntOrNull() ?: 0
        val height =
            requireView().findViewById<EditText>(IdResources.packageHeight).text.toString()
                .toIntOrNull() ?: 0
        // Volume of the three sides, e.g. 10x20x30 gives 6000. It is used only as cubic for a
        // custom size, where every side is at most 80.
        val size = width * height * length
        var size2: ParcelSize? = null
        // A size is produced only when the weight is within min and max. Otherwise size2 stays
        // null and the stored packageSize is left unchanged.
        if (packageWeight > 0 && width > 0 && height > 0 && length > 0) {
            if (width <= 80 && height <= 80 && length <= 80 && packageWeight >= viewModel.minWeight
                && packageWeight <= viewModel.maxWeight
            ) {
                // This service type always uses the "SML" entry, with its dimension replaced by
                // the typed sides. Nothing is sent if the list has no "SML" entry.
                if (viewModel.getShipmentServiceType() == "PAXEL BIG") {
                    val parcelSizeMedium =
                        viewModel.getParcelSizes()?.firstOrNull { it.value == "SML" }
                    size2 = parcelSizeMedium
                    size2?.let {
                        it.dimension = "${length}x${width}x$height"
                        onParcelSizeChanged(
                            it
                        )
                    }
                } else {
                    // Other services send a custom size instead. This path does not call
                    // onParcelSizeChanged.
                    size2 = ParcelSize(
                        dimension = "${length}x${width}x$height",
                        cubic = size.toFloat().toInt()
                    )
                    viewModel.callCustomSizeEvent(size2)
                }
            }
        } else if (packageWeight > 0 && packageWeight >= viewModel.minWeight
            && packageWeight <= viewModel.maxWeight
        ) {
            val parcelSizeMedium = viewModel.getParcelSizes()?.firstOrNull { it.value == "SML" }
            size2 = parcelSizeMedium
            size2?.let {
                onParcelSizeChanged(
                    it
                )
            }
        }
        isEnableSave()
        // packageSize is updated only inside this callback, and only when a size was produced, so
        // handleItemTypeWithSelectedSize sees the new size only after the update completes.
        viewModel.updateOrderConsultPackage({
            if (packageWeight > 0 && size2 != null) {
                packageSize = size2
            }
        })

    }

    /**
     * Only applies when getUseLocker() is 0. Each size maps to the matching locker mouth, and
     * "CUS" maps to the extra-large one. A missing locker or mouth passes false. A null or
     * unrecognised size passes true.
     */
    private fun handleItemTypeWithSelectedSize() {
        if (viewModel.getUseLocker() == 0) {
            when (packageSize?.value) {
                "LAR" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .getCurrentPickupLocker()?.largeFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                "MED" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .getCurrentPickupLocker()?.mediumFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                "SML" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .getCurrentPickupLocker()?.smallFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                "CUS" -> {
                    viewModel.resetItemTypeBasedOnLockerSize(
                        viewModel
                            .getCurrentPickupLocker()?.extraLargeFoodMouth?.let {
                                it.isEnable
                            } ?: false)
                }
                else -> {
                    viewModel.resetItemTypeBasedOnLockerSize(true)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is handed to EasyImage, and picked images go to onPhotosReturned. The
        // donation result is handled separately below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(),
                object : DefaultCallback() {
                    override fun onImagesPicked(imageFiles: List<File>,
                                                source: EasyImage.ImageSource,
                                                type: Int) {
                        onPhotosReturned(imageFiles)
                    }
                })
        // Request 300 returns the donation list as JSON under "donation_JSON".
        if (requestCode == 300 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            val donationsJson = data?.getStringExtra("donation_JSON")
            val donations = Gson().fromJson<List<Donation>>(donationsJson,
                    object : TypeToken<List<Donation>>() {}.type)
            // Gson yields null for a missing extra, in which case the current selection is kept.
            if (donations != null) {
                val oldSize = viewModel.getSelectedDonation()?.items?.size ?: 0
                val newSize = donations.size
                var strToastDonation = ""
                // The toast reflects only the change in count. A selection that changes items but
                // keeps the same count shows no toast.
                if (newSize > oldSize)
                    strToastDonation = getString(R.string.order_detail_notif_donation_added)
                else if (newSize < oldSize)
                    strToastDonation = getString(R.string.order_detail_notif_donation_deleted)
                if (strToastDonation.isNotEmpty()) {
                    activity?.let {
                        // Any failure showing the toast is ignored, so the new selection below is
                        // still applied.
                        try {
                            ToastDialog.makeText(it.supportFragmentManager, strToastDonation,
                                Toast.LENGTH_SHORT)
                        } catch (e: Exception) {
                        }
                    }
                }

                viewModel.applySelectedDonation(SelectedDonation(donations))
            }
        }
    }



    companion object {

    }
}
