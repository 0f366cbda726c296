/*
 * Shows the first page of the account-deletion flow inside SettingsActivity. It loads a
 * consequences page into a WebView in the user's language, with a toolbar progress bar. Its
 * Continue button stacks the reason fragment into the activity's container. sharedViewModel gives
 * it the activity's SettingsViewModel, so userData and onError are shared with the rest of the
 * settings screens.
 */
package com.ixvadex.settings.deleteAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.databinding.FragmentDeleteAttentionBinding
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.stackFragmentInActivity
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.settings.SettingsActivity
import com.ixvadex.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DeleteAccountFragmentAttention : BaseFragment() {
    private lateinit var parentActivity: SettingsActivity
    private val viewModel by sharedViewModel<SettingsViewModel>()
    private lateinit var binding: FragmentDeleteAttentionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeleteAttentionBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws ClassCastException if the fragment is hosted by any other activity. It
        // must run before render or the Continue handler use parentActivity.
        parentActivity = activity as SettingsActivity
        setBackButton()
        Toast.makeText(requireContext(), getString(R.string.fetching_content), Toast.LENGTH_SHORT)
            .show()
        viewModel.onError.observe(this, this::render)
        consequenceWebViewCall()

        binding.btnContinue.setOnClickListener {
            // Tagged "deleteAccountReason" and placed in the account module's container view, so
            // the reason page stacks over this one.
            parentActivity.stackFragmentInActivity(
                DeleteAccountReasonFragment.newInstance(),
                com.ixvadex.account.R.id.container,
                "deleteAccountReason"
            )
        }
    }

    private fun consequenceWebViewCall() {
        val url = ConfigKeys.deleteAccountConsequencesUrl()
        // Language is null when userData has not been loaded; the null is passed on to
        // changeLanguage unchanged.
        val lang = viewModel.userData?.language
        val final = url.changeLanguage(lang)
        binding.webView.webChromeClient = object : WebChromeClient() {
            // newProgress runs 0 to 100: at 40 the bar shows 40 and stays visible, and at 100 it
            // is hidden. A later load that reports below 100 makes it visible again.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.toolbarprogress.progress = newProgress
                if(newProgress == 100){
                    binding.toolbarprogress.gone()
                }else
                    binding.toolbarprogress.visible()
            }
        }
        binding.webView.loadUrl(final)
    }

    private fun render(error: AppError) {
        when (error.type) {
            // Launched from parentActivity, so the result for request code 2212 goes to the
            // activity rather than to this fragment.
            ErrorType.INTERNET_ERROR -> parentActivity.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            else -> showAlertDialog(
                getString(R.string.form_title_error),
                error.message ?: "",
                getString(R.string.close)
            )
        }
    }

    companion object {

        /**
         * Lets Java callers use newInstance as a static method on the class.
         */
        @JvmStatic
        fun newInstance(): DeleteAccountFragmentAttention {
            return DeleteAccountFragmentAttention()
        }
    }
}
