/*
 * Lets the user edit a contact name, phone number and note for the location held in the shared
 * LocationSelectorViewModel, then hands a filled UserSaveAddress to that view model to save, or
 * asks it to delete the address. onActivityCreated wires the observers, input filter and click
 * handlers, then calls updateUI, which prefills the fields from currentLocationHandled or from the
 * user's phone. The phone is split into a country entry, shown as a flag and dial code, and a
 * local number in the text field; saveAddress joins the two back together. The contact picker
 * (7001) and the phone region screen (9001) report back through onActivityResult, and view model
 * events drive the toasts, analytics and navigation.
 */
package com.ixvadex.pages.locationSelector.newContact

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toast
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity
import com.ixvadex.utils.PhoneCodeUtils

import java.io.IOException

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewContactFragment : BaseFragment() {
  /**
   * Koin's sharedViewModel gives the activity-scoped instance, so flags such as isEditAddress and
   * the currentLocationHandled object persist while navigating to the map picker and back.
   */
  private val viewModel: LocationSelectorViewModel by sharedViewModel()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_new_contact, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setBackButton()
    setToolbarTitle(R.string.new_address)
    setSeparator(true)
    handleButtonAction()
    // Opens the region picker with the current country code, or ID when the JSON has no code; the
    // chosen region comes back under request 9001 in onActivityResult.
    view!!.findViewById<ConstraintLayout>(R.id.flagBtn).setOnClickListener {
      val intent = Intent(requireContext(), PhoneRegionActivity::class.java)
      intent.putExtra("regionCode", viewModel.selectedCountryCode.optString("code", "ID"))
      startActivityForResult(intent, 9001)
      activity?.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_up)
    }
    viewModel.observableCurrentAddress.observe(viewLifecycleOwner) { address ->
    }
    viewModel.isLoading.observe(viewLifecycleOwner) {
      if (it) {
        showLoading()
      } else {
        dismissLoading()
      }
    }
    viewModel.onError.observe(viewLifecycleOwner) {
      render(it)
    }
    // After a save, an analytics event is recorded whose name depends only on whether the location
    // name equals Home. The user then sees a toast, and navigation follows viewModel.type: 0 to 2
    // pop back to savedAddressFragment, 3, 14 and 15 go back one step, and any other type calls
    // saveLocation.
    viewModel.successSaveEvent.observe(viewLifecycleOwner) {
      val map = HashMap<String, Any>()
      map["Address"] = viewModel.currentLocationHandled.address
      map["City"] = viewModel.currentLocationHandled.regency
      map["Detail Lokasi"] = viewModel.currentLocationHandled.note
      if (viewModel.currentLocationHandled.isHome) {
      }
      if (viewModel.currentLocationHandled.name == "Home") {
        val mContext = requireActivity().applicationContext
        Analytics.recordEvent(mContext, "Saved Home Address", map)
      } else {
        val mContext = requireActivity().applicationContext
        Analytics.recordEvent(mContext, "Saved New Address", map)
      }

      context?.let { context->
        context.toast(getString(R.string.address_success_save))
      }

      // These are reset on the shared view model before leaving, so they do not carry over to the
      // next use of this screen.
      viewModel.isNewAddress = false
      viewModel.isSelectAddressOnly = false
      when (viewModel.type) {
        0, 1, 2 -> {
          findNavController().popBackStack(R.id.savedAddressFragment, false)
        }
        3, 14, 15 -> {
          activity?.onBackPressed()
        }
        else -> {
          //its default
          viewModel.saveLocation()
        }
      }
    }
    // Only type 2 reacts to a delete here, with a toast and a pop back to savedAddressFragment;
    // for other types the event does nothing on this screen.
    viewModel.successDeleteEvent.observe(viewLifecycleOwner) {
      if (viewModel.type == 2) {
        viewModel.getUserSavedAddress().let {
        }
        context?.let { context->
          context.toast(getString(R.string.address_success_delete))
        }
        findNavController().popBackStack(R.id.savedAddressFragment, false)
      }
    }
    // Home addresses hide the name row, but updateUI still writes Home into the hidden name field,
    // so checkEnableBtn sees a non-empty name.
    if (viewModel.isAddHomeAddress) {
      view!!.findViewById<ConstraintLayout>(R.id.nameLayout).gone()
      setToolbarTitle(R.string.home_address)
    }
    // In edit mode address_code moves in one of two directions. On first entry the view model
    // copies it from the location. After returning from the map picker (isEditAddress true), the
    // stored code is written back onto the location. onResume clears the flag after this runs.
    if (viewModel.isEditContact) {
      if (!viewModel.isEditAddress) {
        viewModel.addressCode = viewModel.currentLocationHandled.address_code
      } else {
        viewModel.currentLocationHandled.address_code = viewModel.addressCode
      }
      setToolbarTitle(R.string.edit_address)
      setRightBtn(R.string.delete)
    }

    // Loads assets/flag/<code>.png; a missing asset throws IOException and ic_unknown is shown
    // instead. A dial_code of "+1" is shown as "+1 - ", and saveAddress reads this text back
    // through filterPhone.
    viewModel.observableCountryCode.observe(viewLifecycleOwner) {
      try {
        view!!.findViewById<ImageView>(R.id.flagIcon)
          .setImageDrawable(
            context?.assets?.open("flag/" + it.optString("code", "") + ".png")?.use { stream ->
              Drawable.createFromStream(stream, null)
            }
          )
      } catch (e: IOException) {
        e.printStackTrace()
        view!!.findViewById<ImageView>(R.id.flagIcon).setImageDrawable(
          ContextCompat.getDrawable(requireContext(),R.drawable.ic_unknown)
        )
      }
      view!!.findViewById<TextView>(R.id.phoneCodeText).text =
        String.format("%s - ", it.optString("dial_code", ""))
    }
    // The contact button only raises requestPermissionContactEvent; the permission answer arrives
    // here, and only a grant opens the picker.
    viewModel.responsePermissionContactEvent.observe(viewLifecycleOwner) {
      if (it)
        readContactFromIntent()
    }

    // Each inserted chunk is kept only if every character is a letter, digit, period, comma,
    // apostrophe or space; otherwise the whole chunk is dropped, so pasting "A&B" inserts nothing.
    // An empty source, as sent for deletions, passes through unchanged.
    view!!.findViewById<TextInputEditText>(R.id.textInputName).filters = arrayOf<InputFilter>(
      object : InputFilter {
        override fun filter(
          source: CharSequence?,
          start: Int,
          end: Int,
          dest: Spanned?,
          dstart: Int,
          dend: Int
        ): CharSequence? {
          if (source?.equals("") == true) {
            return source
          }
          return if (source?.toString()?.matches(Regex("[a-zA-Z0-9.,\' ]*$")) == true) {
            source
          } else ""
        }
      }
    )
    view!!.findViewById<TextInputEditText>(R.id.textInputName)
      .addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Re-checks the save button after every edit of the name; the phone field below does the
        // same.
        override fun afterTextChanged(s: Editable?) {
          checkEnableBtn()
        }

      })

    view!!.findViewById<TextInputEditText>(R.id.textInputPhone)
      .addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
          checkEnableBtn()
        }

      })
    updateUI()

  }

  /**
   * Save is enabled only when name, phone and address are all non-empty; nothing is trimmed, so a
   * name of only spaces counts as filled.
   */
  fun checkEnableBtn() {
    val addressOutput = viewModel.currentLocationHandled.address
    view!!.findViewById<Button>(R.id.saveBtn).isEnabled = view!!.findViewById<TextInputEditText>(
      R.id.textInputName
    ).text.toString().isNotEmpty() && view!!.findViewById<TextInputEditText>(
      R.id.textInputPhone
    ).text.toString().isNotEmpty() && addressOutput.isNotEmpty()
  }

  override fun onResume() {
    super.onResume()
    // Clearing the flag on each resume limits it to the single trip to the map picker started from
    // the address field.
    viewModel.isEditAddress = false
  }

  /**
   * A missing connection opens the retry screen with request code 2212, and an empty label puts an
   * error on the name field. Any other type shows an alert with the error message, or an empty
   * body when the message is null.
   */
  private fun render(error: AppError) {
    when (error.type) {
      ErrorType.INTERNET_ERROR -> {
        (activity as AppCompatActivity).navigateForResultTo(2212, NoInternetErrorActivity::class.java)
      }
      ErrorType.LABEL_ADDRESS_EMPTY -> {
        view!!.findViewById<TextInputEditText>(R.id.textInputName).error =
          getString(R.string.address_name_empty)
      }
      else -> {
        (activity as AppCompatActivity).showAlertDialog(
          getString(R.string.form_title_error),
          error.message ?: "",
          getString(R.string.okay),
          object : DialogCallback.AlertCallback {
            override fun onButtonClicked(dialog: Dialog) {
              dialog.dismiss()
            }

          }
        )
      }
    }
  }

  /**
   * Only the second callback deletes; its outcome comes back through successDeleteEvent or
   * onError.
   */
  private fun renderDeleteDialog() {
    showPromptDialog(
      getString(R.string.delete_address_dialog_title),
      getString(R.string.delete_address_dialog_body),
      getString(R.string.cancel),
      getString(R.string.delete),
      object : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
          dialog.dismiss()
        }

      },
      object : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
          viewModel.deleteAddress()
          dialog.dismiss()
        }

      }
    )
  }

  /**
   * For home addresses the phone comes from the location, or from the user profile when the
   * location has none. The second block fills the name and phone for new addresses, or for type 3,
   * when the location already has a name, and can overwrite the home values. Both blocks force the
   * save button on without checkEnableBtn, until the next edit re-checks it.
   */
  private fun updateUI() {
    view!!.findViewById<TextView>(R.id.textInputAddress).text =
      viewModel.currentLocationHandled.address
    view!!.findViewById<TextInputEditText>(R.id.textInputNote)
      .setText(viewModel.currentLocationHandled.note)
    if (viewModel.isAddHomeAddress) {
      view!!.findViewById<TextInputEditText>(R.id.textInputName).setText("Home")
      var phoneHome = ""
      if (viewModel.currentLocationHandled.phone.isNotEmpty()) {
        phoneHome = viewModel.currentLocationHandled.phone
      } else {
        viewModel.user?.let {
          phoneHome = it.phone ?: ""
        }
      }
      view!!.findViewById<TextInputEditText>(R.id.textInputPhone)
        .setText(phoneHome.removeCountryCodeFromPhone())
      // When no country code can be read from the phone, the default country is selected instead.
      val countryCodeFromPhone = phoneHome.getCountryCodeFromPhone()
      if (countryCodeFromPhone != null) {
        viewModel.setCountryCode(PhoneCodeUtils(context).findCountriesBy(countryCodeFromPhone))
      } else {
        viewModel.setCountryCode(PhoneCodeUtils().defaultCountry())
      }
      view!!.findViewById<Button>(R.id.saveBtn).isEnabled = true
    }
    if ((viewModel.isNewAddress || viewModel.type == 3) && viewModel.currentLocationHandled.name.isNotEmpty()) {
      view!!.findViewById<TextInputEditText>(R.id.textInputName)
        .setText(viewModel.currentLocationHandled.name)
      val phone = viewModel.currentLocationHandled.phone
      view!!.findViewById<TextInputEditText>(R.id.textInputPhone)
        .setText(phone.removeCountryCodeFromPhone())
      val countryCodeFromPhone = phone.getCountryCodeFromPhone()
      if (countryCodeFromPhone != null) {
        viewModel.setCountryCode(PhoneCodeUtils(context).findCountriesBy(countryCodeFromPhone))
      } else {
        viewModel.setCountryCode(PhoneCodeUtils().defaultCountry())
      }
      view!!.findViewById<Button>(R.id.saveBtn).isEnabled = true
    }
  }

  /**
   * The right toolbar button is given the Delete label in edit mode; pressing it asks for
   * confirmation before deleting.
   */
  override fun onRightPressed() {
    super.onRightPressed()
    renderDeleteDialog()
  }

  private fun handleButtonAction() {
    view!!.findViewById<ImageButton>(R.id.contactBtn).setOnClickListener {
      viewModel.requestPermissionContactEvent.value = true
    }
    view!!.findViewById<Button>(R.id.saveBtn).setOnClickListener {
      saveAddress()
    }
    // isEditAddress is set before opening the map picker, so that on return onActivityCreated
    // restores address_code instead of overwriting it.
    view!!.findViewById<TextView>(R.id.textInputAddress).setOnSingleClickListener {
      viewModel.isEditAddress = true
      findNavController().navigate(
        NewContactFragmentDirections.actionNewContactFragmentToSelectLocationFragment())
    }
  }

  /**
   * Copies the geographic fields from currentLocationHandled and the label, phone and note from
   * the form. The same name, phone and note are also written back into currentLocationHandled, so
   * the success observer and later screens see the entered values.
   */
  fun saveAddress() {
    val saveAddress = UserSaveAddress()
    val currentLocation = viewModel.currentLocationHandled
    saveAddress.isHome = viewModel.isAddHomeAddress
    saveAddress.label = view!!.findViewById<TextInputEditText>(
      R.id.textInputName
    ).text.toString()
    // The stored phone is the filtered dial code text followed by the trimmed local number.
    saveAddress.phone = view!!.findViewById<TextView>(R.id.phoneCodeText).text.toString().filterPhone() +
      view!!.findViewById<TextInputEditText>(
        R.id.textInputPhone
      ).text.toString().trim()
    saveAddress.address = currentLocation.address
    saveAddress.displayedAddress = currentLocation.displayAddress
    saveAddress.district = currentLocation.district
    saveAddress.latitude = currentLocation.latitude
    saveAddress.longitude = currentLocation.longitude
    saveAddress.additionalDetail = view!!.findViewById<TextInputEditText>(R.id.textInputNote).text.toString()
    saveAddress.province = currentLocation.province
    saveAddress.regency = currentLocation.regency
    saveAddress.zipCode = currentLocation.zipCode
    saveAddress.administrativeAreas = currentLocation.administrativeArea
    saveAddress.address_code = currentLocation.address_code
    viewModel.currentLocationHandled.let {
      it.name = view!!.findViewById<TextInputEditText>(R.id.textInputName).text.toString()
      it.phone = view!!.findViewById<TextView>(R.id.phoneCodeText).text.toString().filterPhone() +
        view!!.findViewById<TextInputEditText>(
          R.id.textInputPhone
        ).text.toString().trim()
      it.note = view!!.findViewById<TextInputEditText>(R.id.textInputNote).text.toString()
    }
    viewModel.saveAddress(saveAddress)
  }

  /**
   * First asks for a picker of phone entries. If no activity handles that type, it falls back to a
   * plain contact picker. Both report under request 7001.
   */
  private fun readContactFromIntent() {
    var intent: Intent
    try {
      intent = Intent(
        Intent.ACTION_PICK,
        ContactsContract.Contacts.CONTENT_URI
      )
      intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
      startActivityForResult(intent, 7001)
    } catch (e: ActivityNotFoundException) {
      // no picker for phone entries, fall back to picking a contact
      intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
      startActivityForResult(intent, 7001)
    }
  }

  private fun updateContactUI(name: String, phone: String) {
    view!!.findViewById<TextInputEditText>(R.id.textInputName).setText(name)
    view!!.findViewById<TextInputEditText>(R.id.textInputPhone)
      .setText(phone.removeCountryCodeFromPhone())

    val countryCodeFromPhone = phone.getCountryCodeFromPhone()
    if (countryCodeFromPhone != null) {
      viewModel.setCountryCode(PhoneCodeUtils(context).findCountriesBy(countryCodeFromPhone))
    } else {
      viewModel.setCountryCode(PhoneCodeUtils().defaultCountry())
    }
    checkEnableBtn()
  }

  /**
   * Results are matched by request code only; codes not handled here, such as 2212, are ignored
   * after the super call.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      // contact picker
      7001 -> {
        if (resultCode == Activity.RESULT_OK) {
          val contactData = data?.data
          if (contactData != null) {
            // The picked URI is queried with no projection, so all of its columns are available.
            // Any failure while reading the row is caught, and the fields are left untouched.
            val c = requireActivity().contentResolver.query(contactData, null, null, null, null)
            if (c != null && c.moveToFirst()) {
              try {
                val hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                val num = Integer.parseInt(hasNumber) > 0
                if (num) {
                  val id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
                  val nameIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                  val numberIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                  // Characters other than letters, digits, apostrophe and space are removed; for
                  // example, "Office (Main)" becomes "Office Main".
                  val name = c.getString(nameIndex).replace(Regex("[^a-zA-Z0-9\' ]"), "")
                  // When the row has no NUMBER column, the number is looked up in the phone table
                  // by contact id.
                  var number: String = if (numberIndex != -1) c.getString(numberIndex) else ""
                  if (number.isEmpty()) {
                    val phones = requireActivity().contentResolver
                      .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)
                    phones?.let {
                      // Each phone row overwrites number, so the last row the cursor returns is
                      // the one used.
                      while (it.moveToNext()) {
                        try {
                          number = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        } catch (e: Exception) {
                          e.printStackTrace()
                        }
                      }
                    }
                    phones?.close()
                  }
                  // Reached only when HAS_PHONE_NUMBER is above zero; contacts without a number
                  // leave the form unchanged.
                  updateContactUI(name, number)
                }
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            c?.close()
          }
        }
      }
      // phone region picker
      9001 -> {
        if (resultCode == Activity.RESULT_OK) {
          // The region extra is parsed as a JSON country entry and set on the view model, whose
          // country code observer then updates the flag and dial code.
          data?.getStringExtra("region")?.let {
            println(data.getStringExtra("region"))
            println("masuk nih")
            viewModel.setCountryCode(JSONObject(data.getStringExtra("region")))
          }
        }
      }
    }
  }
}
