package com.ixvadex.create_shipment.ui.searchAddress

import android.graphics.Color
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.locationSelector.LocationAdapter

class SearchAddressFragment : BaseFragment() {

    var type: Int? = 0

    var title: String? = ""

    private var binding: FragmentSearchAddressBinding? = null

    private lateinit var mLocationAdapter: LocationAdapter

    private var snackbar: Snackbar? = null

    // Wires the view model's live data to the screen: the title, the home and office address
    // buttons, the saved-address list, loading state, errors and the save and delete prompts.
    private fun handleObservable() {
        viewModel.shimmerEvent.observe(viewLifecycleOwner) {
            shouldRender(it)
        }
        viewModel.getContentTextEvent().observe(viewLifecycleOwner, { contentData ->
            val lang = viewModel.getUserData()?.language ?: "id"
            // Type 0 selects the pickup title. Any other value, including null, selects the
            // delivery title.
            val keyTitle = if (type == 0) "search_pickup_page_title" else "search_delivery_page_title"

            val title = viewModel.getContentText()?.find { i ->
                i.name == keyTitle
            }
            // Only "en" picks the English description. Every other language uses the Bahasa one,
            // and a missing content entry gives an empty title.
            val titleText = when (lang) {
                "en" -> title?.description
                else -> title?.descriptionBahasa
            } ?: ""
            // Kept in the field as well as shown in the toolbar.
            this.title = titleText
            setToolbarTitle(titleText)
        })
        viewModel.getEventSearchContactError().observe(viewLifecycleOwner,
            EventObserver {
                // An indefinite snackbar stays until Close is tapped. It is kept in a field so it
                // can be reached after it is shown.
                snackbar = Snackbar.make(requireView(), it, Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(R.string.close) {
                        dismiss()
                    }
                    setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    setActionTextColor(Color.WHITE)
                    show()
                }
            })
        viewModel.getObservableHomeAddress().observe(viewLifecycleOwner) { location ->

            if(location.address.isNotEmpty()) {
                // Marked as saved so the location counts as a stored address.
                val homeLocation = location.toLocation().apply { saved = true}
                // Label fallback order is name, then label, then display address, each used only
                // when the one before is empty.
                binding?.textHomeBtn?.text =
                    homeLocation.name.ifEmpty { homeLocation.label.ifEmpty { homeLocation.displayAddress } }
                if (binding != null) {
                    // The icon follows the saved category, not the button, so the home slot can
                    // show an office or family icon. Any category other than HOME, OFFICE or
                    // FAMILY gets the "others" icon.
                    when(homeLocation.address_category){
                        "HOME" -> Glide.with(this)
                            .load(R.drawable.ic_home_circle)
                            .into(binding!!.imageHomeBtn)
                        "OFFICE" -> Glide.with(this)
                            .load(R.drawable.ic_office_circle)
                            .into(binding!!.imageHomeBtn)
                        "FAMILY" -> Glide.with(this)
                            .load(R.drawable.ic_family_circle)
                            .into(binding!!.imageHomeBtn)
                        else -> Glide.with(this)
                            .load(R.drawable.ic_others_circle)
                            .into(binding!!.imageHomeBtn)
                    }
                }
                context?.let {
                    binding?.textHomeBtn?.setTextColor(ContextCompat.getColor(it,R.color.carcoalGrey))
                }
                binding?.textHomeAddressBtn?.visible()
                binding?.textHomeAddressBtn?.text = location.address
            } else
            {
                binding?.textHomeBtn?.text = getString(R.string.add_home)
                if (binding != null) {
                    Glide.with(this)
                        .load(R.drawable.ic_home_circle)
                        .into(binding!!.imageHomeBtn)
                }
                context?.let {
                    binding?.textHomeBtn?.setTextColor(ContextCompat.getColor(it,R.color.cyanblue))
                }
                binding?.textHomeAddressBtn?.gone()
            }
        }
        viewModel.getObservableOfficeAddress().observe(viewLifecycleOwner) { location ->
            if(location.address.isNotEmpty()) {
                val officeLocation = location.copy().apply { address_code = location.address_code; saved = true }
                // Same fallback as the home button: name, then label, then display address.
                binding?.textOfficeBtn?.text =
                    officeLocation.name.ifEmpty { officeLocation.label.ifEmpty { officeLocation.displayAddress } }
                if (binding != null) {
                    when(officeLocation.address_category){
                        "HOME" -> Glide.with(this)
                            .load(R.drawable.ic_home_circle)
                            .into(binding!!.imageOfficeBtn)
                        "OFFICE" -> Glide.with(this)
                            .load(R.drawable.ic_office_circle)
                            .into(binding!!.imageOfficeBtn)
                        "FAMILY" -> Glide.with(this)
                            .load(R.drawable.ic_family_circle)
                            .into(binding!!.imageOfficeBtn)
                        else -> Glide.with(this)
                            .load(R.drawable.ic_others_circle)
                            .into(binding!!.imageOfficeBtn)
                    }
                }
                context?.let {
                    binding?.textOfficeBtn?.setTextColor(ContextCompat.getColor(it,R.color.carcoalGrey))
                }
                binding?.textOfficeAddressBtn?.visible()
                binding?.textOfficeAddressBtn?.text = location.address
            } else
            {
                binding?.textOfficeBtn?.text = getString(R.string.add_office)
                if (binding != null) {
                    Glide.with(this)
                        .load(R.drawable.ic_office_circle)
                        .into(binding!!.imageOfficeBtn)
                }
                context?.let {
                    binding?.textOfficeBtn?.setTextColor(ContextCompat.getColor(it,R.color.cyanblue))
                }
                binding?.textOfficeAddressBtn?.gone()
            }
        }
        // When the saved-address list changes, the search re-runs with the current query text
        // (empty if there is no text) so the results reflect the new list.
        viewModel.getShowList().observe(viewLifecycleOwner) {
            mLocationAdapter.setSavedAddressEmpty(it.isEmpty())
            searchLocation(binding?.textInputSearch?.text?.toString() ?: "")
        }
        // Loading is shown while the flag is true and dismissed as soon as it turns false.
        viewModel.isLoading.observe(viewLifecycleOwner) { showProgress ->
            if (showProgress) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
        viewModel.onError.observe(viewLifecycleOwner) { error ->
            showError(error)
        }

        viewModel.getObservableFeaturedLocation().observe(viewLifecycleOwner) {
            onFeaturedLocation(it)
        }

        // An address that is already saved triggers a replace-or-cancel prompt. Otherwise it is
        // saved straight away with false.
        viewModel.isExistInSavedAddressEvent.observe(viewLifecycleOwner, EventObserver {isExist ->
            if(isExist) {
                showPromptDialog(
                    getString(R.string.already_saved_title),
                    getString(R.string.already_saved_body),
                    getString(R.string.replace),
                    getString(R.string.cancel),
                    ReplaceAddressCallback(this, isExist),
                    CancelAddressCallback())
            } else viewModel.setSaveAddress(isExist)
        })

        viewModel.getSuccessSaveEvent().observe(viewLifecycleOwner){ success ->
            onSaveSuccess(success)
        }

        viewModel.getSuccessDeleteEvent().observe(viewLifecycleOwner) { success ->
            onDeleteSuccess(success)
        }

        viewModel.getLocationSaved().observe(this) {
            onLocationSaved(it)
        }
    }

}
