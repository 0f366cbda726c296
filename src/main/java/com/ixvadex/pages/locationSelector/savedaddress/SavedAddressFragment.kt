/*
 * Shows the user's home address and a grouped list of saved addresses in a searchable,
 * pull-to-refresh list, and turns a tap into either a contact edit or a saved shipment location.
 * Data comes from the shared LocationSelectorViewModel: its home-address and list streams are
 * mapped into Location objects and pushed into SavedAddressAdapter. The adapter's click callbacks
 * write flags and the chosen Location back into the same view model before navigating or saving.
 * Search text lives on the adapter, which either filters or calls addAllTempItem when the query is
 * empty.
 */
package com.ixvadex.pages.locationSelector.savedaddress

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SavedAddressFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener{

    /**
     * Null until onActivityCreated builds it; every later use goes through a safe call.
     */
    var adapter: SavedAddressAdapter?= null

    /**
     * Shared with the other fragments of the host activity, so the flags and
     * currentLocationHandled set below are visible to the destination screens.
     */
    private val viewModel: LocationSelectorViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_saved_address,
            container,
            false
        )
    }

    /**
     * All setup runs here because the view already exists, so each requireView lookup succeeds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only starts the load; results arrive through observableHomeAddress and showList,
        // observed below.
        viewModel.getSavedAddressWithGrouping()
        setBackButton()
        setToolbarTitle(R.string.saved_address_title)
        setSeparator(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

        // Configures the list to show a home row and the saved-address section, but no work row.
        adapter = SavedAddressAdapter().apply {
            withHome = true
            withWork = false
            withSavedAddress = true
        }

        // Inside this apply, a bare adapter would mean the RecyclerView's own property, so the
        // fragment's field is reached through the qualified this.
        requireView().findViewById<RecyclerView>(R.id.listSavedAddress).apply {
            adapter = this@SavedAddressFragment.adapter
        }

        // An empty address means no home is set, and homeLocation is cleared to null instead of
        // holding a blank Location.
        viewModel.observableHomeAddress.observe(viewLifecycleOwner) {
            if (it.address.isNotEmpty()) {
                // The time-zone offset is the raw offset in milliseconds divided by 3,600,000 with
                // integer division, and daylight saving is ignored: UTC+7 gives 25,200,000 /
                // 3,600,000 = 7, while UTC+5:30 gives 19,800,000 / 3,600,000 = 5. Administrative
                // areas such as ["A", "B"] are joined as "A,B".
                val loc = Location(
                    "",
                    "",
                    it.phone,
                    isHome = true,
                    note = it.additional_detail,
                    address = it.address,
                    displayAddress = it.displayed_address,
                    longitude = it.longitude,
                    latitude = it.latitude,
                    province = it.province ,
                    regency = it.regency,
                    district = it.district,
                    village = it.village,
                    zipCode = it.zip_code,
                    timeZoneOffset = (TimeZone.getDefault().rawOffset / 3600000),
                    administrativeArea = it.administrative_areas.joinToString(",") { it }
                )
                loc.address_code = it.address_code

                this.adapter?.homeLocation = loc
            } else {
                this.adapter?.homeLocation = null
            }
        }

        viewModel.showList.observe(viewLifecycleOwner, {
            // Each list delivery stops the refresh spinner, whether it came from the first load or
            // from a pull.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            // Entries keep their label and have isHome set to false; the same offset and join
            // rules apply as for the home address. isDisplayHeader is copied so that header rows
            // travel in the same list as the addresses.
            val list = it.map {
                Location(
                    "",
                    it.label,
                    it.phone,
                    false,
                    note = it.additional_detail,
                    address = it.address,
                    displayAddress = it.displayed_address,
                    longitude = it.longitude,
                    latitude = it.latitude,
                    province = it.province ,
                    regency = it.regency,
                    district = it.district,
                    village = it.village,
                    zipCode = it.zip_code,
                    timeZoneOffset = (TimeZone.getDefault().rawOffset / 3600000),
                    administrativeArea = it.administrative_areas.joinToString(",") { it }
                ).apply {
                    isHeaderAddress = it.isDisplayHeader
                    address_code = it.address_code
                }
            }
            // The adapter receives the whole mapped list on every delivery.
            adapter?.notifyDataSetChanged(list)
        })

        adapter?.setOnItemClickListener(object: SavedAddressAdapter.OnItemClickListener {
            override fun onItemClick(location: Location) {
                // When type equals 2, the tapped address goes to the new-contact screen as a new,
                // non-home address instead of being saved.
                if (viewModel.type == 2){
                   viewModel.isEditContact = true
                   viewModel.isAddHomeAddress = false
                   viewModel.isNewAddress = true
                   viewModel.currentLocationHandled = location

                   findNavController().navigate(SavedAddressFragmentDirections.actionSavedAddressFragmentToNewContactFragment())

                }else{
                    // Otherwise the address text and coordinates are sent to getZipcodeByAddress
                    // as a single-item payload, and the callback reads only the first result.
                    location.isSaved = true

                   viewModel.getZipcodeByAddress(
                        ZipcodeByAddressPayload(
                            listOf(
                                IntegrasiaPayload(
                                    location.address,
                                    location.displayAddress,
                                    location.latitude,
                                    location.longitude
                                )
                            )
                        )
                    ) {
                        // With an empty result, firstOrNull yields null, so nothing is updated or
                        // saved. Each missing field becomes "".
                        it.firstOrNull()?.run {

                            location.province = provinsi ?: ""
                            location.regency = kabkot ?: ""
                            location.district = kecamatan ?: ""
                            location.village = desa ?: ""
                            location.zipCode = post_code ?: ""
                            // This replaces the comma-joined list with the province name alone.
                            location.administrativeArea = provinsi ?: ""
                            location.phCode = ph_code ?: ""
                            location.clusterAreaCode = cluster_area_code ?: ""

                            // Both calls run only inside the callback, so saving waits for the
                            // lookup to fill in the region fields.
                            viewModel.updateAddress(location)
                            viewModel.saveLocation()
                        }
                    }

                }
            }

            // A non-null home location follows the same two paths as onItemClick, but it flags
            // isAddHomeAddress and, when saving, also sets isHome.
            override fun onHomeItemClick(location: Location?) {
                if (location != null){
                    if (viewModel.type == 2){
                        viewModel.isEditContact = true
                        viewModel.isAddHomeAddress = true
                        viewModel.isNewAddress = false
                        viewModel.currentLocationHandled = location

                        findNavController().navigate(SavedAddressFragmentDirections.actionSavedAddressFragmentToNewContactFragment())

                    }else {
                        location.isSaved = true
                        location.isHome = true
                     viewModel.getZipcodeByAddress(
                            ZipcodeByAddressPayload(
                                listOf(
                                    IntegrasiaPayload(
                                        location.address,
                                        location.displayAddress,
                                        location.latitude,
                                        location.longitude
                                    )
                                )
                            )
                        ) {
                            it.firstOrNull()?.run {

                                location.province = provinsi ?: ""
                                location.regency = kabkot ?: ""
                                location.district = kecamatan ?: ""
                                location.village = desa ?: ""
                                location.zipCode = post_code ?: ""
                                location.administrativeArea = provinsi ?: ""
                                location.phCode = ph_code ?: ""
                                location.clusterAreaCode = cluster_area_code ?: ""

                                viewModel.updateAddress(location)
                                viewModel.saveLocation()

                            }
                        }

                    }

                }else{
                    // With no home set, the picker opens on a blank Location in select-only mode,
                    // so the user can choose a home address.
                    viewModel.isAddHomeAddress = true
                    viewModel.isNewAddress = false
                    viewModel.isSelectAddressOnly = true
                    viewModel.isEditContact = false

                    viewModel.currentLocationHandled = Location()
                    findNavController().navigate(SavedAddressFragmentDirections.actionSavedAddressFragmentToSelectLocationFragment())
                }
            }

            // Starts a new saved address through the picker on a blank Location, with favorites
            // hidden.
            override fun onSavedAddressClick() {
                viewModel.isNewAddress = true
                viewModel.isAddHomeAddress = false
                viewModel.isSelectAddressOnly = true
                viewModel.isEditContact = false

                viewModel.isShowFavorite = false
                viewModel.currentLocationHandled = Location()

                findNavController().navigate(SavedAddressFragmentDirections.actionSavedAddressFragmentToSelectLocationFragment())
            }
        })

        requireView().findViewById<EditText>(R.id.textInputSearch).apply {
            // The search IME action filters immediately and returns true to consume the action.
            // Any other action returns false, so default handling still runs.
            setOnEditorActionListener { view, actionId, event ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter?.search(requireView().findViewById<EditText>(R.id.textInputSearch).text.toString())
                    handled = true
                }
                handled
            }
            addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    // The query is stored on the adapter on every edit. Empty text then turns
                    // searching off and calls addAllTempItem, while any other text runs search.
                    adapter?.textInputSearch = requireView().findViewById<EditText>(R.id.textInputSearch).text.toString()
                    if (s.isNullOrEmpty()){
                        adapter?.onSearch = false
                        adapter?.addAllTempItem()
                    } else {
                        adapter?.search(requireView().findViewById<EditText>(R.id.textInputSearch).text.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        requireView().findViewById<ImageButton>(R.id.buttonClear).setOnClickListener {
            // The button leaves the text as it is; it reapplies the watcher's empty or non-empty
            // rule and then hides the keyboard.
            if (requireView().findViewById<EditText>(R.id.textInputSearch).text.toString().length == 0) {
                adapter?.onSearch = false
                adapter?.addAllTempItem()
            } else {
                adapter?.search(requireView().findViewById<EditText>(R.id.textInputSearch).text.toString())
            }
            hideKeyboard()
        }
    }

    override fun onRefresh() {
        // Passing true reloads the list, and the showList observer turns the spinner off when the
        // data arrives.
        viewModel.getSavedAddressWithGrouping(true)
    }
}
