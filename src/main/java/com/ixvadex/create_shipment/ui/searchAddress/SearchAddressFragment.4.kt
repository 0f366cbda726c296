package com.ixvadex.create_shipment.ui.searchAddress

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.builder.LocationSelector
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.translateShipmentType

class SearchAddressFragment : BaseFragment() {

    private var binding: FragmentSearchAddressBinding? = null
    private var keyword = ""
    private var asGuest: Boolean = false


    private var type: Int? = null

    private var shipmentType : String? = null
    private var serviceType : String? = null



    // Guests get a plain selector; signed-in users also get the home and add-new buttons.
    private fun buildLocationSelector() {
        val builder = (if (asGuest) {
            LocationSelector.Builder(parentActivity as AppCompatActivity)
                .asGuest(asGuest)
                .serviceType(serviceType ?: "")
                .shipmentType(createShipmentViewModel.shipmentType.translateShipmentType())
                .addOnLocationSelectListener { _, location ->
                    createShipmentViewModel.autoShowLocationDialog = false
                    // A null location is ignored: nothing is stored, logged or navigated. The
                    // auto-show flag above is still cleared.
                    location?.let {
                        createShipmentViewModel.updateSearchLocation(it)

                        // Guests always keep what they typed in the search field, whatever the
                        // selected location holds.
                        keyword = binding?.textInputSearch?.text.toString()

                        // The keyword goes to exactly one side. Type 0 fills the pickup keyword
                        // and clears the delivery one; any other type does the reverse.
                        createShipmentViewModel.keywordPickup = if (args.type == 0) {
                            keyword
                        } else {
                            ""
                        }

                        createShipmentViewModel.keywordDelivery = if (args.type == 0) {
                            ""
                        } else {
                            keyword
                        }

                        // Only the first selection opens the location detail screen. Later
                        // selections just pop back. Guests log the analytics event only on this
                        // first selection.
                        if (createShipmentViewModel.isFirstSelectedLocation) {
                            Analytics.recordEvent(
                              requireContext(), "Select Address From Address Book", hashMapOf(
                              "Login Status" to createShipmentViewModel.isSignIn,
                              "Address Page" to if (viewModel.type == 0)"Sender" else "Receiver",
                              "Service Type" to serviceType.orEmpty().ifEmpty { "SAMEDAY" },
                              "Contact Name" to location.contactName,
                              "Phone Number" to location.phone,
                              "Address Label" to location.label,
                              "Address Name" to location.name,
                              "Primary" to location.isHeaderAddress,
                              "Full Address" to location.address,
                              "Displayed Address" to location.displayAddress,
                              "Address Note" to location.address_note
                            ))
                            // Arguments are type, pickup keyword, delivery keyword. They use the
                            // same split as the view model fields, so type 0 sends (0, keyword,
                            // "").
                            val clickAction =
                                SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(
                                    args.type, if (args.type == 0) keyword else "",
                                    if (args.type != 0) keyword else ""
                                )
                            findNavController().navigateSafe(clickAction)
                        } else
                            findNavController().popBackStack()
                    }
                }
                .addOnActionSelectListener {

                    // The action button only returns to the previous screen. No location or
                    // keyword is saved.
                    findNavController().popBackStack()
                }
        } else {
            LocationSelector.Builder(parentActivity as AppCompatActivity)
                .serviceType(serviceType ?: "")
                .shipmentType(createShipmentViewModel.shipmentType.translateShipmentType())
                .isHomeButtonShow(true)
                .isWithAddNewButtonShow(true)
                .addOnLocationSelectListener { _, location ->
                    createShipmentViewModel.autoShowLocationDialog = false
                    // A null location is ignored here too, after the auto-show flag is cleared.
                    location?.let {
                        // Signed-in users log the event on every non-null selection, before the
                        // location is stored.
                        Analytics.recordEvent(
                          requireContext(), "Select Address From Address Book", hashMapOf(
                          "Login Status" to createShipmentViewModel.isSignIn,
                          "Address Page" to if (viewModel.type == 0)"Sender" else "Receiver",
                          "Service Type" to serviceType.orEmpty().ifEmpty { "SAMEDAY" },
                          "Contact Name" to location.contactName,
                          "Phone Number" to location.phone,
                          "Address Label" to location.label,
                          "Address Name" to location.name,
                          "Primary" to location.isHeaderAddress,
                          "Full Address" to location.address,
                          "Displayed Address" to location.displayAddress,
                          "Address Note" to location.address_note
                        ))

                        createShipmentViewModel.updateSearchLocation(location)


                        // Signed-in users get the location's displayAddress as the keyword. The
                        // typed search text is used only when displayAddress is empty.
                        keyword = location.displayAddress.ifEmpty {
                            binding?.textInputSearch?.text.toString()
                        }

                        createShipmentViewModel.keywordPickup = if (args.type == 0) {
                            keyword
                        } else {
                            ""
                        }

                        createShipmentViewModel.keywordDelivery = if (args.type == 0) {
                            ""
                        } else {
                            keyword
                        }

                        if (createShipmentViewModel.isFirstSelectedLocation) {
                            println("""TAG SearchAddressFragment 583""")
                            val clickAction =
                                SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(
                                    args.type, if (args.type == 0) keyword else "",
                                    if (args.type != 0) keyword else ""
                                )
                            findNavController().navigateSafe(clickAction)
                        } else
                            findNavController().popBackStack()
                    }
                }
                .addOnActionSelectListener {

                    findNavController().popBackStack()
                }
        })
        // The selector is built once and stored on the parent activity. It replaces any selector
        // set there before.
        parentActivity.locationSelector = builder.build()
    }

}
