/*
 * Builds the settings home screen inside SettingsActivity and sends each settings row to its own
 * sub-screen. The view is inflated first, but all wiring waits for onActivityCreated, where the
 * host activity is captured and three LiveData streams from the shared view model are observed:
 * errors, the user's language, and whether the payment row is enabled. The language label is also
 * set at once from stored prefs, and the user observer may later overwrite or hide it. Click
 * handlers are attached to each row, and only then are the feature check and user load requested.
 */
package com.ixvadex.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.stackFragmentInActivity
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import kotlinx.android.synthetic.main.fragment_main_settings.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MainSettingsFragment : BaseFragment() {

    /**
     * Assigned by casting the host in onActivityCreated; a host other than SettingsActivity makes
     * that cast throw, and render and every click handler depend on it.
     */
    private lateinit var parentActivity: SettingsActivity

    private val prefs: Prefs by inject()
    /**
     * Scoped to the host activity, so sibling settings fragments share this instance and its
     * LiveData.
     */
    private val viewModel: SettingsViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setBackButton()
        parentActivity = activity as SettingsActivity
        viewModel.onError.observe(viewLifecycleOwner, Observer { render(it) })
        viewModel.observableUser.observe(viewLifecycleOwner, Observer {
            // Only "en" and "id" show the label with a localized name; a null user or any other
            // code hides it.
            when (it?.language) {
                "en" -> {
                    view!!.selectedLanguangeSettingsTextView.visible()
                    view!!.selectedLanguangeSettingsTextView.text =
                        (getString(com.ixvadex.R.string.english))
                }
                "id" -> {
                    view!!.selectedLanguangeSettingsTextView.visible()
                    view!!.selectedLanguangeSettingsTextView.text =
                        (getString(com.ixvadex.R.string.bahasa_indonesia))
                }
                else -> {
                    view!!.selectedLanguangeSettingsTextView.gone()
                }
            }
        })
        // The payment row is shown only while the flag is true, so its click handler below can
        // only fire then.
        viewModel.enabledFeatureDanaEvent.observe(viewLifecycleOwner, Observer {
            if (it) {
                view!!.paymentSettingsContainer.visible()
            } else {
                view!!.paymentSettingsContainer.gone()
            }
        })
        // Gives the label text before user data arrives: "id" shows Bahasa Indonesia, and any
        // other stored value shows English.
        when {
            prefs.language == "id" -> {
                view!!.selectedLanguangeSettingsTextView.text =
                    "Bahasa Indonesia"
            }
            else -> {
                view!!.selectedLanguangeSettingsTextView.text =
                    "English"
            }
        }
        view!!.rateAppVersionImageView.text = "2.20.1"

        // Each row pushes its sub-screen into R.id.container under its own tag ("notification",
        // "language", "payment", "manageAccount").
        view!!.notificationSettingsContainer.setOnClickListener {
            parentActivity.stackFragmentInActivity(
                SettingNotificationFragment.newInstance(),
                R.id.container,
                "notification"
            )
        }

        view!!.changeLanguangeSettingsContainer.setOnClickListener {
            parentActivity.stackFragmentInActivity(
                SettingLanguageFragment.newInstance(),
                R.id.container,
                "language"
            )
        }

        view!!.paymentSettingsContainer.setOnClickListener {
            parentActivity.stackFragmentInActivity(
                SettingPaymentFragment.newInstance(),
                R.id.container,
                "payment"
            )
        }
        view!!.manageAccountsContainer.setOnClickListener {
            parentActivity.stackFragmentInActivity(
                SettingManageAccountFragment.newInstance(),
                R.id.container,
                "manageAccount"
            )
        }
        // Both requests run after every observer above is registered.
        viewModel.isFeatureEnabled()
        viewModel.loadUserData()
    }


    private fun showTutorial() {
    }

    /**
     * An internet error opens NoInternetErrorActivity for a result with request code 2212; any
     * other type shows its message as a short toast, or an empty toast when the message is null.
     */
    private fun render(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                parentActivity.navigateForResultTo(
                    2212, NoInternetErrorActivity::class.java
                )
            }
            else -> Toast.makeText(parentActivity, error.message ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MainSettingsFragment {
            return MainSettingsFragment()
        }
    }
}
