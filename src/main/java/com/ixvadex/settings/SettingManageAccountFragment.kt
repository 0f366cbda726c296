/*
 * Builds the account-management settings screen by inflating its layout, setting the toolbar and
 * observing LiveData on the activity-shared SettingsViewModel for errors, the delete-account
 * feature flag, logout results, the logout prompt and localized content text. Taps on logout and
 * delete go to the view model, and its events then drive navigation to login, the logout dialog or
 * the delete flow. A delete tap asks whether a transaction is pending. True opens a rejection
 * bottom sheet filled from the cached title and description, false stacks the delete-attention
 * fragment, and both reset the flag to null.
 */
package com.ixvadex.settings

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.stackFragmentInActivity
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.settings.deleteAccount.DeleteAccountFragmentAttention
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingManageAccountFragment : BaseFragment() {

    /**
     * Filled from the content-text list. Both stay null until a matching entry arrives.
     */
    private var btmSheetRejectDeleteAccountDesc: String? = null
    private var btmSheetRejectDeleteAccountTitle: String? = null
    /**
     * Assigned in onActivityCreated by casting the host, so the cast throws if this fragment sits
     * in any other activity.
     */
    private lateinit var parentActivity: SettingsActivity
    /**
     * sharedViewModel scopes the view model to the host activity, so the other settings fragments
     * see the same state.
     */
    private val viewModel: SettingsViewModel by sharedViewModel()

    var handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun newInstance(): SettingManageAccountFragment {
            return SettingManageAccountFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting_manage_account, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        parentActivity = activity as SettingsActivity

        setBackButton()
        setToolbarTitle(getString(com.ixvadex.R.string.manage_account_title))

        // SubscribeUi to the error event
        viewModel.onError.observe(viewLifecycleOwner, Observer { error ->
            render(error)
        })

        // Shows the delete row only while the flag is true. view!! relies on onCreateView having
        // returned a view.
        viewModel.enabledFeatureDeleteAccountEvent.observe(viewLifecycleOwner, Observer {
            if(it){
                val deleteContainer = view!!.findViewById<ConstraintLayout>(R.id.deleteContainer)
                deleteContainer.visible()
            }else{
                val deleteContainer = view!!.findViewById<ConstraintLayout>(R.id.deleteContainer)
                deleteContainer.gone()
            }
        })

        viewModel.getUserData()

        // to set dynamic text
        viewModel.getStringContentText()
        // Records the logout with the phone number, or an empty string if it is unknown, and opens
        // login by class name. finishAffinity then closes this task's activities so back cannot
        // return to settings.
        viewModel.logoutSuccessEvent.observe(viewLifecycleOwner, Observer {
            val ctx = requireActivity().applicationContext
            val userPhone = viewModel.userPhoneNum.value ?: ""
            Analytics.recordEvent(ctx, "Logout", hashMapOf("Phone Number" to userPhone))

            ModuleNavigator().run {
                navigate(parentActivity, "com.ixvadex.auth.login.LoginActivity")
            }
            ActivityCompat.finishAffinity(parentActivity)
        })

        viewModel.showPromptLogoutEvent.observe(viewLifecycleOwner, Observer {
            val body = getString(com.ixvadex.R.string.settings_logout_prompt_body)
            val positiveButton = getString(com.ixvadex.R.string.settings_logout_prompt_positive_button)
            val negativeButton = getString(com.ixvadex.R.string.settings_logout_prompt_negative_button)

            showPromptDialog(
                    message = body,
                    okbutton = positiveButton,
                    cancelbutton = negativeButton,
                    oklistener = object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            // Logout starts before the dialog closes. Its result comes back
                            // through logoutSuccessEvent.
                            viewModel.logout()
                            dialog.dismiss()
                        }
                    },
                    cancellistener = object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
            )
        })

        //observing for the data loaded and initialized
        viewModel._contentTextLive.observe(viewLifecycleOwner, Observer {
            // English text is used only when the language is "en". Any other language, or null
            // userData (which becomes "id"), selects descriptionBahasa. The language is read when
            // the content arrives, so it depends on userData being loaded by then.
            if(it != null) {
                it?.firstOrNull { it.name == "pop_up_title_of_reject_delete_account" }?.let {
                    val lang = viewModel.userData?.language ?: "id"
                    println("Robin "+lang)
                    btmSheetRejectDeleteAccountTitle = if (lang == "en")  it.description else it.descriptionBahasa
                }

            }
            if(it != null){
                it?.firstOrNull { it.name == "pop_up_description_of_reject_delete_account" }?.let{
                    val lang = viewModel.userData?.language ?: "id"
                    btmSheetRejectDeleteAccountDesc = if (lang == "en")  it.description else it.descriptionBahasa
                }
            }
        })

            // The tap only asks for a prompt. The dialog itself comes from the
            // showPromptLogoutEvent observer.
            view!!.findViewById<ConstraintLayout>(R.id.logoutContainer).setOnClickListener {
                viewModel.showPromptLogout()
            }

        view!!.findViewById<ConstraintLayout>(R.id.deleteContainer).setOnClickListener {
            // Removing the earlier observer first keeps repeated taps from stacking observers that
            // would each react to one result.
            viewModel.checkTransactionPending.removeObservers(viewLifecycleOwner)
            viewModel.checkOngoingTransaction()
            viewModel.checkTransactionPending.observe(viewLifecycleOwner, Observer {
                // true shows the rejection sheet, and false stacks the attention screen under the
                // tag deleteAccountAttention. The null reset value falls to else and only logs.
                when(it){
                    true ->  {
                        displayDeletionRejectionBtmSheet()
                    }
                    false -> {
                        parentActivity.stackFragmentInActivity(DeleteAccountFragmentAttention.newInstance(), R.id.container, "deleteAccountAttention")
                        // Resetting to null stops the next tap's new observer from instantly
                        // receiving a stale false and reopening the screen.
                        viewModel.checkTransactionPending.value = null
                    }
                    else -> {
                        println("btm sheet unexpectedly displays")
                    }
                }

            })

        }


    }

    /**
     * Opens the no-internet screen or shows the error in an alert dialog.
     */
    private fun render(error: AppError) {
        // Internet errors start NoInternetErrorActivity with request code 2212. Other types show
        // the message, or empty text when the message is null.
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                parentActivity.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> {
                showAlertDialog(getString(com.ixvadex.R.string.form_title_error), error.message ?: "", getString(com.ixvadex.R.string.close))
            }
        }
    }

    /**
     * Opens the activity's cannot-delete bottom sheet with the cached texts and makes OK dismiss
     * it. It then clears the pending flag so the stored true is not replayed to the next observer.
     */
    private fun displayDeletionRejectionBtmSheet(){
        val btmSheetRejectDeleteAccountCaller =
            parentActivity.renderBottomSheet(com.ixvadex.R.layout.cannot_delete_your_account)
        btmSheetRejectDeleteAccountCaller.findViewById<TextView>(com.ixvadex.R.id.dtvTitleDeleteBtmSheet).text = btmSheetRejectDeleteAccountTitle
        btmSheetRejectDeleteAccountCaller.findViewById<TextView>(com.ixvadex.R.id.dtvDescDeleteBtmSheet).text = btmSheetRejectDeleteAccountDesc
        btmSheetRejectDeleteAccountCaller.findViewById<Button>(com.ixvadex.R.id.btnOkayBtmSheet).setOnClickListener {
            btmSheetRejectDeleteAccountCaller.dismiss()
        }
        viewModel.checkTransactionPending.value = null

    }


}
