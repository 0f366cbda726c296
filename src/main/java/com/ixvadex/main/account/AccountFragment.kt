/*
 * Builds the Account tab from one AccountViewModel. onViewCreated reads isSignIn once and uses it
 * to show or hide the signed-in sections. It then subscribes to the view model's LiveData for the
 * profile, activity counts, rank, the referral and promo-code switches, and the logout events.
 * Only after that does it ask the view model to load data, and only for a signed-in user.
 * setupLinks wires the rows to ModuleNavigator targets or actions. Logout is a chain: the button
 * asks for a prompt, the prompt's positive button calls logout, and the success event opens login
 * and finishes the task's activities.
 */
package com.ixvadex.main.account

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateToHera
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.main.R.id as ViewId
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.utils.WhatsAppUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Account tab: profile summary, activity and ranks, the links into the account screens and
 * logout. A guest sees only the links that need no sign-in, and a sign-in entry in place of logout.
 */
class AccountFragment : BaseFragment() {
    companion object {
        fun newInstance(): AccountFragment = AccountFragment()
    }

    /**
     * Koin's viewModel() delegate scopes the instance to this fragment, so it is not shared with
     * the host activity.
     */
    private val viewModel: AccountViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(com.ixvadex.main.R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenTokenExpired(viewModel)
        // The value is read once and captured by the observers below, so a change in sign-in state
        // is only picked up when the view is created again.
        val signedIn = viewModel.isSignIn()
        // These sections need a signed-in user. Settings, Help and Support, Contact us and the
        // legal links are not in the list and keep the visibility the layout gives them.
        for (id in intArrayOf(ViewId.profileLayout, ViewId.myactivityConstraintLayout, ViewId.savedAddressContainer,
            ViewId.paxelCreditContainer, ViewId.myRewardContainer, ViewId.referralContainer,
            ViewId.enterPromoCodeContainer, ViewId.treeCollectionContainer, ViewId.sellerSettingContainer,
            ViewId.formClaimContainer, ViewId.logoutLayout)) {
            if (signedIn) view.findViewById<View>(id).visible() else view.findViewById<View>(id).gone()
        }
        // The login entry is the inverse of the sections above: it is shown only to a guest.
        if (signedIn) view.findViewById<View>(ViewId.imageLogin).gone() else view.findViewById<View>(ViewId.imageLogin).visible()

        // A null user blanks both fields instead of leaving old text in place.
        viewModel.observableAccount.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(ViewId.fullNameTextView).text = user?.fullName.orEmpty()
            view.findViewById<TextView>(ViewId.userPhoneTextView).text = user?.phone.orEmpty()
        }
        // The emitted value itself is ignored. The texts come from view model fields, and a null
        // count is shown as 0.
        viewModel.myActivityValue.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(ViewId.shipmentText).text = "${viewModel.shipmentCount ?: 0}"
            view.findViewById<TextView>(ViewId.freebiesText).text = "${viewModel.freebiesCount ?: 0}"
            view.findViewById<TextView>(ViewId.joinSinceDate).text = viewModel.joinDate
        }
        viewModel.rankValue.observe(viewLifecycleOwner) {
            // The emission only signals that the rank arrived; the text is built from
            // nationalRank.
            view.findViewById<TextView>(ViewId.nationWide).text = "#${viewModel.nationalRank}"
        }
        viewModel.enableReferralObservable.observe(viewLifecycleOwner) {
            // The remote flag and sign-in must both hold. A guest never sees referral even with
            // the feature on, matching the loop above that already hid it.
            if (it && signedIn) view.findViewById<View>(ViewId.referralContainer).visible()
            else view.findViewById<View>(ViewId.referralContainer).gone()
        }
        viewModel.enableRedeemVoucherObservable.observe(viewLifecycleOwner) {
            if (it && signedIn) view.findViewById<View>(ViewId.enterPromoCodeContainer).visible()
            else view.findViewById<View>(ViewId.enterPromoCodeContainer).gone()
        }
        viewModel.showPromptLogoutEvent.observe(viewLifecycleOwner) {
            // The positive button's text is also passed as the dialog title.
            showPromptDialog(getString(R.string.settings_logout_prompt_positive_button),
                getString(R.string.settings_logout_prompt_body),
                getString(R.string.settings_logout_prompt_positive_button),
                getString(R.string.settings_logout_prompt_negative_button),
                object : DialogCallback.AlertCallback {
                    // The dialog is dismissed before logout starts. The outcome arrives later
                    // through logoutSuccessEvent.
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                        viewModel.logout()
                    }
                },
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
        }
        viewModel.logoutSuccessEvent.observe(viewLifecycleOwner) {
            // finishAffinity runs after the login screen is started, and it finishes this activity
            // and those below it with the same affinity, so back cannot return to the signed-in
            // screens.
            val activity = requireActivity()
            Analytics.onUserLogout(activity)
            ModuleNavigator().navigate(activity, ModuleNavigator.LOGIN)
            ActivityCompat.finishAffinity(activity)
        }

        // Links are wired for guests too. Rows hidden with gone() are not shown, so they cannot be
        // tapped.
        setupLinks(view)
        // A guest triggers none of these account requests; their results reach the observers
        // registered above.
        if (signedIn) {
            viewModel.getUser()
            viewModel.myActivity()
            viewModel.getMyRanks()
            viewModel.checkReferralAndRedeem()
        }
    }

    private fun setupLinks(view: View) {
        // Each view id maps to one navigation target. imageLogin sends a guest to the login module
        // through the same path as the other rows.
        val links = mapOf(
            ViewId.editProfileBtn to ModuleNavigator.EDIT_PROFILE,
            ViewId.myactivityConstraintLayout to ModuleNavigator.TOP_ACCOUNT,
            ViewId.savedAddressContainer to ModuleNavigator.SAVED_ADDRESS,
            ViewId.paxelCreditContainer to ModuleNavigator.CREDIT,
            ViewId.myRewardContainer to ModuleNavigator.PROMO,
            ViewId.referralContainer to ModuleNavigator.ENTER_REFERRAL,
            ViewId.enterPromoCodeContainer to ModuleNavigator.ENTER_PROMO_CODE,
            ViewId.treeCollectionContainer to ModuleNavigator.TREE_COLLECTION,
            ViewId.sellerSettingContainer to ModuleNavigator.SELLER_SETTINGS,
            ViewId.SettingContainer to ModuleNavigator.SETTINGS,
            ViewId.helpSupportContainer to ModuleNavigator.HELP_SUPPORT,
            ViewId.formClaimContainer to ModuleNavigator.FORM_CLAIM,
            ViewId.imageLogin to ModuleNavigator.LOGIN
        )
        links.forEach { (id, target) ->
            view.findViewById<View>(id).setOnSingleClickListener {
                // A new ModuleNavigator is made for each tap, and requireActivity is read at click
                // time rather than when the listener is set.
                ModuleNavigator().navigate(requireActivity(), target)
            }
        }
        view.findViewById<View>(ViewId.contactUsContainer).setOnSingleClickListener {
            // The chatbot flag picks between the in-app support chat and WhatsApp with an empty
            // message.
            if (viewModel.enableChatBot) navigateToHera() else WhatsAppUtils(requireContext()).send("")
        }
        view.findViewById<View>(ViewId.termAndConditionContainer).setOnSingleClickListener {
            openBrowser(ConfigKeys.termAndConditionUrl())
        }
        view.findViewById<View>(ViewId.privasiAndPoliceContainer).setOnSingleClickListener {
            openBrowser(ConfigKeys.privacyAndPolicyUrl())
        }
        view.findViewById<View>(ViewId.logoutBtn).setOnSingleClickListener {
            viewModel.showPromptLogout()
        }
    }

    private fun openBrowser(url: String) {
        // The URL passes through changeLanguage with the cached account's language, which is null
        // until getUser has delivered an account.
        startActivity(Intent(requireContext(), InAppBrowserActivity::class.java)
            .putExtra("feed_url", url.changeLanguage(viewModel.observableAccount.value?.language)))
    }
}
