/*
 * Shows a settings screen for choosing between two app languages, English and Bahasa Indonesia, as
 * a selectable list. The current language comes from prefs and marks the selected row in the
 * adapter. Picking a different row asks for confirmation; on OK the activity-shared view model
 * changes the language, and its languageEvent restarts the app at the splash screen. Errors from
 * the same view model are shown by render.
 */
package com.ixvadex.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.splash.SplashActivity
import kotlinx.android.synthetic.main.fragment_setting_language.view.languageRv
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingLanguageFragment : BaseFragment() {
    private lateinit var parentActivity: SettingsActivity

    internal val viewModel: SettingsViewModel by sharedViewModel()
    private val prefs: Prefs by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_setting_language, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a SettingsActivity, or this cast throws.
        parentActivity = activity as SettingsActivity
        // A missing preference falls back to "en"; this value both marks the selected row and is
        // what clicks are compared against.
        val language = prefs.language ?: "en"
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.language)
        setSeparator(true)
        // Row order matters: the click handler maps position 0 to "en" and any other position to
        // "id", ignoring the bundle's "id" value.
        val items = arrayListOf<Bundle>()
        items.add(Bundle().also {
            it.putString("id", "en")
            it.putString("title", "English")
        })
        items.add(Bundle().also {
            it.putString("id", "id")
            it.putString("title", "Bahasa Indonesia")
        })
        val adapter = SettingLanguageAdapter.getInstance(items).also {
            it.setId(language)
            it.listener = (object : SettingLanguageAdapter.AdapterListener {
                override fun onItemClicked(position: Int, data: Bundle) {
                    // For example, tapping the second row (position 1) yields "id" whatever that
                    // row's data says.
                    val languageId = if (position == 0) "en" else "id"
                    // Tapping the already-active language shows no dialog.
                    if (languageId != language) {
                        val message = getString(com.ixvadex.R.string.change_language_message)
                        val ok = getString(com.ixvadex.R.string.ok)
                        val cancel = getString(com.ixvadex.R.string.cancel)
                        showPromptDialog("", message, ok, cancel, object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                viewModel.changeLanguage(languageId)
                                dialog.dismiss()
                            }

                        }, object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                // Cancel resets the adapter's selection to the current language,
                                // undoing the highlight of the tapped row.
                                it.setId(language)
                                dialog.dismiss()
                            }

                        })
                    }
                    // Recorded on every click, including taps on the current language and before
                    // or without confirmation.
                    Analytics.recordEvent(requireActivity().applicationContext, "Change Language", HashMap<String, String>().also {
                        it["Language"] =languageId

                    })
                }

            })
        }
        requireView().languageRv.layoutManager = LinearLayoutManager(context)
        requireView().languageRv.adapter = adapter
        // Any emission restarts the app at the splash screen, then finishAffinity closes the rest
        // of the task so no screen keeps the old language.
        viewModel.languageEvent.observe(viewLifecycleOwner, Observer {
            parentActivity.navigateTo(SplashActivity::class.java, true)
            parentActivity.finishAffinity()
        })
        viewModel.onError.observe(viewLifecycleOwner, Observer { render(it) })
    }

    private fun render(error: AppError) {
        when (error.type) {
            // Internet errors open the no-internet screen for a result with request code 2212 via
            // the parent activity; all other types show an alert.
            ErrorType.INTERNET_ERROR -> parentActivity.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            else -> {
                val errorTitle = getString(com.ixvadex.R.string.form_title_error)
                // A null message gives an alert with an empty body.
                val errorMessage = error.message ?: ""
                val btnText = getString(com.ixvadex.R.string.close)
                showAlertDialog(errorTitle, errorMessage, btnText)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingLanguageFragment()
    }
}
