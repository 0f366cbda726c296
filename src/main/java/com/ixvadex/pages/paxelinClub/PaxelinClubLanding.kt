/*
 * Shows a subscription landing screen. It draws a transparent toolbar and scroll content over a
 * background image, loads contents through the view model, and renders benefit and plan lists from
 * each emission. Picking a plan opens the payment method screen for result 605 if the user is
 * signed in; otherwise it shows a sign-in bottom sheet that saves a deep link back to this page
 * and opens login. A successful payment result closes this screen with RESULT_OK and forwards the
 * returned data. A row of dot indicators follows the plan list, and the scroll listener that moves
 * the highlight is kept in a field so each render replaces it.
 */
package com.ixvadex.pages.paxelinClub

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnNextLayout
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity
import com.ixvadex.data.model.PaxelinClubContents
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.databinding.PaxelinClubLandingPageBinding
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.locationOnScreen as pointOnScreen
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.navigationBarHeight
import com.ixvadex.extension.px
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.statusBarHeight
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.utils.YMChatUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaxelinClubLanding : BaseActivity() {

    /**
     * Assigned first thing in onCreate; any access before that throws because it is lateinit.
     */
    lateinit var binding: PaxelinClubLandingPageBinding

    override val viewModel: PaxelinClubSubscriptionViewModel by viewModel()

    /**
     * Both adapters are created once and reattached on every render, so their data survives
     * repeated emissions.
     */
    private val adapterBenefitContents = BenefitLandingAdapter()
    private val planRecycleAdapter = PlanAdapter()
    /**
     * Kept so renderDots can remove the listener it added last time before adding a new one.
     * Without it, each render would stack another listener driving an older dots array.
     */
    private var dotsScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Read only by buildRequestMembership, where it becomes the request's costType.
     */
    private var selectedPaymentMethod: String = PAYMENT_METHOD_CRD

    /**
     * Plan name from the launch intent, read on first use and null when the extra is absent; it is
     * passed to setPlanList.
     */
    private val plan by lazy { intent.getStringExtra("plan") }

    /**
     * Holds the most recently shown sheet; each callSignInOrSignUpBtmSheet call overwrites it.
     */
    private var signInOrSignUpBtmSheetDialog: Dialog? = null

    companion object {
        private const val PAYMENT_METHOD_CRD = "CRD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaxelinClubLandingPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackButton()
        setDarkStatusBar()

        // Requested at start so the sheet text may already be loaded; callSignInOrSignUpBtmSheet
        // requests it again before reading it.
        viewModel.getSignInSignUpBtmSheetContentText()

        // The header is transparent with a white back icon because it sits over the background
        // image.
        binding.toolbar.header.setBackgroundResource(R.color.transparent)
        val white = ContextCompat.getColor(this, R.color.white)
        ImageViewCompat.setImageTintList(binding.toolbar.backBtn, ColorStateList.valueOf(white))
        (binding.toolbar.header.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The window draws behind the status bar (see the flags below), so the header is
            // pushed down by the status bar height.
            topMargin = statusBarHeight
            binding.toolbar.header.layoutParams = this
        }

        (binding.scrollView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Keeps the scroll content above the translucent navigation bar.
            bottomMargin = navigationBarHeight
            binding.scrollView.layoutParams = this
        }

        // Once both views are laid out, start the content right below the background image
        if (binding.bg.isLaidOut && !binding.bg.isLayoutRequested) {
            if (binding.scrollView.isLaidOut && !binding.scrollView.isLayoutRequested) {
                (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // For example, a 600px background and a scroll view starting 80px from the
                    // screen top give a margin of 520, so the content starts where the image ends.
                    // The result is negative if the scroll view starts below the image.
                    topMargin = binding.bg.height - binding.scrollView.pointOnScreen.y
                    binding.contentLayout.layoutParams = this
                }
            } else {
                // The scroll view has no final position yet, so the margin is computed after its
                // next layout pass.
                binding.scrollView.doOnNextLayout {
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topMargin = binding.bg.height - binding.scrollView.pointOnScreen.y
                        binding.contentLayout.layoutParams = this
                    }
                }
            }
        } else {
            // The background has no height yet, so the computation waits for its first layout
            // change and then repeats the same scroll-view check.
            binding.bg.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.let {
                        // Removing the listener first makes the margin be set once instead of on
                        // every later relayout.
                        it!!.removeOnLayoutChangeListener(this)
                        if (binding.scrollView.isLaidOut && !binding.scrollView.isLayoutRequested) {
                            (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topMargin = binding.bg.height - binding.scrollView.pointOnScreen.y
                                binding.contentLayout.layoutParams = this
                            }
                        } else {
                            binding.scrollView.doOnNextLayout {
                                (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    topMargin = binding.bg.height - binding.scrollView.pointOnScreen.y
                                    binding.contentLayout.layoutParams = this
                                }
                            }
                        }
                    }
                }
            })
        }

        // Lets the window draw its own bar backgrounds with a transparent status bar and
        // translucent navigation bar, which is why insets are applied as margins above.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT

        // Each emission rerenders the whole screen through render.
        viewModel.contents.observe(this, Observer {
            render(it)
        })

        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        // Starts the load whose results reach render and renderError through the observers above.
        viewModel.getContents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 605 is the request code used for PaymentMethodActivity in render. On RESULT_OK the
            // caller gets the same data and this screen closes; any other result leaves the user
            // here.
            605 -> when (resultCode) {
                RESULT_OK -> {
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    /**
     * Runs once per contents emission, so adapters and layout managers are set again each time.
     */
    fun render(contents: PaxelinClubContents) {
        //render benefit list
        binding.rvBenefit.apply {
            adapter = adapterBenefitContents
            layoutManager =
                LinearLayoutManager(this@PaxelinClubLanding, RecyclerView.VERTICAL, false)
        }

        contents.benefitContent?.let {
            // A null benefitContent keeps the previous list. The language falls back to "id" when
            // user data or its language is missing.
            adapterBenefitContents.updateBenefitList(it.toMutableList(), viewModel.userData?.language ?: "id")
        }

        binding.planView.run {
            adapter = planRecycleAdapter
            layoutManager =
                LinearLayoutManager(this@PaxelinClubLanding, RecyclerView.HORIZONTAL, false)
        }

        // Prevents repeated renders from stacking margin decorations on the plan list.
        if (binding.planView.itemDecorationCount == 0) {
            binding.planView.addItemDecoration(
                MarginRecyclerViewDecorator(
                    15.px,
                    0.px
                )
            )
        }

        //render plan list
        contents.optionPlan?.let {
            planRecycleAdapter.setPlanList(
                it, viewModel.userData?.language ?: "id",
                plan
            )
        }

        // A true flag means a plan's info was tapped, which opens the info dialog.
        planRecycleAdapter.infoIsClick.observe(this) {
            if (it) {
                val paxelinClubDialog = PaxelinClubInfoDialog()
                paxelinClubDialog.show(supportFragmentManager,"paxelinClubinfoDialog")
            }
        }

        planRecycleAdapter.selectedPlan.observe(this, Observer {
            // Signed-in users go straight to payment. Signed-out users get the bottom sheet, and
            // the selected plan stays in the adapter for the deep link.
            if (it) {
                if (viewModel.isSignIn()) {
                    // Built before the view model fields are set; it reads the selected plan
                    // string and price straight from the adapter.
                    val paymentSummary = buildRequestMembership()
                    viewModel.selectedPlan = planRecycleAdapter.selectedPlanString
                    viewModel.price = planRecycleAdapter.price
                    // Passes the request to the payment screen as JSON; its result comes back
                    // through onActivityResult under 605.
                    navigateForResultTo(
                        605,
                        Intent(this, PaymentMethodActivity::class.java).apply {
                            putExtra("comeFrom", "PAXELINCLUB")
                            putExtra("serviceType", "PAXELINCLUB")
                            putExtra("paymentSummary", Gson().toJson(paymentSummary))
                        }
                    )

                    // event
                    Analytics.recordEvent(
                        this,
                        "Select Subscription Plan",
                        hashMapOf(
                            "Subscription Type" to viewModel.selectedPlan.capitalize(),
                            "Subscription Price" to viewModel.price
                        )

                    )

                } else {
                    // display sign in sign up bottom sheet
                    callSignInOrSignUpBtmSheet()
                }

            }
        })

        // Scroll to gold plan
        val scrollTo = Math.max(
            planRecycleAdapter.item.indexOfFirst {
                // Case-insensitive match. indexOfFirst returns -1 when nothing matches and
                // Math.max clamps that to 0, so [Silver, Gold Plus] gives 1 and [Silver, Bronze]
                // gives 0.
                it.planName.contains(
                    "gold",
                    true
                )
            },
            0
        ) // 0 if not found

        // item is the adapter's current list, so a null optionPlan scrolls within the previously
        // set plans.
        binding.planView.scrollToPosition(scrollTo)

        // Highlights the dot at the same index the list was scrolled to.
        renderDots(scrollTo)

        // Opens the help page in the in-app browser, with the URL adjusted to the user's language.
        binding.questionBtn.setOnSingleClickListener {
            navigateTo(Intent(this@PaxelinClubLanding, InAppBrowserActivity::class.java).apply {
                putExtra(
                    "feed_url",
                    ConfigKeys.helpAndSupportPaxelinClub().changeLanguage(
                        viewModel.userData?.language
                    )
                )
            })
        }

        // Builds a sentence from plain text, a bold tappable span that opens the terms page in the
        // in-app browser, and more plain text.
        val text = EasySpannableString.Builder(this)
            .appendStringDefault(R.string.paxelinclub_term_1)
            .appendSpace()
            .appendStringBold(R.string.paxelinclub_term_2, R.color.colorPrimary
            ) {
                val url = ConfigKeys.termAndConditionPaxelinClub().changeLanguage(
                    viewModel.userData?.language
                )

                navigateTo(Intent(this@PaxelinClubLanding, InAppBrowserActivity::class.java).apply {
                    putExtra("feed_url", url)
                })
            }
            .appendSpace()
            .appendStringDefault(R.string.paxelinclub_term_3)
            .build()

        binding.textTermCondition.text = text.stringBuilder
        // Clickable spans only receive taps with LinkMovementMethod; the transparent highlight
        // hides the press colour.
        binding.textTermCondition.movementMethod = LinkMovementMethod.getInstance()
        binding.textTermCondition.highlightColor = Color.TRANSPARENT

        val contactUs = EasySpannableString.Builder(this)
            .appendStringDefault(R.string.paxelinclub_contact_1)
            .appendSpace()
            .also {
                // Only the chat bot branch passes a click action. Tapping it opens chat for
                // signed-in users and shows the sign-in sheet for everyone else.
                if (viewModel.enableChatBot) {
                    it.appendStringBold(
                        R.string.contact_hera,
                        R.color.colorPrimary
                    ) {

                        if (viewModel.isSignIn()) {
                            val ymUtil = YMChatUtils(this)
                            ymUtil.openChat()
                        } else {
                            // display sign in sign up bottom sheet
                            callSignInOrSignUpBtmSheet()
                        }
                    }

                } else {
                    it.appendStringBold(
                        R.string.contact_customer_emplathy,
                        R.color.colorPrimary
                    )
                }
            }
            .appendSpace()
            .appendStringDefault(R.string.paxelinclub_contact_2)
            .build()

        binding.textContactUs.text = contactUs.stringBuilder
        binding.textContactUs.movementMethod = LinkMovementMethod.getInstance()
        binding.textContactUs.highlightColor = Color.TRANSPARENT

    }

    /**
     * Builds one dot per plan item, highlights the dot at position, then installs a scroll
     * listener that moves the highlight whenever scrolling stops.
     */
    private fun renderDots(position: Int) {
        val viewPagerCount = planRecycleAdapter.itemCount
        // The array length and every loop use itemCount, so the indices stay in range unless the
        // adapter's count changes later.
        val dots = arrayOfNulls<ImageView>(viewPagerCount)

        binding.dotsLayout.removeAllViews()
        for (i in 0 until planRecycleAdapter.itemCount) {
            dots[i] = ImageView(this)
            dots[i]?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dot_softgray))

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Margins are raw pixels, not converted with px like the plan decoration.
            params.setMargins(2, 0, 2, 0)

            binding.dotsLayout.addView(dots[i], params)
        }

        if (viewPagerCount != 0) {
            dots[0]?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.dot_round_primary
                )
            )
        }
        for (i in 0 until planRecycleAdapter.itemCount) {
            dots[i]?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dot_softgray))
        }
        // getOrNull leaves every dot grey when position is outside the list.
        dots.getOrNull(position)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.dot_round_primary
            )
        )
        // Drops the listener from the previous render, which captured the previous dots array.
        dotsScrollListener?.let { binding.planView.removeOnScrollListener(it) }
        binding.planView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {

                    // Updating only at idle moves the highlight once per settled scroll or fling.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        var currentVisiblePosition =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                        // visible, for example when two cards are each half on screen. The value
                        // is clamped so the first dot lights up.
                        if (currentVisiblePosition < 0) {
                            currentVisiblePosition = 0
                        }

                        for (i in 0 until planRecycleAdapter.itemCount) {
                            dots[i]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@PaxelinClubLanding,
                                    R.drawable.dot_softgray
                                )
                            )
                        }
                        // Indexes the dots array captured from this call, which matches the
                        // adapter size at the time renderDots ran.
                        dots[currentVisiblePosition]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@PaxelinClubLanding,
                                R.drawable.dot_round_primary
                            )
                        )

                    }
                }
            }
        }.also { dotsScrollListener = it })
    }

    /**
     * Internet errors open a dedicated screen for result 2212, which this class's onActivityResult
     * does not act on. Other errors show an alert with an empty message when none is given.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            else -> {
                showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.close)
                )
            }
        }
    }

    /**
     * Requests the sheet text again, inflates the sheet, and fills its description with the view
     * model's current value.
     */
    fun callSignInOrSignUpBtmSheet() {
        viewModel.getSignInSignUpBtmSheetContentText()
        signInOrSignUpBtmSheetDialog = renderBottomSheet(
            R.layout.template_loginreg_btmsheet
        )
        val dataRevampSignInUpContentText = viewModel.dataRevampSignInUpContentText
        signInOrSignUpBtmSheetDialog?.findViewById<TextView>(R.id.dtvDescRevampBtmSheet)
            ?.setText(
                dataRevampSignInUpContentText
            )
        // Sign-up records a page view, closes the sheet, stores a deep link back to this page, and
        // then opens login.
        signInOrSignUpBtmSheetDialog?.findViewById<Button>(R.id.btnSignMeUp)?.setOnClickListener {

            //event
            Analytics.recordEvent(
                this,
                "Page View",
                hashMapOf(
                    "App Version" to Analytics.getUserAppVersion(),
                    "Page Title" to "Dialogue Page 1 (Login Required)"
                )
            )

            signInOrSignUpBtmSheetDialog?.dismiss()

            val deepLinkUri = if (planRecycleAdapter.selectedPlanString.isNotEmpty()) {
                "paxel://paxelinclub?plan=${planRecycleAdapter.selectedPlanString}"
            } else {
                "paxel://paxelinclub"
            }
            val bundle = Bundle().apply {
                putBoolean("is_deep_link_flag", true)
                putString("deep_link_uri", deepLinkUri)
            }
            // The bundle, with is_deep_link_flag set, goes to saveBranchData before the login page
            // opens.
            viewModel.saveBranchData(bundle)

            gotToLoginPage()
        }
    }

    /**
     * The request carries the plan price as estimatedShippingCost, the selected plan, a fixed
     * PAXELINCLUB service type, and the card payment code as costType.
     */
    private fun buildRequestMembership() = CreateShipmentRequest(estimatedShippingCost = planRecycleAdapter.price).apply {
        transactionCode = viewModel.getTransactionCode()
        selectedPlan = planRecycleAdapter.selectedPlanString
        shipmentServiceType = "PAXELINCLUB"
        costType = selectedPaymentMethod
    }

}
