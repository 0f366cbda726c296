/*
 * Drives the main screen's bottom menu. It wires click handlers on four menu items, highlights the
 * chosen item and swaps the matching fragment into the container. Each navigation calls select
 * first and then replaceWith, and select records the choice in currentView. Shipment and inbox
 * need a signed-in user, and otherwise a click opens the sign-in sheet; home and account load for
 * anyone. The activity's layout must already be set when this is built, because the constructor
 * looks up the menu views at once.
 */
package com.ixvadex.main

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.main.account.AccountFragment
import com.ixvadex.main.home.HomeFragment
import com.ixvadex.main.inbox.InboxFragment
import com.ixvadex.main.shipment.ShipmentFragment

const val ACCOUNT = "account"
const val HOME = "home"
const val INBOX = "inbox"
const val SHIPMENT = "shipment"

class MainNavigation(private val activity: MainActivity) {

    init {
        setupMenu()
    }

    /**
     * Last menu passed to select, stored even when a signed-out user's highlight does not change.
     */
    var currentView: String? = null

    fun initHome() {
        select(HOME)
        replaceWith(HomeFragment.getInstance())
    }

    fun navigateToShipment(withFilter: String = "") {
        select(SHIPMENT)
        replaceWith(ShipmentFragment.newInstance(withFilter))
    }

    fun navigateToInbox(withAwb: String = "") {
        select(INBOX)
        replaceWith(InboxFragment.newInstance(withAwb))
    }

    fun navigateToAccount() {
        select(ACCOUNT)
        replaceWith(AccountFragment.newInstance())
    }

    /**
     * Home starts highlighted. Each handler calls select first, and signed-in clicks also call
     * checkUnreadInbox before the fragment changes.
     */
    private fun setupMenu() {
        setBackgroundSelected(activity.findViewById(R.id.menuHome))
        activity.findViewById<LinearLayout>(R.id.menuHome).setOnClickListener {
            select(HOME)
            if (activity.viewModel.isSignIn()) {
                activity.checkUnreadInbox()
            }
            replaceWith(HomeFragment.getInstance())
        }

        activity.findViewById<LinearLayout>(R.id.menuShipment).setOnClickListener {
            select(SHIPMENT)
            if (activity.viewModel.isSignIn()) {
                activity.checkUnreadInbox()
                replaceWith(ShipmentFragment.newInstance())
            } else {
                activity.callSignInOrSignUpBtmSheet()
            }
        }

        activity.findViewById<LinearLayout>(R.id.menuInbox).setOnClickListener {
            select(INBOX)
            if (activity.viewModel.isSignIn()) {
                activity.checkUnreadInbox()
                replaceWith(InboxFragment.newInstance())

            } else {
                activity.callSignInOrSignUpBtmSheet()
            }
        }

        activity.findViewById<LinearLayout>(R.id.menuAccount).setOnClickListener {
            select(ACCOUNT)
            if (activity.viewModel.isSignIn()) {
                activity.checkUnreadInbox()
                // Runs only for signed-in users; the account fragment itself loads either way.
                activity.viewModel.checkOrAddReferral("check")
            }
            replaceWith(AccountFragment.newInstance())
        }
    }

    /**
     * Paints all four items white. setBackgroundSelected calls this first, so at most one item
     * stays highlighted.
     */
    private fun resetMenu() {
        var background: View = activity.findViewById(R.id.menuHome)
        setBackgroundUnSelected(background)

        background = activity.findViewById(R.id.menuShipment)
        setBackgroundUnSelected(background)

        background = activity.findViewById(R.id.menuInbox)
        setBackgroundUnSelected(background)

        background = activity.findViewById(R.id.menuAccount)
        setBackgroundUnSelected(background)
    }

    private fun setBackgroundSelected(background: View) {
        resetMenu()
        background.background = ContextCompat.getDrawable(activity, com.ixvadex.R.color.homeSelected)
    }

    private fun setBackgroundUnSelected(background: View) {
        background.background = ContextCompat.getDrawable(activity, com.ixvadex.R.color.white)
    }

    /**
     * A string matching none of the four constants only updates currentView, because the when has
     * no else branch.
     */
    fun select(menu: String) {

        currentView = menu

        when (menu) {
            ACCOUNT -> {
                setBackgroundSelected(activity.findViewById(R.id.menuAccount))
                val loginView: CardView = activity.findViewById(R.id.loginAlertLayout)
                loginView.invisibleAnimate()
            }
            SHIPMENT -> {
                // When signed out, no reset happens either, so the previously highlighted item
                // stays lit.
                if (activity.viewModel.isSignIn()) {
                    setBackgroundSelected(activity.findViewById(R.id.menuShipment))
                }
                val loginView: CardView = activity.findViewById(R.id.loginAlertLayout)
                loginView.invisibleAnimate()
            }
            HOME -> {
                setBackgroundSelected(activity.findViewById(R.id.menuHome))
                // Home alone hands the login alert card to the activity; the other menus hide it.
                activity.handleLoginAlertLayout()
            }
            INBOX -> {
                if (activity.viewModel.isSignIn()) {
                    setBackgroundSelected(activity.findViewById(R.id.menuInbox))
                }
                val loginView: CardView = activity.findViewById(R.id.loginAlertLayout)
                loginView.invisibleAnimate()
            }
        }
    }

    /**
     * commitNow applies the replacement before returning, so the new fragment is attached when the
     * navigation methods return; nothing is added to the back stack.
     */
    private fun replaceWith(fragment: Fragment) {
        activity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commitNow()
    }

}
