package com.ixvadex.create_shipment.ui.packageDetail

import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.extension.gone
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import id.zelory.compressor.Compressor
import java.io.File
import java.util.HashMap
import javax.inject.Inject

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    override lateinit var viewModel: CreateShipmentViewModel
    private lateinit var viewHandler: ParcelSizeViewHandler
    private var imageTaken: Boolean = false
    private var selectedImagePackage: String? = null
    private var responseModel: CalculateShipmentResponseModel? = null
    private var packageSize: ParcelSize? = null

    companion object

    /**
     * Called with the taken package photos.
     * Compresses the first image file and displays it on the image view.
     * Updates the imageTaken flag and re-evaluates whether saving is enabled.
     * @param imagesFiles The list of returned image files.
     */
    internal fun onPhotosReturned(imagesFiles: List<File>) {
        // An empty list changes nothing: the photo prompt stays visible and imageTaken stays
        // false.
        if (imagesFiles.isNotEmpty()) {
            // The view model keeps every returned file, uncompressed. Only the first file is
            // compressed and shown here.
            viewModel.imageFiles = imagesFiles
            if (viewModel.imageFiles != null) {
                isEnableSave()
            }

            requireView().findViewById<ConstraintLayout>(R.id.take_package_photo).gone()
            // The image is scaled to fit within 500 by 500 at quality 100. The original file is
            // left as is and a new file is written.
            val compressedImage = Compressor(requireContext())
                .setMaxHeight(500)
                .setMaxWidth(500)
                .setQuality(100)
                .compressToFile(imagesFiles[0])

            // This holds the compressed copy's path, not the path of imagesFiles[0].
            selectedImagePackage = compressedImage.path
            imageTaken = true

            requireView().findViewById<ConstraintLayout>(R.id.photoView).visible()
            Glide.with(this)
                .load(compressedImage)
                .into(requireView().findViewById<ImageView>(R.id.photo))
        }
    }

    /**
     * Sends Netcore nudge events with relevant data based on the shipment service type and user sign-in status.
     * Sets the "Page Title" key in the "values" map based on the shipment service type.
     * Records a "Page View" event in Analytics with the "values" map.
     * Sets the "Login Status" key in the "values" map based on the user sign-in status.
     * Sets the "Service Type" key in the "values" map based on the shipment service type.
     * Sets the "Shipment Creation Type" key in the "values" map based on the shipment type.
     * Records a "Package Detail Page" event in Analytics with the "values" map.
     */
    private fun netcoreNudgeEvents() {
        val values = HashMap<String, Any?>()
        values["App Version"] = Analytics.userAppVersion
        // A service type not listed here leaves Page Title unset, and both events are still
        // recorded without it.
        when (viewModel.getShipmentServiceType()) {
            "NEXTDAY"           -> values["Page Title"] = "Package Detail Page (Nextday)"
            "SAMEDAY"           -> values["Page Title"] = "Package Detail Page (Sameday)"
            "INSTANT MULTIDROP" -> values["Page Title"] = "Package Detail Page (Multidrop)"
            "LEW@TBOX"          -> values["Page Title"] = "Package Detail Page (LewatBox)"
            "INSTANT GOSEND"    -> values["Page Title"] = "Package Detail Page (Instant)"
            "PAXEL AMPLOP"      -> values["Page Title"] = "Package Detail Page (Amplop)"
            "PAXEL BIG"         -> values["Page Title"] = "Package Detail Page (PaxelBig)"
            "REGULAR"           -> values["Page Title"] = "Package Detail Page (Regular)"
        }
        // The first event is sent before the login, service and creation-type keys are added, so
        // it carries only App Version and Page Title. The same map is then extended and sent again
        // as the second event.
        Analytics.recordEvent(requireContext(), "Page View", values)
        values["Login Status"] = viewModel.isSignIn()
        values["Service Type"] = viewModel.getShipmentServiceType()
        values["Shipment Creation Type"] = viewModel.getShipmentType().translateShipmentType()
        Analytics.recordEvent(requireContext(), "Package Detail Page", values, true, false)
    }

    /**
     * Returns the insurance to add: the HVS insurance when the HVS option is visible and checked,
     * otherwise the PAXEL BIG insurance for PAXEL BIG shipments or the base insurance for the others.
     *
     * @return The insurance price as an integer.
     */
    fun getAddOnInsuranceData(): Int {
        return if (viewModel.getShipmentServiceType() == "PAXEL BIG") {
            // The HVS checkbox counts only while the HVS button is visible. A checked box on a
            // hidden button falls through to the PAXEL BIG insurance.
            if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isVisible) {
                if (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                    viewModel.getHvsInsurance()
                } else {
                    viewModel.getPxlBigInsurance()
                }
            } else {
                viewModel.getPxlBigInsurance()
            }
        } else {
            // This branch follows the same HVS rule, but falls back to the base insurance.
            if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isVisible) {
                if (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                    viewModel.getHvsInsurance()
                } else {
                    viewModel.getBaseInsurance()
                }
            } else {
                viewModel.getBaseInsurance()
            }
        }
    }

    override fun onLeftPressed() {
        super.onLeftPressed()
        // The temp weight is applied only after the base handling runs. A value of 0 counts as no
        // selection, and a null package size skips the update.
        if (viewModel.getShipmentServiceType() == "PAXEL BIG" && viewModel.getTempWeightSelected() != 0) {
            viewModel.getPackageSize()?.setWeight(viewModel.getTempWeightSelected().toString())
        }
    }
}
