/*
 * Lets the user link and unlink three e-wallets (DANA, GoPay and AstraPay) through one switch
 * each, and records each successful change in analytics. It uses a view model shared with the host
 * activity: switch taps call its bind and unbind methods, and its LiveData streams flow back into
 * the view. The user stream resets every switch and label. Separate event streams log analytics,
 * show errors or hide the GoPay row. All observers are registered before the loads at the end of
 * onActivityCreated are started.
 */
package com.ixvadex.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity

import kotlinx.android.synthetic.main.fragment_setting_payment.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.util.HashMap

class SettingPaymentFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated by casting the host, so this fragment must be hosted by
     * SettingsActivity or that cast throws ClassCastException.
     */
    private lateinit var parentActivity: SettingsActivity
    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity see the same user and event state.
     */
    private val viewModel: SettingsViewModel by sharedViewModel()
    var handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting_payment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        parentActivity = activity as SettingsActivity

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.payment_method_locker)
        setSeparator(true)

        // One listener serves all three switches and picks the wallet by comparing the view
        // reference; a view matching none of them is ignored.
        val onSwitchChangeListener: (CompoundButton?, Boolean) -> Unit = { buttonView, isChecked ->
            if (buttonView == danaSwitch) {
                if (isChecked) {
                    viewModel.bindPaymentDana()
                } else {
                    viewModel.unbindPaymentDana()
                }
            } else if (buttonView == gopaySwitch) {
                if (isChecked) {
                    // Checking GoPay does not bind at once. The bind call happens only when the
                    // dialog's button is clicked. It passes "62" as a separate argument and the
                    // entered number after removeCountryCodeFromPhone.
                    InputPhoneDialog.newInstance("GOPAY").apply {
                        listener = (object : InputPhoneDialog.DialogListener {
                            override fun onButtonClicked(phone: String) {
                                viewModel.bindPaymentGopay("62", phone.removeCountryCodeFromPhone())
                            }
                        })
                        // The dialog is shown on this fragment's childFragmentManager, so it
                        // belongs to this fragment rather than to the activity.
                        DialogUtils.showDialog(this, true, this@SettingPaymentFragment.childFragmentManager)
                    }
                } else {
                    viewModel.unbindPaymentGopay()
                }
            } else if (buttonView == astraPaySwitch) {
                if (isChecked) {
                    viewModel.bindPaymentAstraPay()
                } else {
                    viewModel.unbindPaymentAstraPay()
                }
            }
        }

        // Each wallet counts as connected when its token is non-null and non-empty. A null user
        // makes user?.danaToken null, and isNullOrEmpty() is true, so all three wallets show as
        // disconnected and unchecked.
        viewModel.observableUser.observe(viewLifecycleOwner, { user ->
            if (!user?.danaToken.isNullOrEmpty()) {
                danaDesc.text = getString(com.ixvadex.R.string.dana_connected)
                // The listener is removed before isChecked is set, so that syncing from user data
                // does not fire bind or unbind. It is then reattached so later taps by the user
                // still reach the view model.
                danaSwitch.setOnCheckedChangeListener(null)
                danaSwitch.isChecked = true
                danaSwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            } else {
                danaDesc.text = getString(com.ixvadex.R.string.dana_disconnected)
                danaSwitch.setOnCheckedChangeListener(null)
                danaSwitch.isChecked = false
                danaSwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            }

            if (!user?.gopayWalletToken.isNullOrEmpty()) {
                gopayDesc.text = getString(com.ixvadex.R.string.gopay_connected)
                gopaySwitch.setOnCheckedChangeListener(null)
                gopaySwitch.isChecked = true
                gopaySwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            } else {
                gopayDesc.text = getString(com.ixvadex.R.string.gopay_disconnected)
                gopaySwitch.setOnCheckedChangeListener(null)
                gopaySwitch.isChecked = false
                gopaySwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            }

            if (!user?.astrapayToken.isNullOrEmpty()) {
                astraPayDesc.text = getString(com.ixvadex.R.string.astrapay_connected)
                astraPaySwitch.setOnCheckedChangeListener(null)
                astraPaySwitch.isChecked = true
                astraPaySwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            } else {
                astraPayDesc.text = getString(com.ixvadex.R.string.astrapay_disconnected)
                astraPaySwitch.setOnCheckedChangeListener(null)
                astraPaySwitch.isChecked = false
                astraPaySwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            }
        })

        // Every error from the view model goes to render, which picks between the no-internet page
        // and an alert.
        viewModel.onError.observe(viewLifecycleOwner, { error -> render(error) })

        // The six success observers below send analytics only when the value is true; false values
        // are dropped without any other effect.
        viewModel.successUnbindDanaPaymentEvent.observe(
            viewLifecycleOwner,
            { isSuccess -> if (isSuccess) recordEventBinding("DANA", "Deactivate") })

        viewModel.successBindDanaPaymentEvent.observe(
            viewLifecycleOwner,
            { isSuccess -> if (isSuccess) recordEventBinding("DANA", "Active") })

        viewModel.successUnbindGopayPaymentEvent.observe(
            viewLifecycleOwner,
            { isSuccess -> if (isSuccess) recordEventBinding("GOPAY", "Deactivate") })

        viewModel.successBindGopayPaymentEvent.observe(
            viewLifecycleOwner,
            { isSuccess -> if (isSuccess) recordEventBinding("GOPAY", "Active") })

        viewModel.successUnbindAstraPayPaymentEvent.observe(
            viewLifecycleOwner,
            { isSuccess -> if (isSuccess) recordEventBinding("ASTRAPAY", "Deactivate") })

        viewModel.successBindAstraPayPaymentEvent.observe(
            viewLifecycleOwner,
            { isSuccess -> if (isSuccess) recordEventBinding("ASTRAPAY", "Active") })

        // The GoPay row is shown or hidden from this flag, independently of whether a GoPay token
        // exists.
        viewModel.enabledFeatureGopayEvent.observe(
            viewLifecycleOwner,
            { isEnabled ->
                if(isEnabled) {
                    gopayContainer.visible()
                } else {
                    gopayContainer.gone()
                }
            })

        viewModel.isFeatureEnabled()

        // These calls run after every observer above is registered, so their results reach a live
        // observer.
        viewModel.loadUserData()
        viewModel.getDanaBalance()
        viewModel.getGopayBalance()
        viewModel.getAstraPayBalance()
    }

    /**
     * The no-internet page is started through parentActivity with request code 2212, so its result
     * returns to SettingsActivity and not to this fragment. Any other error type shows an alert,
     * and a null message becomes an empty string.
     */
    private fun render(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                // 2212: request code for the no-internet page
                parentActivity.navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }

            else -> {
                showAlertDialog(getString(com.ixvadex.R.string.form_title_error), error.message ?: "", getString(com.ixvadex.R.string.close))
            }
        }
    }

    /**
     * Builds a map with three entries and records it as an "Activate Payment" event. For example,
     * ("GOPAY", "Active") gives Payment Type=GOPAY, Activate Payment Status=Active, plus the app
     * version. The map is passed as this inside apply.
     */
    private fun recordEventBinding(paymentType: String, status: String) {
        HashMap<String, String>().apply {
            this["Payment Type"] = paymentType
            this["Activate Payment Status"] = status
            this["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(parentActivity, "Activate Payment", this)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingPaymentFragment {
            return SettingPaymentFragment()
        }
    }
}
