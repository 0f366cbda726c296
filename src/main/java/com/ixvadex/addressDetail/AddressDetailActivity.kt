/*
 * Runs a form screen for creating or editing a saved address, driven by an AddressDetailViewModel.
 * The view model pushes the current address, loading state, errors and save or delete events
 * through LiveData, and the render methods write them into the fields. Input goes the other way:
 * the save button gathers phone, note and label for viewModel.save, and the contact, location and
 * region pickers return through onActivityResult into the form or the view model. onResume either
 * saves a location passed in the intent or loads the address by code, and sets whether the name
 * field is shown. Nammu must be initialised in onCreate and receive permission results for the
 * contact flow to work.
 */
package com.ixvadex.addressDetail

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.AccountBaseActivity
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.data.model.Address
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

@Deprecated("not used anymore")
class AddressDetailActivity : AccountBaseActivity() {
    /**
     * Parsed from a location selector result in onResume or onActivityResult and passed straight
     * to viewModel.save.
     */
    private lateinit var locationSelected: JSONObject

    /**
     * Resolved from Koin on first access without synchronisation, so first use must be on the main
     * thread, as in onCreate.
     */
    override val viewModel: AddressDetailViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AddressDetailViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_detail)
        Nammu.init(this)
        setBackButton()
        // A missing title extra, or one equal to the new-address string, marks a new address. Any
        // other title adds the delete button, which leads to onRightPressed.
        val title = intent.getStringExtra("title") ?: getString(com.ixvadex.R.string.new_address)
        if (title != getString(com.ixvadex.R.string.new_address)) {
            setRightBtn(com.ixvadex.R.string.delete)
        }
        setToolbarTitle(title)
        setSeparator(true)
        // Observers are bound to this activity's lifecycle. Both a successful save and a
        // successful delete close the screen.
        viewModel.observableCurrentAddress.observe(this, Observer { render(it) })
        viewModel.isLoading.observe(this, Observer { if (it) showLoading() else dismissLoading() })
        viewModel.onError.observe(this, Observer { render(it) })
        viewModel.successSaveEvent.observe(this, Observer { finish() })
        viewModel.openDeleteDialogEvent.observe(this, Observer { renderDeleteDialog() })
        viewModel.successDeleteEvent.observe(this, Observer { finish() })
        findViewById<ImageButton>(R.id.contactBtn).setOnClickListener {
            checkContactPermission()
        }
        findViewById<ConstraintLayout>(R.id.addressBtn).setOnClickListener {
            // The selector class is loaded by name at runtime and answers with request code
            // SET_ADDRESS.
            val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.locationSelector.LocationSelectorActivity"))
            intent.putExtra("request_code", Constants.LOCATION_ADDRESS_SELECTOR)
            navigateForResultTo(SET_ADDRESS, intent)
        }
        findViewById<Button>(R.id.saveBtn).setOnClickListener {
            // Clears the last label error so it does not linger. render(AppError) sets it again if
            // the label is still rejected.
            findViewById<TextInputEditText>(R.id.textInputName).error = null
            val fields = hashMapOf(
                    Pair("phone", findViewById<TextInputEditText>(R.id.textInputPhone).text.toString()),
                    Pair("additional_detail", findViewById<TextInputEditText>(R.id.textInputNote).text.toString()),
                    Pair("label", findViewById<TextInputEditText>(R.id.textInputName).text.toString())
            )
            viewModel.save(fields)
        }

        findViewById<ConstraintLayout>(R.id.flagBtn).setOnClickListener {
            val intent = Intent(this, PhoneRegionActivity::class.java)
            // Falls back to "ID" when the selected country has no "code" key.
            intent.putExtra("regionCode", viewModel.selectedCountryCode.optString("code", "ID"))
            navigateForResultTo(Constants.REQUEST_REGION_CODE, intent)
        }
        var list = arrayOf<InputFilter>()
        // Keeps or drops each inserted chunk as a whole: the entire source must match the pattern.
        // Pasting "Home#1" inserts nothing because '#' fails, while "Home 1" passes.
        list += InputFilter { source, start, end, dest, dstart, dend ->
            val lastChar = source?.toString()
            // An empty source is a deletion and is always let through.
            if (source == "") {
                source
            } else {
                val regum = "[a-zA-Z0-9.,' ]*$"
                if (lastChar != null && lastChar.matches(Regex(regum))) {
                    source
                } else
                    ""
            }
        }
        findViewById<TextInputEditText>(R.id.textInputName).filters = list
        viewModel.observableCountryCode.observe(this, Observer { data ->
            try {
                // Loads assets/flag/<code>.png, so code "ID" reads flag/ID.png. A missing file
                // throws IOException and the unknown icon is shown instead.
                findViewById<ImageView>(R.id.flagIcon).setImageDrawable(assets?.open("flag/" + data.optString("code", "") + ".png")?.use { Drawable.createFromStream(it, null) })
            } catch (e: IOException) {
                e.printStackTrace()
                findViewById<ImageView>(R.id.flagIcon).setImageDrawable(ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_unknown))
            }

            // A dial_code of "+1" is shown as "+1 - ", and a missing one as " - ".
            findViewById<TextView>(R.id.phoneCodeText).text = String.format("%s - ", data.optString("dial_code", ""))
        })
    }

    override fun onResume() {
        super.onResume()
        // Intent extras persist, so this branch runs on every resume, not only the first. Invalid
        // JSON in the extra makes JSONObject throw.
        if (intent.getStringExtra("location_selector_result") != null) {
            locationSelected = JSONObject(intent.getStringExtra("location_selector_result"))
            viewModel.save(locationSelected)
        } else {
            // Without an addressCode extra, the view model is asked for the empty code.
            viewModel.getAddressBy(intent.getStringExtra("addressCode") ?: "")
        }

        // Home addresses hide the label field, and the view model is told through set(true).
        if (intent.getBooleanExtra("isHome", false)) {
            findViewById<ConstraintLayout>(R.id.nameLayout).visibility = View.GONE
            viewModel.set(true)
        } else {
            findViewById<ConstraintLayout>(R.id.nameLayout).visibility = View.VISIBLE
            viewModel.set(false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to Nammu is what triggers the PermissionCallback passed in
        // checkContactPermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                // With no contact URI the method returns before any cursor is opened.
                val contactData = data?.data ?: return
                val cursor = contentResolver.query(contactData, null, null, null, null)
                if (cursor?.moveToFirst() == true) {
                    try {
                        // A missing column or non-numeric value throws here and is caught below,
                        // leaving the form unchanged.
                        val hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))
                        val num = hasNumber.toInt()
                        if (num > 0) {
                            val id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                            val idName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            val idNum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            // Keeps only letters, digits, apostrophes and spaces, so "Dr. Ann-Lee"
                            // becomes "Dr AnnLee", even though the label filter would allow the
                            // dot.
                            val name = cursor.getString(idName).replace(Regex("[^a-zA-Z0-9' ]"), "")
                            // The plain contacts picker returns rows without a NUMBER column, so
                            // the number is then looked up in the phone table by contact id.
                            var number = if (idNum != -1) cursor.getString(idNum) else ""
                            if (number.isEmpty()) {
                                val phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = $id", null, null)
                                if (phones != null) {
                                    // When the contact has several numbers, the last one read is
                                    // the one kept.
                                    while (phones.moveToNext()) {
                                        try {
                                            number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        }catch (e: Exception){
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                phones?.close()
                            }
                            findViewById<TextInputEditText>(R.id.textInputName).setText(name)
                            // filterPhone turns "(555) 123-4567" into "5551234567".
                            findViewById<TextInputEditText>(R.id.textInputPhone).setText(filterPhone(number))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The cursor is closed here whether or not the read above threw, since that
                // exception is caught inside.
                cursor?.close()
            }
        } else if (requestCode == SET_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    locationSelected = JSONObject(it.getStringExtra("location_selector_result"))
                    // The chosen location is saved at once, not held until the save button is
                    // pressed.
                    viewModel.save(locationSelected)
                }
            }
        } else {
            // Every other request code ends up here, including 2212 from the no-internet screen.
            // Only a successful region result with a "region" extra is applied.
            val regionSelected = data?.getStringExtra("region")
            if (requestCode == Constants.REQUEST_REGION_CODE && resultCode == Activity.RESULT_OK && regionSelected != null) {
                println(regionSelected)
                println("masuk nih")
                viewModel.setCountryCode(JSONObject(regionSelected))
            }
        }
    }

    override fun onRightPressed() {
        super.onRightPressed()
        // Starts the delete flow: the view model fires openDeleteDialogEvent, confirming calls
        // deleteAddress, and successDeleteEvent finishes the screen.
        viewModel.requestDeleteAddress()
    }

    /**
     * Overwrites all four fields, including anything the user typed before the address arrived.
     */
    private fun render(data: Address) {
        findViewById<TextInputEditText>(R.id.textInputPhone).setText(data.phone)
        findViewById<TextView>(R.id.textInputAddress).setText(data.address)
        findViewById<TextInputEditText>(R.id.textInputName).setText(data.label)
        findViewById<TextInputEditText>(R.id.textInputNote).setText(data.additional_detail)

    }

    private fun render(error: AppError) {
        when (error.type) {
            // The no-internet screen's result returns with code 2212 and is ignored by
            // onActivityResult.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            // An empty label is shown inline on the name field, not as a dialog.
            ErrorType.LABEL_ADDRESS_EMPTY -> findViewById<TextInputEditText>(R.id.textInputName).error = getString(com.ixvadex.R.string.address_name_empty)
            else ->
                showAlertDialog(getString(com.ixvadex.R.string.form_title_error), error.message
                        ?: "", getString(com.ixvadex.R.string.okay), DialogCallback.AlertCallback { it.dismiss() })
        }
    }


    private fun renderDeleteDialog() {
        val title = getString(com.ixvadex.R.string.delete_address_dialog_title)
        val body = getString(com.ixvadex.R.string.delete_address_dialog_body)
        val deleteButton = getString(com.ixvadex.R.string.delete)
        val cancelButton = getString(com.ixvadex.R.string.cancel)
        showPromptDialog(title, body, deleteButton, cancelButton, DialogCallback.AlertCallback {
            viewModel.deleteAddress()
        }, DialogCallback.AlertCallback { it.dismiss() })
    }

    /**
     * If the user refuses, nothing happens and no message is shown.
     */
    private fun checkContactPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            readContactFromIntent()
        } else {
            Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_CONTACTS), object : PermissionCallback {
                override fun permissionGranted() {
                    readContactFromIntent()
                }

                override fun permissionRefused() {}
            })
        }
    }

    private fun readContactFromIntent() {
        try {
            // First asks for a picker limited to phone entries. If no app handles that, falls back
            // to the general contacts picker, whose rows need the phone lookup done in
            // onActivityResult.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(intent, PICK_CONTACT)
        } catch (e: ActivityNotFoundException) {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT)
        }
    }

    private fun filterPhone(phone: String): String {
        // Removes only spaces, dashes and parentheses. Other characters such as '+' or '.' are
        // kept.
        return phone.replace(" ", "").replace("-", "").replace("(", "").replace(")", "")
    }

    /**
     * onActivityResult tells results apart only by these codes, so they must stay distinct from
     * Constants.REQUEST_REGION_CODE and 2212.
     */
    companion object {
        const val PICK_CONTACT = 88
        const val SET_ADDRESS = 89
    }
}
