/*
 * Shows the last step of account deletion: a screen whose text the SettingsViewModel fills in, and
 * whose only exit is the OK button, which logs the user out. Pressing OK shows a loading indicator
 * and calls logout on the view model. The logoutSuccessEvent observer then finishes the flow, and
 * onError routes failures to render.
 */
package com.ixvadex.settings.deleteAccount

import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentDeleteAcconutConfirmLoggingOutBinding
import com.ixvadex.base.BaseActivity
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountConfirmLoggingOutActivity : BaseActivity() {
    private lateinit var binding: FragmentDeleteAcconutConfirmLoggingOutBinding
    private val settingsViewModel by viewModel<SettingsViewModel>()
    /**
     * Hands the Koin-provided view model to BaseActivity through its abstract viewModel property.
     */
    override val viewModel: SettingsViewModel get() = settingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentDeleteAcconutConfirmLoggingOutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after setContentView, so the view model fills views that are already attached.
        viewModel.setConfirmLoggingOutContents(binding)
        viewModel.onError.observe(this, Observer { appError: AppError ->
            this.render(
                appError
            )
        })

        // The main activity is started before finishAffinity, so the new task root exists when
        // this task's activities close.
        viewModel.logoutSuccessEvent.observe(this, {
            Analytics.recordEvent(this, "Logout after User's account deletion request ")
            val moduleNavigator = ModuleNavigator()
            moduleNavigator.navigate(this@DeleteAccountConfirmLoggingOutActivity, "com.ixvadex.main.MainActivity")
            dismissLoading()
            ActivityCompat.finishAffinity(this)
        })

        binding.btnOk.setOnClickListener {
            showLoading()
            viewModel.logout()
        }
    }

    /**
     * The empty body swallows back presses, so the user cannot leave without logging out.
     */
    override fun onBackPressed() {
    }

    private fun render(error: AppError) {
        when (error.type) {
            // A connection error opens NoInternetErrorActivity with request code 2212; any other
            // error shows a dialog, with no body text when the message is null.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            else -> showAlertDialog(
                getString(R.string.form_title_error),
                error.message ?: "",
                getString(R.string.close)
            )
        }
    }
}
