package com.ixvadex.create_shipment.ui.packageDetail

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.utils.FontUtils
import pl.aprilapps.easyphotopicker.EasyImage
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    /**
     * This must be assigned before emergencySetup runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var priorityService: List<PriorityService>
    private var selectedItemTypes: SelectedItemTypes? = null
    private var packageSize: ParcelSize? = null

    /**
     * Navigation runs before the analytics event is built, so the event reads view-model state
     * after resetPackageDetailAndApplyZipcode has run.
     */
    private fun buttonSaveNavigation() {
        when (args.type) {
            401 -> {
                viewModel.setFirstPackageDetail(false)
                viewModel.resetPackageDetailAndApplyZipcode()
                if(viewModel.isOrderConsultEnabled()){
                    findNavController().navigate(PackageDetailFragmentDirections.actionPackageDetailFragmentToOrderDetailFragment())
                }else {
                    findNavController().navigateSafe(
                        PackageDetailFragmentDirections.actionPackageDetailFragmentToCreateShipmentFragment()
                    )
                }
            }
            402 -> {
                viewModel.resetPackageDetailAndApplyZipcode()
                if(viewModel.isOrderConsultEnabled()){
                    findNavController().popBackStack(com.ixvadex.create_shipment.R.id.orderDetailFragment,false)
                }else {
                    findNavController().popBackStack(com.ixvadex.create_shipment.R.id.createShipmentFragment, false)
                }
            }else ->{
                requireActivity().onBackPressed()
            }
        }
        var map : HashMap<String, Any?> =  hashMapOf<String, Any?>()
        // A zero useLocker overrides any service type and yields "LEW@TBOX". Otherwise an empty
        // shipmentServiceType falls back to "SAMEDAY".
        var serviceType: String = if (viewModel.useLocker == 0) "LEW@TBOX" else if(viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType

        // Weight is recorded only for PAXEL BIG, and is 0 when no size is chosen.
        if(serviceType == "PAXEL BIG") map.put("Package Weight",viewModel.packageSize?.weight?: 0)

        // Only the first selected item type's guarantee cost is used. It falls back to "0" when
        // the item is not food-safe-guaranteed or has no type.
        val fsgConsignmentFee : String =  if(viewModel.isFoodSafeGuaranteed){
            viewModel.selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
        }else {
            "0"
        }
        val fragileCost = if(viewModel.isFragile) viewModel.fragileFee else 0

        // INSTANT GOSEND records only the package type. Size and fee keys are left out.
        if(serviceType != "INSTANT GOSEND"){

            val handlingFee : Int = viewModel.selectedItemTypes?.types.getEvaluatedHandlingFee(viewModel.enabledCumulativeHandlingFee,serviceType,viewModel.packageSize?.value?: "")

            map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(separator = ", ", transform = { it.name ?: "" }
            )?: ""
            // PAXEL BIG reports the dimension. Other services report the size label.
            map["Package Size"] = if(serviceType == "PAXEL BIG") viewModel.packageSize?.dimension  ?: "" else viewModel.packageSize?.parcelSize?: ""
            // INSTANT MULTIDROP records type and size but none of the fee keys.
            if(serviceType != "INSTANT MULTIDROP") {
                map["JMA"] = viewModel.isFoodSafeGuaranteed
                map["JMA Fee"] = fsgConsignmentFee
                map["Fragile Fee"] = fragileCost
                // The total adds the fragile cost to the evaluated handling fee, for example 5000
                // + 2000 = 7000. The fragile cost is 0 when the package is not fragile.
                map["Total Handling Fee"] = handlingFee + fragileCost
            }
        }else{
            map["Package Type"] = viewModel.selectedItemTypes?.types?.joinToString(
                separator = ", ",
                transform = {
                    it.name ?: ""
                }
            )?: ""
        }

        // This checks the raw shipmentServiceType, not the derived serviceType, so the locker
        // override does not suppress the item name.
        if((viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") && viewModel.itemName.isNotEmpty()){
            map["Item Name"] = viewModel.itemName
        }

        if(viewModel.shipmentServiceType == "DOCUMENT" || viewModel.shipmentServiceType == "PAXEL AMPLOP"){
            map["Document Size"] = viewModel.docSize ?: ""
        }

        with(map) {
            put("Additional Coverage Amount", getAddOnInsuranceData())
            put("Total Amount", viewModel.costTotal)
            put("Fragile", viewModel.isFragile)
            put("Service Type",serviceType)
            put("Shipment Type",viewModel.shipmentType.translateShipmentType())
            put("Login",viewModel.isSignIn)
            // The picture flag is recorded only for the locker service.
            if(serviceType == "LEW@TBOX") put("Upload Picture",viewModel.imageFiles !=null)
            put("High Value Shipment",viewModel.isHighValueShipment)
            put("High Value Shipment Price",viewModel.selectedGoodValue)
            val hvsShipmentType = viewModel.selectedHvsCriteria?.types?.joinToString(separator = ", ", transform = { it.value.capitalize() })?:""
            // The key is left out entirely when no high-value criteria are selected.
            if(hvsShipmentType.isNotEmpty()) put("High Value Shipment Type",hvsShipmentType)
            put("Extra Packaging Fee",viewModel.selectedExtraPackaging?.items?.firstOrNull()?.price?:0)
            put("Extra Packaging Size",viewModel.selectedExtraPackaging?.items?.firstOrNull()?.value?:"")
        }

        Analytics.recordEvent(requireActivity().applicationContext, "Package Detail On Shipment Creation", map)
    }

    private fun emergencySetup(){
        // The emergency section is shown only when the first priority service lists the current
        // service type and its value is exactly "enabled". Otherwise the layout is left untouched.
        if( priorityService.firstOrNull()?.serviceTypes?.contains(viewModel.shipmentServiceType) == true) {

            if( priorityService.firstOrNull()?.value == "enabled") {
                val emergencyLayout = requireView().findViewById<ConstraintLayout>(
                    com.ixvadex.create_shipment.R.id.emergency
                )
                emergencyLayout.visible()

                if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked) {
                    requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.emergencyText).typeface =
                        context?.let { FontUtils.getFont(it, FontUtils.FONT.BOLD) }
                }

                // A missing language defaults to "id". Any value other than "en" selects the
                // Indonesian texts.
                val userLanguage = viewModel.userData?.language ?: "id"
                requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.emergencyText).text = if (userLanguage == "en")
                    priorityService.firstOrNull()?.emergencyDisplayName?.en
                else
                    priorityService.firstOrNull()?.emergencyDisplayName?.indo

                val btnEmergencyTxt = if (userLanguage == "en")
                    priorityService.firstOrNull()?.labelDescription?.en
                else
                    priorityService.firstOrNull()?.labelDescription?.id

                requireView().findViewById<Button>(com.ixvadex.create_shipment.R.id.emergencyBtn).text = btnEmergencyTxt

                // Each tap flips both checkboxes independently, so they match only if they started
                // equal.
                requireView().findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.emergency)
                    .setOnClickListener {
                        requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked =
                            !requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked

                        requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckboxLB).isChecked =
                            !requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckboxLB).isChecked

                        val popupTitle = if (userLanguage=="en")
                            priorityService.firstOrNull()?.popupTitle?.en
                        else
                            priorityService.firstOrNull()?.popupTitle?.indo

                        // The prompt appears only when the box turns on. Turning it off updates
                        // the layout directly, with no dialog.
                        if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.emergencyCheckbox).isChecked) {
                            requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.emergencyText).typeface =
                                context?.let { FontUtils.getFont(it, FontUtils.FONT.BOLD) }

                            val popupDesc = if (userLanguage=="en")
                                priorityService.firstOrNull()?.popupDescription?.en
                            else
                                priorityService.firstOrNull()?.popupDescription?.indo

                            showPromptDialog(
                                popupTitle ?: "",
                                popupDesc ?: "",
                                getString(R.string.agree),
                                getString(R.string.syarat_ketentutan),
                                ::yesCallback,
                                ::noCallback
                            )
                        } else {
                            updateEmergencyLayout(false)
                        }
                    }
            }
        }
    }

    private fun yesCallback() {
        updateEmergencyLayout(true)
    }

    private fun noCallback() {
        updateEmergencyLayout(false)
    }

    internal fun navigateToInApp() {
        val intent = Intent(requireActivity(), InAppBrowserActivity::class.java)

        // The terms URL is localized to the view model's language before the browser opens.
        intent.putExtra("feed_url",
        ConfigKeys.priorityServiceTermAndConditionUrl().changeLanguage(viewModel.language)
        )

        requireActivity().navigateTo(intent)
    }

    private fun showImagePicker() {
        var permissionFS = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionCamera = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        var requestPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        // On Android 13 and above, image access is checked and requested through READ_MEDIA_IMAGES
        // instead of WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13 and above
            requestPermissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
            permissionFS = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES)
        }

        // The camera opens directly only when both permissions are already granted. Otherwise it
        // opens after the request succeeds.
        if (permissionFS == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openCameraForImage(this, 0)
        } else {
            Nammu.askForPermission(this, requestPermissions, object : PermissionCallback {
                override fun permissionGranted() {
                    EasyImage.openCameraForImage(this@PackageDetailFragment, 0)
                }

                // Below Android 13, a refusal gives the user no feedback.
                override fun permissionRefused() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Toast.makeText(requireContext(), "This app needs access to your phone storage.", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    fun setupDocumentShipment() {
        viewModel.documentsetup()
        requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.packageSizeTitle).gone()
        // Each new document value reloads the item types for the selected service type.
        viewModel.doc.observe(viewLifecycleOwner) {
                menu ->
            viewModel.getItemTypes(menu,  ConfigKeys.environment(), viewModel.selectedServiceType, null,0)
        }
        // Save availability is evaluated once now and again on every rates-by-zipcode result.
        isEnableSave()
        viewModel.ratesByZipcodeResult.observe(viewLifecycleOwner) {
            isEnableSave()
        }
    }
}
