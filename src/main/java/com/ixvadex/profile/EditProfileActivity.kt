/*
 * Runs the profile editing screen: it loads the signed-in user into the form, sends edits to
 * EditProfileViewModel, and reports profile data to Analytics. Data moves one way through
 * LiveData. The view model publishes the user, loading state, errors, referral results and phone
 * numbers, and the observers set up in onCreate fill the fields or open the PIN, email
 * verification and main screens. Email editing depends on the verification status read at start
 * and on the "isPinVerified" extra, and the label on dBtnVerifyChange decides which flow its click
 * starts. A picked photo is compressed and kept as a local path, then sent along with the other
 * fields when the toolbar's right button is pressed.
 */
package com.ixvadex.profile

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ixvadex.AccountBaseActivity
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.data.model.User
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import com.ixvadex.verifyEmailSSO.VerifyEmailActivity
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Date
import java.util.regex.Pattern
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_edit_profile.*
import net.cachapa.expandablelayout.ExpandableLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import timber.log.Timber

class EditProfileActivity : AccountBaseActivity() {
    /**
     * Created on first access with no locking (LazyThreadSafetyMode.NONE), so it must only be
     * touched from the main thread, as every caller here is.
     */
    override val viewModel: EditProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<EditProfileViewModel>()
    }

    /**
     * Set from the "show_info" extra; decides whether the username info icon is shown at all.
     */
    private var showUsernameInfo: Boolean = false
    /**
     * Set from the "expand_info" extra; when true the username info panel opens as soon as the
     * screen is created.
     */
    private var expandUsernameInfo: Boolean = false
    /**
     * Path of the compressed picked photo, or empty until a photo is picked; passed unchanged to
     * requestEditProfile.
     */
    private var selectedProfileImagePath: String = ""
    /**
     * Becomes true once a photo is picked, and stops render from loading the server avatar over
     * the local preview.
     */
    private var profileUpdated: Boolean = false
    /**
     * Result of toMaskEmail, sent to the verify screen as "maskedEmailID".
     */
    private var maskedEmail: String = ""
    /**
     * Three states: true shows "verified" with a change button, false shows the verify flow, and
     * null hides both and shows a save-only hint (see emailFieldSetup).
     */
    private var isEmailVerifiedFlag: Boolean? = false
    /**
     * Read from the "isPinVerified" extra; render only enables email editing when it equals
     * "verified".
     */
    var isPinVerified: String? = null
    /**
     * Snapshot of the email field's text, taken on focus, on each edit once setUpSSO runs, and
     * before masking.
     */
    private var successorEmail: String = ""
    /**
     * Stays true until the first username edit, so focusing the field hides usernameStatus only
     * before the user has typed.
     */
    var isFirstLaunch: Boolean = true
    /**
     * Guards usernameEdit so the username TextWatcher is registered only once, however often the
     * field gains focus.
     */
    private var usernameWatcherAdded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.ixvadex.account.R.layout.activity_edit_profile)
        // Nammu must be initialised before showImagePicker asks for permissions; its results
        // arrive through onRequestPermissionsResult.
        Nammu.init(this)
        // Gallery picking is limited to one image, which is why onPhotosReturned only reads the
        // first file.
        EasyImage.configuration(this)
            .setAllowMultiplePickInGallery(false)

        setToolbarTitle(getString(R.string.edit_profile_screen_title))
        setRightBtn(R.string.edit_profile_save_button_title)

        Analytics.recordEvent(applicationContext, "Edit Profile")


        showUsernameInfo = intent.getBooleanExtra("show_info", false)
        expandUsernameInfo = intent.getBooleanExtra("expand_info", false)

        iv_username_info.visibility = if (showUsernameInfo) View.VISIBLE else View.GONE
        if (expandUsernameInfo) {
            usernameInfoExpand.expand(true)
        }

        (userNameEditText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The status line is hidden only before the first username edit; after that it
                // follows observableUsernameValid.
                if (isFirstLaunch) {
                    usernameStatus.gone()
                }
                Analytics.recordEvent(applicationContext, "Change Username")
                // Registers the username watcher on first focus, so username checks start only
                // once the user enters that field.
                usernameEdit()
            }
        }

        (fullNameEditText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                Analytics.recordEvent(applicationContext, "Change Name")
            }
        }

        (emailEditText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                Analytics.recordEvent(applicationContext, "Change Email")
                // Snapshots the email as it stands on focus, before any edit.
                getLocalEmail()
            }
        }

        iv_username_info.setOnClickListener {
            usernameInfoExpand.toggle(true)
        }

        // Purple icon while the panel is expanded, gray in every other state, including while it
        // is animating.
        usernameInfoExpand.setOnExpansionUpdateListener { _, state ->
            if (state == ExpandableLayout.State.EXPANDED) {
                iv_username_info.setImageDrawable(getDrawable(R.drawable.ic_info_purple))
            } else {
                iv_username_info.setImageDrawable(getDrawable(R.drawable.ic_info_gray))
            }
        }

        // Each user emission pushes a full analytics profile and then refills the form. For
        // example, a memberCode of "12.345" is sent as "12345" under "Identity" and unchanged
        // under the two member ID keys.
        viewModel.observableUser.observe(this, Observer { user ->
            val props = HashMap<String, Any>()
            props["Email"] = user?.email.orEmpty()
            props["Phone Number"] = user?.phone.orEmpty().phoneNumberWithCountryCode()
            props["Username"] = user?.username.orEmpty()
            props["Identity"] = user?.memberCode?.replace(".", "").orEmpty()
            props["Identity User"] = user?.memberCode.orEmpty()
            props["User ID Dimension"] = user?.memberCode.orEmpty()
            props["Full Name"] = user?.fullName().orEmpty()
            props["First Name"] = user?.firstName().orEmpty()
            props["Last Name"] = user?.lastName().orEmpty()
            props["Gender"] = user?.gender.orEmpty()
            // DOB is only added when the user has a non-empty date, so an empty value never
            // overwrites a stored one.
            if (user?.dob?.isNotEmpty() == true
            ) props["DOB"] = user?.dob.orEmpty()
            props["Name"] = user?.fullName().orEmpty()
            props["Balance"] = user?.balance.orEmpty()
            props["Paxel Credit Balance"] = NumberUtils.toIDR(user?.balance.orEmpty())
            props["Paxel Member ID"] = user?.memberCode.orEmpty()
            props["paxelin club member"] = user?.paxelinClub?.membership.orEmpty()
            props["Language"] =
                user?.language.orEmpty()

            val loggedInTime = user?.lastLogin.orEmpty()
            // "Location" is only sent when a last login time exists; it combines the device name
            // and model with that time.
            if (loggedInTime.isNotEmpty()) {
                val locationLastLogin =
                    Analytics.getDeviceNameAndModel() + " - " + loggedInTime
                props["Location"] = locationLastLogin
            }


            Analytics.pushProfile(applicationContext, props)
            render(user)
        })
        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                dismissLoading()
            }
        })


        // The "Saved Changed Profile" event is recorded with the editable fields only. The
        // identity, balance and login keys are added to the same map afterwards, and only the full
        // map goes to pushProfile. Nothing is pushed when no user is loaded, but the success
        // dialog is still shown.
        viewModel.successUpdateProfileEvent.observe(this, Observer { user ->

            viewModel.observableUser.value?.let { user ->

                val props = HashMap<String, Any>()
                props["Email"] = user?.email.orEmpty()
                props["Phone Number"] = user?.phone.orEmpty().phoneNumberWithCountryCode()
                props["Username"] = user?.username.orEmpty()
                props["Full Name"] = user?.fullName().orEmpty()
                props["First Name"] = user?.firstName().orEmpty()
                props["Last Name"] = user?.lastName().orEmpty()
                props["Gender"] = user?.gender.orEmpty()
                if (user?.dob?.isNotEmpty() == true
                ) props["DOB"] = user?.dob.orEmpty()
                props["Name"] = user?.fullName().orEmpty()
                Analytics.recordEvent(applicationContext, "Saved Changed Profile", props)
                props["Identity"] = user?.memberCode?.replace(".", "").orEmpty()
                props["Identity User"] = user?.memberCode.orEmpty()
                props["User ID Dimension"] = user?.memberCode.orEmpty()
                props["Balance"] = user?.balance.orEmpty()
                props["Paxel Credit Balance"] = NumberUtils.toIDR(user?.balance.orEmpty())
                props["Paxel Member ID"] = user?.memberCode.orEmpty()
                props["paxelin club member"] = user?.paxelinClub?.membership.orEmpty()
                props["Language"] =
                    user?.language.orEmpty()

                val loggedInTime = user?.lastLogin.orEmpty()
                if (loggedInTime.isNotEmpty()) {
                    val locationLastLogin =
                        Analytics.getDeviceNameAndModel() + " - " + loggedInTime
                    props["Location"] = locationLastLogin
                }


                Analytics.pushProfile(applicationContext, props)
            }

            showAlertDialog(
                getString(R.string.form_title_success),
                getString(R.string.edit_profile_success),
                getString(R.string.okay),
                object : DialogCallback.AlertCallback {
                    // Confirming the dialog opens the account page in the main screen and closes
                    // this one.
                    override fun onButtonClicked(dialog: Dialog) {
                        goToAccountpage()
                        finish()
                        dialog.dismiss()
                    }

                }
            )
        })

        // Every AppError goes to render(AppError), which picks a field error, a dialog or the
        // no-internet screen.
        viewModel.onError.observe(this, Observer { error ->
            render(error)
        })

        // Change PIN, change phone and change email all open the same PIN screen with the fetched
        // phone number, and differ only in the "type" extra.
        viewModel.phoneNumberForChangePin.observe(this, Observer {
            Analytics.recordEvent(applicationContext, "Change PIN")
            val intent = Intent(this, Class.forName("com.ixvadex.auth.pin.EnterPinActivity"))
            intent.putExtra("phone", it)
            intent.putExtra("type", "changePin")
            navigateTo(intent)
        })

        viewModel.phoneNumberForChangePhone.observe(this, Observer {
            Analytics.recordEvent(applicationContext, "Change Phone Number")
            val intent = Intent(this, Class.forName("com.ixvadex.auth.pin.EnterPinActivity"))
            intent.putExtra("phone", it)
            intent.putExtra("type", "changePhoneNumber")
            navigateTo(intent)
        })

        viewModel.phoneForChangeEmail.observe(this, Observer {
            Analytics.recordEvent(applicationContext, "Change Email Address")
            val intent = Intent(this, Class.forName("com.ixvadex.auth.pin.EnterPinActivity"))
            intent.putExtra("phone", it)
            intent.putExtra("type", "changeEmailAddress")
            navigateTo(intent)
        })

        // The status is read right after the request and used once by emailFieldSetup to choose
        // the initial email controls.
        viewModel.getEmailVerifStatus()
        isEmailVerifiedFlag = viewModel.statusVerif
        emailFieldSetup()

        // Read after the observers are registered; render checks it when deciding whether to
        // enable email editing.
        isPinVerified = intent.getStringExtra("isPinVerified")

        selectionDateSetup()
        selectionGenderSetup()

        changePhoneNumberBtn.setOnClickListener {
            viewModel.fetchPhoneNumberForChangePhone()
        }

        changePinTextView.setOnClickListener {
            viewModel.fetchPhoneNumberForChangePin()
        }

        changeProfilePictureBtn.setOnClickListener {
            showImagePicker()
        }

        referralBtn.setOnClickListener {
            // The "add" action submits the trimmed referral code; the result comes back through
            // validReferral or invalidReferral.
            viewModel.checkOrAddReferral("add", referralText.text.toString().trim())
        }

        referralText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is tinted primary while the trimmed code is non-empty, so a code of
                // only spaces keeps it gray.
                if (referralText.text.toString().trim().length > 0) {
                    referralBtn.setTextColor(resources.getColor(R.color.colorPrimary))
                } else {
                    referralBtn.setTextColor(resources.getColor(R.color.softGray))
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })

        // Any emission clears the username error and shows the status only for at least five
        // trimmed characters: "abcd" hides it, "abcde" shows it.
        viewModel.observableUsernameValid.observe(this, Observer { valid ->
            userNameLayout.setErrorEnabled(false)
            if (userNameEditText.text.toString()
                    .trim().length < 5
            ) usernameStatus.gone() else usernameStatus.visible()
        })
        toSwapChangenVerifyBtn()
        backBtnFunc()

        viewModel.observableReferral.observe(this, Observer {
            // The referral section appears only when the code has not been redeemed ("is_redeem"
            // false) and the view model enables referrals; any other case hides it.
            if (!it.get("is_redeem").asBoolean && viewModel.enableReferral) {
                referralSection.visible()
                referralBtn.visible()
            } else {
                referralSection.gone()
                referralBtn.gone()
            }
        })

        // A valid code hides the referral input for good on this screen and records the "Valid"
        // status before the congratulation dialog.
        viewModel.validReferral.observe(this, Observer {
            referralSection.gone()
            referralBtn.gone()
            recordEventReferral("Valid")
            showAlertDialog(
                getString(R.string.congratulation),
                getString(R.string.success_add_referral),
                getString(R.string.ok)
            )
        })

        viewModel.invalidReferral.observe(this, Observer { error ->
            referralBtn.setTextColor(resources.getColor(R.color.softGray))
            // The server message is chosen by the user's language: "message" for "id", otherwise
            // "message_en". The generic invalid text is used only when "message" is absent.
            if (error.has("message")) {
                var message: String = ""
                if (viewModel.userData.language == "id") {
                    message = error.get("message").getAsString()
                } else {
                    message = error.get("message_en").getAsString()
                }
                referralSection.setError(message)
            } else {
                referralSection.setError(getString(R.string.invalid_referral_new))
            }
            recordEventReferral("Invalid")

        })

    }

    /**
     * Reads the referral field at call time, so the code logged is whatever is in the field when
     * the result arrives.
     */
    private fun recordEventReferral(status: String) {
        val props = HashMap<String, Any>()
        props["Referral Code"] = referralText.text.toString().trim()
        props["Page"] = "Edit Profile"
        props["Referral Code Status"] = status
        Analytics.recordEvent(this, "Enter Referral Code", props)

    }

    /**
     * Each edit marks isFirstLaunch false and asks the view model to check the trimmed username.
     * Once registered, setText calls from render also trigger a check.
     */
    private fun usernameEdit() {
        if (usernameWatcherAdded) return
        usernameWatcherAdded = true
        userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isFirstLaunch = false
                viewModel.checkUsername(userNameEditText.text.toString().trim())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The profile and referral state reload on every resume. The stored user fills the fields
        // only on the first load, so what was typed before the image picker or PIN screen stays.
        viewModel.getRecentUserData()
        if (viewModel.observableUser.value == null) viewModel.getUser()
        viewModel.checkOrAddReferral("check")
    }

    /**
     * Runs the same three reloads as onResume when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewModel.getRecentUserData()
        if (viewModel.observableUser.value == null) viewModel.getUser()
        viewModel.checkOrAddReferral("check")
    }


    /**
     * The toolbar back button goes to the account page without finishing this activity itself.
     */
    fun backBtnFunc() {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            goToAccountpage()
        }
    }

    /**
     * super finishes this activity first, and then the main screen is opened on its account page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        goToAccountpage()
    }

    /**
     * Clears the three field errors first, so only errors from this save attempt stay visible.
     */
    override fun onRightPressed() {
        fullNameLayout.setErrorEnabled(false)
        userNameLayout.setErrorEnabled(false)
        emailLayout.setErrorEnabled(false)
        viewModel.requestEditProfile(
            fullNameEditText.text.toString(),
            userNameEditText.text.toString(),
            emailEditText.text.toString(),
            when (genderTextView.text) {
                getString(R.string.edit_profile_gender_male) -> "m"
                getString(R.string.edit_profile_gender_female) -> "f"
                else -> ""
            },
            birthDateTextView.text.toString(),
            selectedProfileImagePath,
            referralText.text.toString().trim()
        )
    }

    private fun render(user: User) {
        // When the server has no full name, the first and last names are joined with a space, for
        // example "Ana" and "Putri" become "Ana Putri".
        if (user.fullName.isEmpty()) {
            fullNameEditText.setText("${user.firstName} ${user.lastName}")
        } else {
            fullNameEditText.setText(user.fullName)
        }
        userNameEditText.setText(user.username)
        phoneNumberEditText.setText(user.phone)
        // The referral field is refilled with a single space on each render, which trims to empty,
        // so any typed code is replaced on reload.
        referralText.setText(" ")

        // A verified PIN allows editing the email field
        if (isPinVerified == "verified") {
            emailEditText.setText(user.email)
            allowEditEmailField()
        } else if (isPinVerified == "fromVerifyPage") {
            emailEditText.setText(user.email)
        } else {
            emailEditText.setText(user.email)
        }
        birthDateTextView.setText(user.dob)

        genderTextView.setText(
            when (user.gender) {
                "m" -> getString(R.string.edit_profile_gender_male)
                "f" -> getString(R.string.edit_profile_gender_female)
                else -> ""
            }
        )

        // A photo picked in this screen sets profileUpdated, so a later user reload does not
        // replace the local preview with the server avatar.
        if (!profileUpdated) {

            Glide.with(this)
                .load(user.avatar)
                .placeholder(R.drawable.ic_img_profilepicture)
                .into(profileImageView)
        }
    }

    /**
     * Field-level problems go to the matching TextInputLayout error. DOB and duplicate email go to
     * dialogs, and any type not listed shows the error message in a generic dialog.
     */
    private fun render(error: AppError) {
        when (error.type) {
            ErrorType.FULLNAME_EMPTY -> fullNameLayout.setError(getString(R.string.edit_profile_fullname_empty))
            ErrorType.USERNAME_MUST_ALPHANUMERIC -> userNameLayout.setError(getString(R.string.username_must_alphanumeric))
            // The status line is hidden as well, so a duplicate name does not still show the
            // status line.
            ErrorType.USERNAME_DUPLICATE -> {
                userNameLayout.setError(getString(R.string.username_duplicate))
                usernameStatus.gone()
            }

            ErrorType.EMAIL_EMPTY -> emailLayout.setError(getString(R.string.email_address_invalid))
            ErrorType.DOB_EMPTY -> showAlertDialog(
                getString(R.string.form_title_error),
                getString(R.string.edit_profile_bod_empty),
                getString(R.string.okay),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }

                }
            )
            ErrorType.EMAIL_INVALID -> emailLayout.setError(getString(R.string.email_must_be_valid))
            ErrorType.DUPLICATE_EMAIL -> showAlertDialog(
                getString(R.string.form_title_error),
                error.message.orEmpty(),
                getString(R.string.close)
            )
            ErrorType.SSO_EMAIL_VERIFICATION_ERROR -> {
                // The message is applied 200 ms later through a Handler on the current thread's
                // looper rather than immediately.
                Handler().postDelayed({
                    emailLayout.error = error.message
                }, 200)
            }
            ErrorType.USERNAME_EMPTY, ErrorType.USERNAME_INVALID -> userNameLayout.setError(getString(R.string.username_invalid))
            // The no-internet screen is opened for a result with request code 2212; that result
            // comes back to onActivityResult, which only hands results to EasyImage.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(
                2212,
                NoInternetErrorActivity::class.java
            )
            else -> showAlertDialog(
                getString(R.string.form_title_error),
                error.message.orEmpty(),
                getString(R.string.close)
            )
        }
    }

    /**
     * The gender picker offers the two localized labels and marks the one currently shown.
     * Choosing one only changes the label; the code is derived on save.
     */
    private fun selectionGenderSetup() {
        genderTextView.setOnSingleClickListener {
            val data = ArrayList<String>()
            data.add(getString(R.string.edit_profile_gender_male))
            data.add(getString(R.string.edit_profile_gender_female))

            val selectionDialog =
                SelectionDialog.newInstance(getString(R.string.select_gender), data)

            selectionDialog.listener = (object :
                SelectionDialog.DialogListener {
                override fun onItemClicked(dialog: Dialog, data: String) {
                    Analytics.recordEvent(applicationContext, "Change Gender")
                    dialog.dismiss()
                    genderTextView.setText(data)
                }

            })

            selectionDialog.selectedTitle = (genderTextView.text.toString())
            selectionDialog.show(supportFragmentManager, "selectionDialog")
        }
    }

    /**
     * The birth date dialog writes its chosen date string straight into the field, which is sent
     * as is on save.
     */
    private fun selectionDateSetup() {
        birthDateTextView.setOnSingleClickListener {
            val title = getString(R.string.set_your_birth_date)
            val submit = getString(R.string.select)

            val dateSpinnerDialog =
                DateSpinnerDialog.newInstance(title, submit)

            dateSpinnerDialog.listener = (object :
                DateSpinnerDialog.DialogListener {
                override fun onButtonClicked(dialog: Dialog, date: String) {
                    birthDateTextView.setText(date)
                    dialog.dismiss()
                }
            })
            Analytics.recordEvent(applicationContext, "Change Birth Date")
            // The dialog opens on the current field value, or on today's date formatted by
            // DateUtils when the field is empty. If parsing gives null, the current time is used.
            val date =
                DateUtils(this).stringToDate(if (birthDateTextView.text.toString().length > 0) birthDateTextView.text.toString() else (DateUtils(
                    this
                ).dateToString(
                    Date()
                ).orEmpty()))
            dateSpinnerDialog.selectedDate = (
                (date ?: Date()).time

            )

            dateSpinnerDialog.show(supportFragmentManager, "dateDialog")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results to Nammu, which calls back the PermissionCallback that
        // showImagePicker registered.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Every activity result, including the no-internet screen's, is passed to EasyImage, and only
     * picked images reach onPhotosReturned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //Handle the image
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            object : DefaultCallback() {
                override fun onImagesPicked(
                    imageFiles: List<File>,
                    source: EasyImage.ImageSource,
                    type: Int
                ) {
                    onPhotosReturned(imageFiles)
                }
            })
    }

    /**
     * Only the first returned file is used. It is compressed to fit within 500 by 500 pixels at
     * quality 100, and the compressed file's path is what a save uploads.
     */
    internal fun onPhotosReturned(imagesFiles: List<File>) {
        if (imagesFiles.isNotEmpty()) {
            Analytics.recordEvent(applicationContext, "Change Profile Picture")
            val compressedImgFile = Compressor(this)
                .setMaxHeight(500)
                .setMaxWidth(500)
                .setQuality(100)
                .compressToFile(imagesFiles[0])

            selectedProfileImagePath = compressedImgFile.path
            // Marks the picture as changed so a later render keeps this preview instead of
            // reloading user.avatar.
            profileUpdated = true

            Glide.with(this)
                .load(compressedImgFile)
                .into(profileImageView)
        }
    }

    /**
     * From Android 13 (TIRAMISU), READ_MEDIA_IMAGES replaces WRITE_EXTERNAL_STORAGE in both the
     * check and the request. The chooser opens only when both the storage-type permission and
     * CAMERA are granted. Otherwise, if the user refuses, nothing happens.
     */
    private fun showImagePicker() {
        var mPermissions =
            arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissions = arrayOf(READ_MEDIA_IMAGES, CAMERA)
        }

        var permissionCheck = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
        val cameraPermissionCheck = ContextCompat.checkSelfPermission(this, CAMERA)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionCheck = ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES)
        }

        if (permissionCheck == PackageManager.PERMISSION_GRANTED
            && cameraPermissionCheck == PackageManager.PERMISSION_GRANTED
        ) {
            EasyImage.openChooserWithGallery(this, "Pick from", 0)
        } else {
            Nammu.askForPermission(this, mPermissions, object : PermissionCallback {
                override fun permissionGranted() {
                    EasyImage.openChooserWithGallery(this@EditProfileActivity, "Pick from", 0)
                }

                override fun permissionRefused() {}
            })
        }
    }

    /**
     * Used when the PIN was verified: it shows the verify controls and starts tracking email edits
     * for the SSO flow.
     */
    private fun allowEditEmailField() {
        enableVerifyFunc()
        setUpSSO()
    }

    /**
     * Every change to the email re-enables and recolors the save button and reapplies the verify
     * controls. Each change also clears the field error and refreshes successorEmail.
     */
    private fun setUpSSO() {
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                emailLayout.error = null
                getLocalEmail()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val rightTextBtn = findViewById<TextView>(R.id.rightTextBtn)
                rightTextBtn.setTextColor(resources.getColor(R.color.twilight))
                rightTextBtn.isEnabled = true
                enableVerifyFunc()
            }
        })
    }

    /**
     * Runs once from onCreate with the status read just before it; the null branch keeps save
     * enabled and hides both the status label and the verify/change button.
     */
    private fun emailFieldSetup() {
        when (isEmailVerifiedFlag) {
            true -> {
                enableChangeFunc()
            }
            false -> {
                enableVerifyFunc()
            }
            else -> {
                val rightTextBtn = findViewById<TextView>(R.id.rightTextBtn)
                rightTextBtn.isEnabled = true
                emailEditText.hint = "Set Email & Click Save"
                dtvVerifyEmailStatus.gone()
                dBtnVerifyChange.gone()
            }
        }
    }

    /**
     * Copies the email field into successorEmail, the value sent for resending verification.
     */
    private fun getLocalEmail() {
        successorEmail = emailEditText.text.toString()
    }

    private fun toMaskEmail() {
        getLocalEmail()
        val pattern = "(?<=.).(?=[^@]*.@)"
        maskedEmail = Pattern.compile(pattern).matcher(successorEmail)
            .replaceAll("*")
    }

    /**
     * The button's current label picks the action, so the comparison strings must match exactly
     * what enableChangeFunc and enableVerifyFunc set. "Change" starts the PIN flow for a new
     * email, and "Verify" disables save and starts verification.
     */
    private fun toSwapChangenVerifyBtn() {

        dBtnVerifyChange.setOnClickListener {
            val btnToggle = dBtnVerifyChange.text
            if (btnToggle == getString(R.string.edit_profile_change_phone_number_button_title).capitalize()) {
                viewModel.fetchPhoneForChangeEmail()
            } else if (btnToggle == getString(R.string.verify).toLowerCase().capitalize()) {
                disableSaveButton()
                verifyEmailPage()
            }
        }
    }

    /**
     * Makes the email editable, shows the "not verified" label and the verify button, and lets the
     * keyboard's Done action start verification. Each call registers another watcher that clears
     * the field error on edit.
     */
    private fun enableVerifyFunc() {
        emailEditText.isFocusableInTouchMode = true
        dtvVerifyEmailStatus.visible()
        dtvVerifyEmailStatus.text = getString(R.string.not_verified)
        dtvVerifyEmailStatus.setTextColor(
            resources.getColor(
                R.color.aluminium
            )
        )
        dBtnVerifyChange.text = getString(R.string.verify).toLowerCase().capitalize()

        onClickDoneToVerify()

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                emailLayout.error = null
            }
        })
    }

    /**
     * Shows the verified label and sets the button to the capitalized change title that
     * toSwapChangenVerifyBtn compares against.
     */
    private fun enableChangeFunc() {
        dtvVerifyEmailStatus.visible()
        dtvVerifyEmailStatus.text = getString(R.string.verified)
        dBtnVerifyChange.text = getString(R.string.edit_profile_change_phone_number_button_title)
            .capitalize()
    }

    /**
     * Done on the keyboard hides it, disables save and starts the same verification as the verify
     * button; other IME actions are left to default handling.
     */
    private fun onClickDoneToVerify() {
        emailEditText.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Timber.i("Alex :: successorEmail : -> $successorEmail")
                hideKeyboard()
                disableSaveButton()
                verifyEmailPage()
                handled = true
            }
            handled
        }

    }

    /**
     * Masks the email first, so the verify screen gets both the full and the masked address.
     * Observers from earlier calls are removed, so one verification result opens only one screen.
     */
    private fun verifyEmailPage() {
        toMaskEmail()
        val intent = Intent(this, VerifyEmailActivity::class.java)
        intent.putExtra("type", "VerifyEmailAddress")
        intent.putExtra("successorEmailForResend", successorEmail)
        intent.putExtra("maskedEmailID", maskedEmail)
        viewModel.emailVerificationEvent.removeObservers(this)
        // A value already held by the LiveData can be delivered while observe() runs; this flag
        // makes the observer ignore that delivery, so only a true result from the postEmailSSO
        // call below navigates.
        var registering = true
        viewModel.emailVerificationEvent.observe(this, Observer {
            if (!registering && viewModel.emailVerificationEvent.value == true) {
                toast("Sending verification link to \n ${emailEditText.text}")
                navigateTo(intent)
            }
        })
        registering = false
        viewModel.postEmailSSO(emailEditText.text.toString())
    }

    /**
     * Greys out and disables the save button only while it is visible; a hidden button is left
     * enabled instead.
     */
    private fun disableSaveButton() {
        val rightTextBtn = findViewById<TextView>(R.id.rightTextBtn)
        if (rightTextBtn.visibility == View.VISIBLE) {
            rightTextBtn.setTextColor(resources.getColor(R.color.aluminium))
            rightTextBtn.isEnabled = false
        } else {
            rightTextBtn.isEnabled = true

        }
    }

    /**
     * Looks up the main screen by class name at run time and asks it to open its account page
     * through the "navToAccountPage" extra.
     */
    fun goToAccountpage() {
        val intent = Intent(applicationContext, Class.forName("com.ixvadex.main.MainActivity"))
        intent.putExtra("navToAccountPage", "ACCOUNT_PAGE")
        navigateTo(intent)

    }
}
