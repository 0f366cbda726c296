package com.ixvadex.create_shipment.ui.locationDetail

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvadex.base.BaseFragment
import com.ixvadex.bottomsheet.SelectionCenterBottomSheet
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.databinding.DialogAddressSuggestionBinding
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.gone
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.visible
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Date

class LocationDetailFragment : BaseFragment(),
    OnMapReadyCallback {

    lateinit var parentActivity: CreateShipmentActivity

    private val args: LocationDetailFragmentArgs by navArgs()
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    private val locationViewModel: LocationSelectorViewModel by sharedViewModel()

    private val DEFAULT_MAP_ZOOM = 16F
    private var binding: FragmentLocationDetailBinding? = null

    var deliveryInstruction: SelectedDeliveryInstruction? = null

    private var mediumFont: Typeface? = null

    private var mMap: GoogleMap? = null

    private var selectedEstimatedDate: String = "0000-00-00"
    private var selectedEstimatedTimeMinimum: Int = 0
    private var selectedEstimatedTimeMaximum: Int = 0

    private var currentLocker: LockerDetail? = null

    val currentLocation = Location()
    private var draggedLocation = Location()

    private var selectionDialog: SelectionCenterBottomSheet? = null
    private var lockerMarker: Marker? = null
    private var mPlaceClient: PlacesClient? = null
    private var mAutocompleteSessionToken: AutocompleteSessionToken? = null
    private var quickAddressAdapter: QuickAddressAdapter? = null

    var handler: Handler = Handler(Looper.getMainLooper())
    private var isPhoneNumValid = false

    private var estimatedDatePick: Date? = null
    private var estimatedTimeDetailPick: TimeDetail? = null

    private var isRateCalled = false

    private var oosOrOOC: Boolean = false
    private var routeType: Int = 0


    /**
     * Built once, on first use, from parentActivity, which must be set by then. The show listener
     * runs on each show, so the hint and "add me" text follow the routeType current at that
     * moment.
     */
    private val userSuggestDialog: BottomSheetDialog by lazy {
        val dialogAddressSuggestionBinding = DialogAddressSuggestionBinding.inflate(
            LayoutInflater.from(parentActivity)
        )
        val dialog =
            BottomSheetDialog(
                parentActivity,
                com.ixvadex.R.style.BottomSheetTransparentStyle
            )
        dialog.setContentView(dialogAddressSuggestionBinding.root)

        dialog.setOnShowListener {
            // Route type 0 is the pickup (sender) side
            dialogAddressSuggestionBinding.textName.setHint(if (routeType == 0) com.ixvadex.R.string.sender_name else com.ixvadex.R.string.recipient_name)
            dialogAddressSuggestionBinding.textName.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
            )
            dialogAddressSuggestionBinding.textName.isFocusable = true;
            dialogAddressSuggestionBinding.textName.isFocusableInTouchMode = true;
            // Focus is requested so the keyboard opens for the name field. The dismiss listener
            // below closes it again.
            dialogAddressSuggestionBinding.textName.requestFocus()

            // The contact pick is signalled through the shared view model, and the dialog closes
            // so the result can fill the form.
            dialogAddressSuggestionBinding.pickContact.setOnClickListener {
                viewModel.requestPermissionContactEvent.value = true
                dialog.dismiss()
            }
            viewModel.userData?.let {
                val remarkString =
                    getString(if (routeType == 0) com.ixvadex.R.string.add_me_as_sender else com.ixvadex.R.string.add_me_as_recipient)
                dialogAddressSuggestionBinding.userName.text = "${it.fullName()} $remarkString"
                // The dial code comes from the stored phone and falls back to "+62" when none is
                // found. Only the displayed text is reformatted; updateContactUI gets the raw
                // phone.
                dialogAddressSuggestionBinding.userPhone.text = (getCountryCodeFromPhone(it.phone)?.let { code -> addPlus(code) }
                    ?: "+62") + removeCountryCodeFromPhone(it.phone)

                dialogAddressSuggestionBinding.suggestion.setOnClickListener { _ ->
                    updateContactUI(it.fullName(), it.phone)

                    dialog.dismiss()
                }
            }
        }
        dialog.setOnDismissListener {
            hideKeyboard()
        }
        dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLocationDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Reset the stored location of the route being edited
        if (args.type == 101) {
            viewModel.currentPickupLocation = Location()
        } else if (args.type == 201) {
            viewModel.currentDestinationLocation = Location()
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Clearing every pending callback debounces typing: each edit cancels the queued
            // validation or empty-state update, so only the last edit within 750 ms reaches
            // postPhoneValidate. It also drops anything else posted on this shared handler.
            handler.removeCallbacksAndMessages(null)
            val phone = binding?.textPhone?.text.toString()
            var phoneRes = ""
            // The border resets to its neutral look on every edit. The rounded shape is used when
            // the email field shows, the bottom-rounded one otherwise.
            if (binding?.textEmail?.visibility == View.VISIBLE) {
                binding?.phoneLayout?.setBackgroundResource(
                    com.ixvadex.R.drawable.button_white_border_bluelight_disable
                )
            } else {
                binding?.phoneLayout?.setBackgroundResource(
                    com.ixvadex.R.drawable.bottom_round_white_border_bluelight_disable
                )
            }
            if (phone.trim().isEmpty()) {
                // The empty-state view is applied after a short delay, so it is cancelled if the
                // user keeps typing.
                handler.postDelayed({
                    PhoneLayoutEmptyView()
                }, 200)
            } else {
                val phoneCode = binding?.phoneCodeText?.text.toString().trim()
                // A leading trunk zero is dropped before the dial code is joined on, e.g. code
                // "+62" and "081234567890" give "+6281234567890".
                val phoneNumber = if (phone[0] == '0') {
                    phone.substring(1)
                } else {
                    phone
                }
                phoneRes = "$phoneCode$phoneNumber"

                // With a null Editable nothing is validated and no length error is shown, even
                // when the field has text.
                s?.let {
                    // The length bound counts the digits as typed, including any leading zero, not
                    // the joined number.
                    if (phone.length in 9..13) {
                        handler.postDelayed({
                            viewModel.postPhoneValidate(phoneRes)
                        }, 750)
                        // The error is hidden at once while the delayed validation is still
                        // pending.
                        binding?.inputMessage?.gone()
                    } else {
                        context?.let { cx ->
                            val drawable = ContextCompat.getDrawable(cx, com.ixvadex.R.drawable.round_lightred_border)
                            binding?.phoneLayout?.background = drawable
                            binding?.inputMessage?.text = getString(com.ixvadex.R.string.phoneLengthError)
                            binding?.inputMessage?.visible()
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

}
