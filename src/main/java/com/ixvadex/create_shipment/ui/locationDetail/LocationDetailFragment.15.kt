package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.provider.ContactsContract
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ixvadex.R as app
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.dialog.counterList.CounterListDialog
import com.ixvadex.data.model.integrasia.CounterLocation
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.setOnSingleClickListener

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

//    CONSTANT
    private val DEFAULT_MAP_ZOOM: Float

    //    MAP
    private var mMap: GoogleMap? = null

    //    DATA
    private val currentLocation: Location = Location()
    var binding: FragmentLocationDetailBinding? = null
    var isRateCalled: Boolean = false

    private fun openCounterListDialog() {
        val locations = currentLocation.counterLocations ?: listOf()
        // A null or empty counter list shows no dialog at all.
        if (locations.isNotEmpty()) {
            val title = getString(app.string.paxel_counter)
            val counterListDialog = CounterListDialog.newInstance(title, locations)
            counterListDialog.listener = object : CounterListDialog.DialogListener {
                override fun onItemClicked(dialog: Dialog, data: CounterLocation) {
                    dialog.dismiss()
                    // toLocation() must give a non-null result here; a null throws before the
                    // dialog's selection is applied.
                    val selectedLocation = data.toLocation()!!
                    // Name, note and email come from the form, so text typed before switching
                    // counters is kept.
                    selectedLocation.name = binding?.textName?.text.toString()
                    // A blank phone field leaves the phone that came with the counter; otherwise
                    // the filtered country code is joined directly in front of the trimmed number.
                    if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                        selectedLocation.phone =
                            filterPhone(binding?.phoneCodeText?.text.toString()) +
                                    binding?.textPhone?.text.toString().trim()
                    }
                    selectedLocation.note = binding?.textLocationNote?.text.toString()
                    selectedLocation.email = binding?.textEmail?.text.toString()
                    selectedLocation.searchLocation = currentLocation.searchLocation
                    selectedLocation.counterLocation = data
                    selectedLocation.counterLocations = currentLocation.counterLocations
                    // The properties are copied one by one because currentLocation is a val. The
                    // same instance is kept, so anything holding it sees the new counter.
                    currentLocation.apply {
                        name = selectedLocation.name
                        phone = selectedLocation.phone
                        email = selectedLocation.email
                        note = selectedLocation.note
                        estimatedDate = selectedLocation.estimatedDate
                        estimatedTimeMinimum = selectedLocation.estimatedTimeMinimum
                        estimatedTimeMaximum = selectedLocation.estimatedTimeMaximum
                        address = selectedLocation.address
                        address_code = selectedLocation.address_code
                        isSaved = selectedLocation.isSaved
                        recentCode = selectedLocation.recentCode
                        displayAddress = selectedLocation.displayAddress
                        longitude = selectedLocation.longitude
                        latitude = selectedLocation.latitude
                        province = selectedLocation.province
                        regency = selectedLocation.regency
                        district = selectedLocation.district
                        village = selectedLocation.village
                        zipCode = selectedLocation.zipCode
                        timeZoneOffset = selectedLocation.timeZoneOffset
                        administrativeArea = selectedLocation.administrativeArea
                        saveChecked = selectedLocation.saveChecked
                        pointMapClicked = selectedLocation.pointMapClicked
                        phCode = selectedLocation.phCode
                        searchLocation = selectedLocation.searchLocation
                        counterLocation = selectedLocation.counterLocation
                        counterLocations = selectedLocation.counterLocations
                    }
                    // Cleared before updateLocation() runs with the new counter's data.
                    isRateCalled = false

                    updateLocation()
                }
            }
            // Marks the counter that is already chosen, so the list opens with it selected.
            counterListDialog.selectedData = currentLocation.counterLocation

            // With no attached activity the dialog is not shown.
            activity?.let { counterListDialog.show(it.supportFragmentManager, "CounterListDialog") }
        }
    }

    private fun setupUIData() {
        updateDeliveryInstruction()
        binding?.buttonDeliveryIntruction?.setOnSingleClickListener {
            findNavController().navigate(
                LocationDetailFragmentDirections
                    .actionLocationDetailFragmentToDeliveryInstructionFragment(
                        viewModel.selectedDeliveryInstruction?.value ?: "",
                        viewModel.selectedDeliveryInstruction?.name ?: "",
                        viewModel.selectedDeliveryInstruction?.phone ?: "",
                        viewModel.selectedDeliveryInstruction?.note ?: ""
                    )
            )
        }

        //data dropshipper
        val dropshipper = viewModel.dropshipper
        // A saved dropshipper turns the checkbox state on and updates the layout before the stored
        // name and phone are filled in.
        if (dropshipper != null) {
            viewModel.isDropshipperChecked = true
            updateDropshipperLayout(viewModel.isDropshipperChecked)
            binding?.fullName?.setText(dropshipper.name)
            binding?.phoneNumber?.setText(dropshipper.phone)
        }
    }

    //    =================================MAP==========================================
    internal fun moveCamera(latlong: LatLng, animate: Boolean = true) {
        if (animate) {
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    DEFAULT_MAP_ZOOM
                )
            )
        } else {
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    DEFAULT_MAP_ZOOM
                )
            )
        }

    }

    private fun addMarkerOnMap(
        latLong: LatLng,
        iconId: Int? = null,
        iconBitmap: Bitmap? = null,
        id: Int? = null,
        markerTag: Any? = null
    ): Marker? {
        // iconId takes priority; iconBitmap is used only when iconId is null.
        val bitmapDescriptor =
            if (iconId != null) BitmapDescriptorFactory.fromResource(iconId) else BitmapDescriptorFactory.fromBitmap(
                iconBitmap
            )
        // Before the map is ready mMap is null, so no marker is added and null is returned.
        val marker = mMap?.addMarker(
            MarkerOptions().position(latLong).icon(bitmapDescriptor)
                .anchor(0.5F, if (iconId != null && id == null) 0.5F else 1F)
        )
        if (markerTag != null && marker != null) {
            marker.tag = markerTag
        }
        return marker
    }

    private fun readContactFromIntent() {
        try {
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI
            )

            // Setting the phone content type limits the picker to phone entries, so the returned
            // row has a NUMBER column.
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE

            // 7001 must match the request code checked in onActivityResult.
            startActivityForResult(
                intent, 7001
            )
        } catch (activityException: ActivityNotFoundException) {
            // If no app handles the typed pick, this falls back to picking a whole contact. That
            // row may lack NUMBER, which onActivityResult handles.
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI
            )
            startActivityForResult(
                intent, 7001
            )
        }
    }

    private fun updateContactUI(name : String, phone: String) {
        binding?.textName?.setText(name)
        // Falls back to "+62" when no country code is found in the number.
        binding?.phoneCodeText?.setText(getCountryCodeFromPhone(phone)?.addPlus() ?: "+62")
        binding?.textPhone?.setText(phone.removeCountryCodeFromPhone())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code is ignored.
        if (requestCode == 7001 && resultCode == Activity.RESULT_OK) {
            data?.data?.let{
                var phoneNumber = ""
                val cursor: Cursor? = requireActivity()
                    .contentResolver
                    .query(it, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        val hasNumber = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                        )
                        // A contact without a phone number leaves the form unchanged. A null or
                        // non-numeric value throws and is caught below.
                        if (hasNumber.toInt() > 0) {
                            val id = cursor.getString(
                                cursor.getColumnIndex(ContactsContract.Contacts._ID)
                            )
                            val name = cursor.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME
                            )
                            val phone = cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            )
                            // Keeps only letters, digits, apostrophes and spaces, e.g. "Ana-Maria
                            // (Work)" becomes "AnaMaria Work".
                            val contactName = cursor.getString(name).replace("[^a-zA-Z0-9' ]".toRegex(), "")
                            // getColumnIndex returns -1 when the picked row has no NUMBER column,
                            // as with a whole-contact pick.
                            phoneNumber = if (phone != -1) {
                                cursor.getString(phone)
                            } else {
                                ""
                            }
                            // With no number on the picked row, the contact's numbers are looked
                            // up by its id.
                            if (phoneNumber.isEmpty()) {
                                val phones: Cursor? = requireActivity()
                                    .contentResolver
                                    .query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        arrayOf(id.orEmpty()),
                                        null
                                    )
                                // Every number is read in turn, so the last one returned wins.
                                while (phones?.moveToNext() == true) {
                                    try {
                                        phoneNumber = phones.getString(
                                            phones.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER
                                            )
                                        )
                                    } catch (e: java.lang.Exception) {
                                        // A failing row is skipped and the loop goes on to the
                                        // next.
                                        e.printStackTrace()
                                    }
                                }
                                phones?.close()
                            }
                            updateContactUI(contactName, phoneNumber)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                cursor?.close()
            }
        }
    }
}
