/*
 * Drives the selfie step of account deletion. The user opens a camera activity, and the returned
 * image path is saved to Prefs and previewed. Continue then asks the shared SettingsViewModel for
 * user data, and the phone number it emits opens the PIN screen. Missing camera and storage
 * permissions are requested through Nammu, whose results this fragment forwards. View-model errors
 * either open a no-internet screen or show a dialog.
 */
package com.ixvadex.settings.deleteAccount

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.settings.SettingsActivity
import com.ixvadex.settings.SettingsViewModel
import kotlinx.android.synthetic.main.fragment_delete_account_selfie.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import java.io.File

class FragmentSelfieIDVerification : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = FragmentSelfieIDVerification()

        private const val CAMERA_PERMISSION_CODE = 1
        const val CAMERA_REQUEST_CODE = 2
    }

    /**
     * Assigned in onActivityCreated before the error observer is registered, so render can always
     * use it.
     */
    private lateinit var parentActivity: SettingsActivity
    /**
     * sharedViewModel scopes the view model to the host activity, so onError and userPhoneNum are
     * shared with that activity's other fragments.
     */
    private val viewModel by sharedViewModel<SettingsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delete_account_selfie, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentActivity = activity as SettingsActivity
        Nammu.init(context)

        setBackButton()

        viewModel.onError.observe(viewLifecycleOwner, Observer {
            render(it)
        })

        // The enabled check means an emitted phone number only starts the PIN flow after
        // onActivityResult has enabled Continue on a non-empty selfie path. Emissions while the
        // button is disabled are ignored.
        viewModel.userPhoneNum.observe(viewLifecycleOwner, Observer { phone_num ->
            if (requireView().btnContinue.isEnabled) {
                Analytics.recordEvent(requireContext(), "Delete Account Request from UA")
                val intent = Intent(context, Class.forName("com.ixvadex.auth.pin.EnterPinActivity"))
                intent.putExtra("phone", phone_num)
                intent.putExtra("type", "deleteAccountRequest")
                startActivity(intent)
            }
        })

        requireView().btnTakeSelfie.setOnClickListener {
            cameraAction()
        }

        requireView().btnRetakeSelfie.setOnClickListener {
            cameraAction()
        }

        requireView().btnContinue.setOnClickListener {
            viewModel.getUserData()
        }
    }

    private fun cameraAction() {
        // With a null context these stay null, which never equals PERMISSION_GRANTED, so the
        // request branch is taken.
        val writeGranted = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        val cameraGranted = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) }
        var permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        // From API 33 (TIRAMISU), READ_MEDIA_IMAGES replaces WRITE_EXTERNAL_STORAGE in both the
        // check and the request. Either way, two permissions are checked and asked for together
        // with CAMERA.
        var imagesGranted: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions =
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_IMAGES
            )
        } else {
            writeGranted
        }

        //If permission accepted open the camera
        if (imagesGranted == PackageManager.PERMISSION_GRANTED &&
            cameraGranted == PackageManager.PERMISSION_GRANTED) {
            openCustomCamera()
        } else {
            // A refusal does nothing, so the user can press a selfie button again to retry.
            Nammu.askForPermission(this, permissions,
                object : PermissionCallback {
                    override fun permissionRefused() {}
                    override fun permissionGranted() {
                        openCustomCamera()
                    }
                }
            )
        }
    }

    private fun openCustomCamera() {
        startActivityForResult(
            Intent(requireContext(), DeleteAccountCameraActivity::class.java),
            CAMERA_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets Nammu invoke the PermissionCallback registered in
        // cameraAction.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the "path" extra decides the outcome, whatever resultCode is. A non-empty path is
        // stored, previewed and enables Continue. A null or empty path restores the take-selfie
        // layout and disables Continue.
        if (requestCode == CAMERA_REQUEST_CODE) {
            val filePath = data?.getStringExtra("path")
            if (!filePath.isNullOrEmpty()) {
                val file = File(filePath)
                Prefs(requireContext()).userDeleteAccountSelfieIdVerifImgFilePath = filePath
                requireView().btnTakeSelfieLyt.gone()
                requireView().retakeLyt.visible()
                Glide.with(this).load(file).into(requireView().userSelfieImg)
                requireView().btnContinue.isEnabled = true
            } else {
                requireView().btnTakeSelfieLyt.visible()
                requireView().retakeLyt.gone()
                requireView().btnContinue.isEnabled = false
            }
        }
    }

    private fun render(it: AppError) {
        when (it.type) {
            ErrorType.INTERNET_ERROR -> {
                // Connection errors open a separate screen through the parent activity. Any other
                // error shows its message in a dialog, or an empty text when the message is null.
                parentActivity.navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            else -> {
                showAlertDialog(
                    getString(com.ixvadex.R.string.form_title_error),
                    it.message ?: "",
                    getString(com.ixvadex.R.string.close)
                )
            }
        }
    }
}
