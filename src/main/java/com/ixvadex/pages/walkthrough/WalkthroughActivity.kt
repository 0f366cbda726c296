/*
 * Runs an onboarding walkthrough: a ViewPager of slides supplied by the view model, with a
 * crossfade transition, a row of indicator dots and two buttons whose labels and click targets
 * depend on the current slide. A shared Handler advances the slides every three seconds until the
 * last one. On the last slide the buttons show labels and route keys taken from two dynamic-button
 * observers. Clicks go through wtDestinationRouter and dynamicBtnRouter, which map a lowercased
 * key to a screen and fall back to login. An empty slide list sends the user straight to login.
 */
package com.ixvadex.pages.walkthrough

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.paxelinClub.PaxelinClubLanding
import java.util.Locale
import kotlinx.android.synthetic.main.activity_walkthrough.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class WalkthroughActivity : BaseActivity() {
    override val viewModel: WalkthroughViewModel by viewModel()
    private var adapter: WalkthroughAdapter? = null
    private var signInOrSignUpBtmSheetDialog: Dialog? = null
    /**
     * Holds at most one pending auto-advance callback, because renderButton clears it before
     * posting a new one; onDestroy clears it too.
     */
    private val handler = Handler()
    /**
     * Kept so renderDots can detach the previous listener before attaching a new one; otherwise
     * each list refresh would stack listeners that log and re-render once per copy.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Last-slide labels and route keys stay empty until the dynamic-button observers fire; an
     * empty route key makes dynamicBtnRouter fall back to login.
     */
    private var dynamicWtBtnSeq1 = ""
    private var dynamicWtBtnSeq2 = ""
    private var routeKey1 = ""
    private var routeKey2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_walkthrough)

        Analytics.recordEvent(applicationContext, "New Selamat Datang Page", hashMapOf(
            "App Version" to Analytics.getUserAppVersion(),
            "page_title" to "walktrough"
        ), true)

        // Defaults to "id" unless the stored user has a language; only "en" selects the English
        // button titles, and the value is read once here.
        var language = "id"
        viewModel.userData?.apply {
            this.language?.let {
                language = it
            }
        }

        viewModel.getSignInSignUpBtmSheetContentText()

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so content can draw
        // behind the system bars.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Starts empty; the observableOnboarding observer fills it.
        adapter = WalkthroughAdapter(mutableListOf(), application, supportFragmentManager)
        walkthroughSlider.adapter = adapter

        // For offsets strictly between -1 and 1, translating by width * -position cancels the
        // pager's own scroll, so pages stay in place and crossfade; at position 0.25 the page
        // shifts back a quarter width with alpha 0.75, while pages a full width or more away get
        // alpha 0.
        walkthroughSlider.setPageTransformer(false) { page, position ->
            when {
                position <= -1.0f || position >= 1.0f -> {
                    page.translationX = page.width * position
                    page.alpha = 0.0f
                }

                position == 0.0f -> {
                    page.translationX = page.width * position
                    page.alpha = 1.0f
                }

                else -> {
                    page.translationX = page.width * -position
                    page.alpha = 1.0f - Math.abs(position)
                }
            }
        }

        // The bottom navigation is hidden only when the device reports both a permanent menu key
        // and a hardware back key.
        val hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        if (hasMenuKey && hasBackKey) {
            bottomNavigation.visibility = View.GONE
        }

        // Each emission of updateOnboarding calls getOnBoarding again.
        viewModel.loadOnboarding()
        viewModel.updateOnboarding.observe(this, {
            viewModel.getOnBoarding()
        })
        // Every new list resets to the first slide, then renders its buttons and schedules
        // auto-advance, then rebuilds the dots.
        viewModel.observableOnboarding.observe(this, {
            if (it.size == 0) {
                ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                finish()
            } else {
                adapter?.setItems(it)

                // renderButton(0) is called directly because setting the same item does not
                // trigger onPageSelected.
                walkthroughSlider.currentItem = 0
                renderButton(0)
                renderDots()
            }
        })

        viewModel.getRevampWTDynamicButton()

        // Stored values take effect only the next time renderButton runs for the last slide.
        viewModel.observableWTDynamicButton1.observe(this, { button ->
            dynamicWtBtnSeq1 = if (language == "en") button.title else button.titleBahasa
            routeKey1 = button.deeplink
        })
        viewModel.observableWTDynamicButton2.observe(this, { button ->
            dynamicWtBtnSeq2 = if (language == "en") button.title else button.titleBahasa
            routeKey2 = button.deeplink
        })

        // Wires the buttons before any slide renders; with a null position the analytics page is
        // logged as 0 for login and 1 for guest.
        walkthroughBtnFunc(null)
    }

    /**
     * Builds one dot per adapter page and enables the first. The listener captures this dots
     * array, so it must be replaced on every rebuild.
     */
    private fun renderDots() {
        val count = adapter?.count ?: 0
        val dots = arrayOfNulls<ImageView>(count)

        dotsLayout.removeAllViews()
        for (i in 0 until (adapter?.count ?: 0)) {
            dots[i] = ImageView(this)
            dots[i]?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dot_disable))

            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // The margin is a raw 24 pixels, not density-scaled.
            params.setMargins(0, 0, 24, 0)
            dotsLayout.addView(dots[i], params)
        }

        if (count != 0) {
            dots[0]?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dot_enable))
        }
        dotsLayout.visibility = if (count == 0) View.GONE else View.VISIBLE

        pageChangeListener?.let { walkthroughSlider.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // Disables every dot and then enables the selected one, logs the page number counting
            // from 1, and calls renderButton, which rebinds the clicks and restarts the timer.
            override fun onPageSelected(position: Int) {
                val count = adapter?.count ?: 0
                Analytics.recordEvent(applicationContext,"Walkthrough Page"
                        , hashMapOf("Page" to (position + 1)))
                for (i in 0 until count) {
                    dots[i]?.setImageDrawable(ContextCompat.getDrawable(this@WalkthroughActivity, R.drawable.dot_disable))
                }
                dots[position]?.setImageDrawable(ContextCompat.getDrawable(this@WalkthroughActivity, R.drawable.dot_enable))

                renderButton(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        }
        pageChangeListener?.let { walkthroughSlider.addOnPageChangeListener(it) }
    }

    override fun onDestroy() {
        // Cancels any pending auto-advance so it cannot touch the pager after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * position + 1 >= count marks the last slide, or an empty adapter. With 3 slides, position 2
     * gives 3 >= 3 and shows the dynamic labels, while position 1 gives 2 < 3 and schedules a move
     * to slide 2.
     */
    private fun renderButton(position: Int) {
        walkthroughBtnFunc(position)
        // Clearing first leaves only one advance pending, so a manual swipe restarts the
        // three-second wait.
        handler.removeCallbacksAndMessages(null)
        if ((position + 1) >= (adapter?.count ?: 0)) {
            dBtnLoginVsGuest.text = dynamicWtBtnSeq1
            dBtnLoginVsGuest.setTextColor(resources.getColor(R.color.white))
            dBtnLoginVsGuest.background =
                    AppCompatResources.getDrawable(this, R.drawable.button_primary_round)

            btnSignMeUpWt.text = dynamicWtBtnSeq2
            btnSignMeUpWt.isEnabled = true
            btnSignMeUpWt.setTextColor(resources.getColor(R.color.twilight))
            btnSignMeUpWt.background = AppCompatResources.getDrawable(this, R.drawable.button_lightgray_border_primary_enable)
        } else {
            // Changing currentItem fires onPageSelected, which calls renderButton again, so the
            // slides chain forward until the last one.
            handler.postDelayed({
                walkthroughSlider.currentItem = position + 1
            }, 3000)

            dBtnLoginVsGuest.text = getString(R.string.login)
            dBtnLoginVsGuest.setTextColor(resources.getColor(R.color.white))
            dBtnLoginVsGuest.background =
                    AppCompatResources.getDrawable(this, R.drawable.button_primary_round)

            btnSignMeUpWt.text = getString(R.string.continue_as_guest)
            btnSignMeUpWt.isEnabled = true
            btnSignMeUpWt.setTextColor(resources.getColor(R.color.twilight))
            btnSignMeUpWt.background = AppCompatResources.getDrawable(this, R.drawable.button_lightgray_border_primary_enable)
        }
    }

    private fun walkthroughBtnFunc(position: Int?) {
        // Listeners capture position only for analytics; the route is chosen at click time from
        // the button's current text.
        dBtnLoginVsGuest.setOnClickListener {
            Analytics.recordEvent(applicationContext,"New Login Button"
                    , hashMapOf("Walkthrough Page" to (position ?: 0)))
            wtDestinationRouter()
        }

        btnSignMeUpWt.setOnClickListener {
            Analytics.recordEvent(applicationContext,"New Continue As A Guest"
                    , hashMapOf("Walkthrough Page" to ((position ?: 0) + 1)))
            // On intermediate slides the label is continue_as_guest, which leads to guest shipment
            // creation; on the last slide routeKey2 decides.
            if(btnSignMeUpWt.text == getString(R.string.continue_as_guest)) {
                dynamicBtnRouter(null, "createshipmentguest")
            } else {
                dynamicBtnRouter(null, routeKey2)
            }
        }
    }

    private fun wtDestinationRouter(){
        // The login label opens login directly; any other label routes through routeKey1.
        if(dBtnLoginVsGuest.text == getString(R.string.login)) {
            ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
            finish()
        } else {
            dynamicBtnRouter(routeKey1, null)
            Analytics.recordEvent(this, "New Continue As A Guest")
        }
    }

    /**
     * The parameters shadow the fields of the same name. Callers pass one key and null for the
     * other, and the non-null key is lowercased and trimmed, so " Market " matches "market". Both
     * null or empty leads to login.
     */
    private fun dynamicBtnRouter(routeKey1: String?, routeKey2: String?) {
        if (routeKey1 == null || routeKey1.isEmpty()) {
            if (routeKey2 == null || routeKey2.isEmpty()) {
                ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                finish()
                return
            }
        }

        val dynamicRouteKey: String =
                routeKey1?.lowercase(Locale.getDefault())?.trim()
                        ?: routeKey2?.lowercase(Locale.getDefault())
                                ?.trim() ?: ""

        when (dynamicRouteKey) {
            "createshipmentguest" -> {
                // The shipment screen is resolved by class name; Class.forName throws
                // ClassNotFoundException if it is absent. The screen is started for a result under
                // CREATE_SHIPMENT and marked as a guest flow.
                val intent =
                        Intent(this, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")).apply {
                            putExtra("request_code", Constants.CREATE_SHIPMENT)
                            putExtra("as_guest", true)
                        }
                navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
            }
            "signup", "createaccount", "signmeup" -> {
                ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                finish()
            }
            "paxelmarket", "market" -> {
                // Opens the in-app browser with a fixed store feed URL and the type tag it reads.
                val intent = Intent(this, InAppBrowserActivity::class.java).apply {
                    putExtra("type", "paxelMarket")
                    putExtra("feed_url", "https://store.example/?utm_source=UA&utm_medium=UA&utm_campaign=Traffic_from_UA")
                }
                navigateTo(intent)
            }
            "paxelinclub" -> {
                navigateTo(Intent(this, PaxelinClubLanding::class.java))
            }
            // A key equal to the localized continue-as-guest label, trimmed and lowercased, goes
            // to the main screen just as "homepage" does.
            getString(R.string.continue_as_guest).trim().lowercase(Locale.getDefault()), "homepage" -> {
                ModuleNavigator().navigate(this, "com.ixvadex.main.MainActivity")
                finish()
            }
            else -> {
                // Any unrecognized key falls back to login.
                ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                finish()
            }
        }
    }

    /**
     * Requests the sheet text but reads dataRevampSignInUpContentText immediately, so it shows
     * whatever value the view model already holds. Each sheet button dismisses the dialog before
     * navigating.
     */
    fun callSignInOrSignUpBtmSheet() {
        viewModel.getSignInSignUpBtmSheetContentText()
        signInOrSignUpBtmSheetDialog = renderBottomSheet(R.layout.template_loginreg_btmsheet)
        val descriptionRevamp = viewModel.dataRevampSignInUpContentText
        signInOrSignUpBtmSheetDialog?.findViewById<TextView>(R.id.dtvDescRevampBtmSheet)?.text = descriptionRevamp

        //for signup button action
        signInOrSignUpBtmSheetDialog?.findViewById<Button>(R.id.btnSignMeUp)?.setOnClickListener {
            signInOrSignUpBtmSheetDialog?.dismiss()
            gotToSignUpPage()
        }

        //for login action
        signInOrSignUpBtmSheetDialog?.findViewById<Button>(R.id.dBtnLogin)?.setOnClickListener {
            signInOrSignUpBtmSheetDialog?.dismiss()
            gotToLoginPage()
        }
    }
}
