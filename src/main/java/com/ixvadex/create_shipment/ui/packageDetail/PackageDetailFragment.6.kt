package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ItemTypeAlvaboard
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.utils.FontUtils
import java.util.Locale

/**
 * Shows package details and reacts to parcel-size changes. It tracks the selected size, item types
 * and extra packaging.
 */
class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private var packageSize: ParcelSize? = null
    private var extraPackagingList: List<ExtraPackaging>? = null
    private var selectedItemTypes: SelectedItemTypes? = null
    private var selectedExtraPackaging: SelectedExtraPackaging? = null

    /**
     * Picks the extra packaging that fits the given size and shows its logo and text. It then
     * records the selection and the checked state, or it refuses with an alert when nothing fits.
     * Every branch that records a selection stores isChecked, and every refusal stores false.
     */
    private fun applyCheckedExtraPackaging(
        packageSize: String,
        isChecked: Boolean,
        userLang: String,
        contentText: ContentText?,
        title: String?,
        message: String?,
        alvaboardItemTypes: List<ItemTypeAlvaboard>?
    ) {
        //Reset count to zero
        extraPackagingList?.onEach {
            it.count=0
        }

        // After the reset, an item gets count 1 when its package_size equals the argument and 0
        // otherwise. For [SMALL, MEDIUM, SMALL] and "SMALL", the counts become 1, 0, 1, so a count
        // never exceeds 1.
        extraPackagingList?.forEach {
            if (it.package_size == packageSize){
                it.count = it.count+1
            }
        }

        //Determine extrapackage perfect fit package size
        val perfectFitExtraPackSize = extraPackagingList?.filter {
            it.package_size == packageSize
        }

        // Only the first selected item type is checked against the Alvaboard list.
        val selectedItemType = selectedItemTypes?.types?.firstOrNull()?.name

        // The Alvaboard path is taken only when the first selected item type's name appears in the
        // first Alvaboard group's itemTypes. With no selected type, "" is looked up instead, so an
        // empty selection still follows that group's membership.
        if (alvaboardItemTypes?.firstOrNull()?.itemTypes?.contains(selectedItemType?:"") == true){
            if (perfectFitExtraPackSize?.isNotEmpty() == true){
                val isAlvaboardAvailable = perfectFitExtraPackSize.filter {
                    it.isAlvaboard
                }

                if (isAlvaboardAvailable.isNotEmpty()){
                    // Only the first Alvaboard pack of this size is kept as the selection. Any
                    // others that fit are ignored.
                    val firstPack = isAlvaboardAvailable.take(1)
                    // In this branch the logo is chosen by the packageSize argument, not by the
                    // selected ParcelSize held in the field.
                    when (packageSize) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageSmall)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageMedium)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            // Any size other than SMALL or MEDIUM gets the large logo.
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }


                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = SelectedExtraPackaging(firstPack)

                    // The order-consult package is updated only when that mode is on.
                    // viewModel.extraPackage is set either way.
                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.extraPackage = isChecked

                } else {
                    // No Alvaboard pack fits this size, so every perfect-fit pack is
                    // non-Alvaboard. The generic extra-packaging logos are used.
                    when (packageSize) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingSmallLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingMediumLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }

                    requireView().findViewById<TextView>(R.id.descAlvaboard).text = when {
                        // Only "id" selects the Bahasa description. Every other language code gets
                        // the default description.
                        userLang == "id" -> {
                            contentText?.descriptionBahasa
                        }
                        else -> {
                            contentText?.description
                        }
                    }

                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = perfectFitExtraPackSize?.let { SelectedExtraPackaging(it) }

                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.extraPackage = isChecked

                }
            }else{
                // No extra packaging fits the size. The dialog text falls back to "" when title or
                // message is null, and the choice is forced off whatever isChecked was.
                showAlertDialog(title ?: "",message?: "",getString(com.ixvadex.R.string.close), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
                // Both checkboxes are cleared so neither stays checked after the refusal.
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox)
                    .isChecked = false

                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB)
                    .isChecked = false


                if (viewModel.isOrderConsultEnabled){
                    viewModel.updateOrderConsultPackage {
                        extraPackaging = false
                    }
                }

                // This is stored as false, not isChecked, so the view model matches the cleared
                // checkboxes.
                viewModel.extraPackage = false
            }

        }else{
            // Size of the currently selected parcel, used to pick the logo
            val selectedSizeName = this.packageSize?.name?.uppercase(Locale.getDefault()) ?: ""

            if (perfectFitExtraPackSize?.isNotEmpty() == true){
                // Outside the Alvaboard item types, non-Alvaboard packs of the matching size are
                // preferred. Alvaboard packs are used only when nothing else fits.
                val nonAlvaboard = perfectFitExtraPackSize.filter {
                    !it.isAlvaboard
                }

                if (nonAlvaboard.isNotEmpty()){
                    // In this branch the logo is chosen by the held ParcelSize's name, uppercased.
                    // A null size gives "" and falls into the else case.
                    when (selectedSizeName) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingSmallLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingMediumLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.extrapPackagingLargeLogo?.imageUrl)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }

                    requireView().findViewById<TextView>(R.id.descAlvaboard).text = when {
                        // Only "id" selects the Bahasa description. Every other language code gets
                        // the default description.
                        userLang == "id" -> {
                            contentText?.descriptionBahasa
                        }
                        else -> {
                            contentText?.description
                        }
                    }

                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = SelectedExtraPackaging(nonAlvaboard)

                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.extraPackage = isChecked

                }else{
                    // Here every perfect-fit pack is an Alvaboard pack, because the non-Alvaboard
                    // filter came back empty. That is why the Alvaboard logos are shown.
                    when (selectedSizeName) {
                        "SMALL" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageSmall)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "MEDIUM" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageMedium)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        "LARGE" -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                        else -> {
                            Glide.with(requireContext())
                                .load(viewModel.alvaboardLogoImageLarge)
                                .into(requireView().findViewById<ImageView>(R.id.imgAlvavoard))
                        }
                    }

                    requireView().findViewById<TextView>(R.id.extraPackText)
                        .typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)

                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visibility =
                        View.VISIBLE

                    setAlvaboardViewBG()

                    //add extraPackage
                    selectedExtraPackaging = perfectFitExtraPackSize?.let { SelectedExtraPackaging(it) }

                    if (viewModel.isOrderConsultEnabled){
                        viewModel.updateOrderConsultPackage {
                            extraPackaging = isChecked
                        }
                    }

                    viewModel.extraPackage = isChecked
                }
            }else {
                // Same refusal as in the Alvaboard path: alert, clear both checkboxes, and store
                // false.
                showAlertDialog(title ?: "",message?: "",getString(com.ixvadex.R.string.close), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox)
                    .isChecked = false

                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB)
                    .isChecked = false


                if (viewModel.isOrderConsultEnabled){
                    viewModel.updateOrderConsultPackage {
                        extraPackaging = false
                    }
                }

                viewModel.extraPackage = false
            }
        }
    }

}
