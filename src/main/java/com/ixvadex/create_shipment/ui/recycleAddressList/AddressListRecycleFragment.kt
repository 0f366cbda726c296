/*
 * Lets the user choose a waste bank as the shipment destination, using a view model shared with
 * the other screens of the activity. The mode is picked once, when the view is created, from
 * isOrderConsultEnabled. In consult mode the list comes from observableConsultBankList and taps
 * only mark a selection through updateSelectedWasteBank; the destination is copied from the
 * selected item when Done is pressed, and then the consult order is updated and rates are
 * requested. Otherwise each tap writes the destination and records analytics at once, and Done
 * only navigates back.
 */
package com.ixvadex.create_shipment.ui.recycleAddressList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.extension.getString
import com.ixvadex.extension.translateShipmentType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressListRecycleFragment : BaseFragment() {

    /**
     * Set only inside the bank-list observer in non-consult mode, and replaced by a new adapter on
     * every emission.
     */
    private lateinit var addressRecycleAdapter : RecycleAddressAdapter

    internal val viewModel: CreateShipmentViewModel by sharedViewModel()

    /**
     * Created on first use, so it exists only in consult mode, and it reports taps straight to the
     * view model.
     */
    private val consultBankListAdapter: ConsultRecycleAddressAdapter by lazy {
        ConsultRecycleAddressAdapter(viewModel::updateSelectedWasteBank)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_recycle_address_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (viewModel.isOrderConsultEnabled) {
            viewModel.observableConsultBankList.observe(viewLifecycleOwner, Observer {
                // A copy of the emitted list is submitted rather than the view model's own
                // instance.
                consultBankListAdapter.submitList(it.toMutableList())
            })

            view.findViewById<RecyclerView>(R.id.listRecycleAddress).adapter =
                consultBankListAdapter
        } else {
            viewModel.observableBankList.observe(viewLifecycleOwner, Observer {
                // A fresh adapter is built for each emission and given the waste bank that is
                // stored at that moment.
                addressRecycleAdapter = RecycleAddressAdapter(viewModel.bankWaste,
                    object : RecycleAddressAdapter.OnAddressBankWasteClickListener {
                    override fun onAddressBankWasteClickListener(json: JsonObject) {
                    viewModel.currentDestinationLocation.name = json.getString("waste_bank_name")
                    viewModel.currentDestinationLocation.displayAddress =
                        json.getString("waste_bank_name")
                    viewModel.currentDestinationLocation.address = json.getString("address")
                    // The coordinates array holds longitude at index 0 and latitude at index 1.
                    // Gson's toString returns JSON text, so numeric elements give plain digits,
                    // while string elements keep their quotes.
                    viewModel.currentDestinationLocation.latitude =
                        json.getAsJsonArray("coordinates").get(1).toString()
                    viewModel.currentDestinationLocation.longitude =
                        json.getAsJsonArray("coordinates").get(0).toString()
                    viewModel.currentDestinationLocation.zipCode = json.getString("zip_code")
                    viewModel.currentDestinationLocation.phCode = json.getString("ph_code")
                    viewModel.currentDestinationLocation.phone =
                        json.getString("receiver_phone")
                    viewModel.currentDestinationLocation.province =
                        json.getString("province")
                    viewModel.currentDestinationLocation.regency =
                        json.getString("regency")
                    viewModel.currentDestinationLocation.district =
                        json.getString("district")
                    viewModel.currentDestinationLocation.isWasteBank = true
                    // The raw JSON is stored so that the next adapter rebuild receives this bank.
                    viewModel.bankWaste = json

                    // Both modes send the same event with the same keys, so dashboards see one
                    // event shape.
                    val updateAnalytic = HashMap<String, Any>()
                    updateAnalytic["Service Type"] = viewModel.shipmentServiceType
                    updateAnalytic["Login"] = viewModel.isSignIn
                    updateAnalytic["City"] = json.getString("regency")
                    updateAnalytic["District"] = json.getString("district")
                    updateAnalytic["Shipment Type"] = viewModel.shipmentType.translateShipmentType()
                    updateAnalytic["Waste Bank Address"] = json.getString("address")
                    updateAnalytic["Waste Bank Distance"] = json.getString("distance")
                    Analytics.recordEvent(
                        requireActivity().applicationContext,
                        "Waste Bank Info On Shipment Creation", updateAnalytic
                    )

                    }
                })

                // update content
                addressRecycleAdapter.update(it)

                // The adapter is attached again after each rebuild, because the previous instance
                // is discarded.
                view.findViewById<RecyclerView>(R.id.listRecycleAddress).adapter =
                    addressRecycleAdapter

            })
        }


        setToolbarTitle(com.ixvadex.R.string.select_destination)
        setBackButton()

        // Back navigation runs before the state writes. The view model is shared, so the writes
        // still reach the screen that is returned to.
        view.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            requireActivity().onBackPressed()
            if (viewModel.isOrderConsultEnabled) {
                // Only the first selected item is used. If nothing is selected, the destination
                // stays unchanged, but the order update and the rate request below still run.
                viewModel.observableConsultBankList.value?.firstOrNull { it.selected }?.let {
                    wasteBank -> viewModel.currentDestinationLocation.apply {
                        name = wasteBank.wasteBankName.orEmpty()
                        displayAddress = wasteBank.wasteBankName.orEmpty()
                        address = wasteBank.address.orEmpty()
                        latitude = wasteBank.coordinates?.get(1)?.toString().orEmpty()
                        longitude = wasteBank.coordinates?.get(0)?.toString().orEmpty()
                        zipCode = wasteBank.zipCode.orEmpty()
                        // Takes the first admin hub code, so phCode is null when that list is null
                        // or empty.
                        phCode = wasteBank.adminHubCode?.firstOrNull()
                        phone = wasteBank.receiverPhone.orEmpty()
                        province = wasteBank.province.orEmpty()
                        regency = wasteBank.regency.orEmpty()
                        district = wasteBank.district.orEmpty()
                        isWasteBank = true
                    }
                    // The typed item is turned back into a JsonObject to fill the same field that
                    // non-consult mode uses. The safe cast leaves it null if the tree is not an
                    // object.
                    viewModel.bankWaste = Gson().toJsonTree(wasteBank) as? JsonObject

                    val updateAnalytic = HashMap<String, Any>()
                    updateAnalytic["Service Type"] = viewModel.shipmentServiceType
                    updateAnalytic["Login"] = viewModel.isSignIn
                    updateAnalytic["City"] = wasteBank.regency.orEmpty()
                    updateAnalytic["District"] = wasteBank.district.orEmpty()
                    updateAnalytic["Shipment Type"] = viewModel.shipmentType.translateShipmentType()
                    updateAnalytic["Waste Bank Address"] = wasteBank.address.orEmpty()
                    updateAnalytic["Waste Bank Distance"] = wasteBank.distance.orEmpty()
                    Analytics.recordEvent(
                        requireActivity().applicationContext,
                        "Waste Bank Info On Shipment Creation", updateAnalytic
                    )
                }

                // The destination must be written first, because these calls and the payload below
                // read currentDestinationLocation.
                viewModel.updateOrderConsultAddress()
                // A missing or non-string payment id is sent as an empty string.
                viewModel.updateOrderConsultPaymentMethod(
                    (viewModel.selectedPayment["id"] as? String).orEmpty()
                )

                // The arguments go in this order: pickup zip, destination zip, pickup longitude
                // and latitude, destination longitude and latitude, then service type. Longitude
                // comes before latitude in each pair.
                val payload = RatesByZipcodePayload(
                    viewModel.currentPickupLocation.zipCode,
                    viewModel.currentDestinationLocation.zipCode,
                    viewModel.currentPickupLocation.longitude,
                    viewModel.currentPickupLocation.latitude,
                    viewModel.currentDestinationLocation.longitude,
                    viewModel.currentDestinationLocation.latitude,
                    viewModel.shipmentServiceType
                )
                viewModel.requestRatesByZipcode(payload)
            }

        }
    }
}
