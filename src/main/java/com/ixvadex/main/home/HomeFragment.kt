/*
 * Runs the home screen inside MainActivity. It inflates the layout, attaches adapters to several
 * RecyclerViews, and asks the shared MainViewModel for menu buttons, click-to-buy products and
 * four article feeds. Results come back through LiveData observers bound to viewLifecycleOwner.
 * These observers show or hide sections, stop the pull-to-refresh spinner and send taps to other
 * screens or deep links. Most branches check the view model's sign-in state to choose between
 * member screens, guest flows and the sign-in sheet. onActivityCreated must run before anything
 * else, because it assigns mainViewModel and parentActivity, which every listener, onResume and
 * onActivityResult read.
 */
package com.ixvadex.main.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseActivity
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DraggableListener
import com.ixvadex.component.DraggableView
import com.ixvadex.component.Journey
import com.ixvadex.data.model.Article
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.settings.FloatingButton
import com.ixvadex.data.source.Prefs
import com.ixvadex.decorator.GridItemDecoration
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showInAppDeeplinkDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.main.MainActivity
import com.ixvadex.main.MainViewModel
import com.ixvadex.main.R
import com.ixvadex.main.ScrollType
import com.ixvadex.main.morearticle.MoreArticleActivity
import com.ixvadex.main.serviceselector.ServiceSelectorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity
import com.ixvadex.pages.paxelinClub.PaxelinClubLanding
import com.ixvadex.pages.paxelinClub.PaxelinClubMember
import com.ixvadex.utils.DateUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * Fragment for the home screen. The adapters are created with the fragment and outlive any one
 * view. The views, observers and listeners are rebuilt against each new view lifecycle, and two
 * owner fields stop observers from being registered twice for the same lifecycle.
 */
@Suppress("DEPRECATION")
class HomeFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Stays null until initListView creates it, so any call made through ?. before then does
     * nothing. A fresh adapter replaces it each time the view is rebuilt.
     */
    private var quickShipmentAdapter: QuickShipmentAdapter? = null
    /**
     * Kept across view rebuilds. initListView reattaches it to the new grid and sets its language
     * and click handler again.
     */
    private val homeButtonAdapter = HomeButtonAdapter()
    private val clickToBuyAdapter = ClickToBuyAdapter()
    /**
     * The four feeds use separate FeedAdapter instances, so each keeps its own items.
     * getArticlePosition relies on this to look an article up in the list it was shown in.
     */
    private val highlightAdapter = FeedAdapter()
    private val antarkanKebaikanAdapter = FeedAdapter()
    private val newsAdapter = FeedAdapter()
    private val promoAdapter = FeedAdapter()

    var tutorialFlow: List<Journey> = ArrayList()

    /**
     * Cleared after the first Homepage event. Because only a new fragment instance resets it, that
     * event is recorded once per instance and not on every resume.
     */
    private var isShowInAppHome = true

    private lateinit var parentActivity: MainActivity

    private lateinit var mainViewModel: MainViewModel
    private lateinit var newsLayoutManager: LinearLayoutManager

    private lateinit var floatingView: DraggableView<ConstraintLayout>
    /**
     * Measured in raw screen pixels, since it is compared with differences of rawX/rawY. The test
     * is strict, so a move of exactly 10 px still counts as a tap.
     */
    private val floatingViewTouchThreshold = 10
    /**
     * Set by ACTION_MOVE once the finger passes the threshold. Only ACTION_DOWN and
     * setupFloatingButton reset it to false.
     */
    private var isFloatingViewDragged = false
    /**
     * The touch-down point in screen coordinates, which each later move is compared against.
     */
    private var floatingViewStartX = 0f
    private var floatingViewStartY = 0f
    /**
     * Remembers which view lifecycle already has the profile-pushing userCredit observer, so
     * onResume and pull-to-refresh add it only once per view.
     */
    private var creditProfileOwner: LifecycleOwner? = null
    /**
     * Same guard as creditProfileOwner, but for the isLoading observer added on the first
     * click-to-buy tap.
     */
    private var loadingOwner: LifecycleOwner? = null
    /**
     * The latest reward-badge count. It stays null until the first badge event, and the promo
     * click handler then treats it as 0.
     */
    private var rewardBadgeCount: Int? = null
    /**
     * Kept so onDestroyView can detach the scroll listener and drop the reference.
     */
    private var scrollMenuListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Koin's getSharedViewModel scopes the view model to the host activity, so this fragment
        // and MainActivity work on the same instance and its LiveData.
        mainViewModel = getSharedViewModel()
        // Signed-out users: both club entry points open the landing screen with no result
        // expected, and neither depends on membership data.
        if (!mainViewModel.isSignIn()) {
            this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubBtn).setOnClickListener {
                val intent = Intent(context, PaxelinClubLanding::class.java)
                parentActivity.navigateTo(intent)
                context?.let { it1 ->
                    Analytics.recordEvent(
                        it1,
                        "Paxelin Club Button"
                    )
                }
            }
            this.requireView().findViewById<LinearLayout>(R.id.paxelinClubJoin).setOnClickListener {
                val intent = Intent(context, PaxelinClubLanding::class.java)
                parentActivity.navigateTo(intent)
                context?.let { it1 ->
                    Analytics.recordEvent(
                        it1,
                        "Paxelin Club Button"
                    )
                }
            }
        } else {
            // Signed-in users: the membership state is evaluated again on every emission, and the
            // click targets and labels are replaced to match it.
            mainViewModel.observablePaxelinClub.observe(viewLifecycleOwner, Observer {
                val now = Date()
                val dateUtils = DateUtils()
                // Missing validUntil falls back to a fixed timestamp string. If parsing fails,
                // validUntil becomes now, so the date label then shows today.
                val strValidUntil = it.paxelinClub?.validUntil ?: "0001-01-01T00:00:00Z"
                var validUntil = dateUtils.stringToDateTime(strValidUntil)
                if(validUntil == null){
                    validUntil = now
                }
                val dateUtilies = DateUtils(requireContext())
                // Formats as two-digit day, two-digit month and four-digit year, separated by
                // slashes, for the planDate label below.
                var stringValidUntil = dateUtilies.dateToString(validUntil, "dd/MM/yyyy")
                // Midnight at the start of today in the device time zone. Milliseconds are not
                // cleared, so todayDate keeps the current millisecond fraction.
                val today = Calendar.getInstance()
                today.set(Calendar.HOUR_OF_DAY, 0)
                today.set(Calendar.MINUTE, 0)
                today.set(Calendar.SECOND, 0)
                val todayDate = today.time
                // Non-member if the expiry is before the start of today, or validUntil or
                // membership is null or empty. For example, an expiry of 23:00 yesterday gives a
                // negative difference and takes this branch, while 08:00 today gives a positive
                // one and counts as a member.
                if( validUntil.time - todayDate.time < 0 || it.paxelinClub?.validUntil.isNullOrEmpty() || it.paxelinClub?.membership.isNullOrEmpty()) {
                    this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubBtn).setOnClickListener {
                        val intent = Intent(context, PaxelinClubLanding::class.java)
                        // Opened for REQUEST_PAXEL_IN_CLUB. This fragment's onActivityResult only
                        // acts on CREATE_SHIPMENT, so it does nothing with this result.
                        parentActivity.navigateForResultTo(Constants.REQUEST_PAXEL_IN_CLUB, intent)
                        context?.let { it1 ->
                            Analytics.recordEvent(
                                it1,
                                "Paxelin Club Button"
                            )
                        }
                    }
                    this.requireView().findViewById<LinearLayout>(R.id.paxelinClubJoin).setOnClickListener {
                        val intent = Intent(context, PaxelinClubLanding::class.java)
                        parentActivity.navigateForResultTo(Constants.REQUEST_PAXEL_IN_CLUB, intent)
                        context?.let { it1 ->
                            Analytics.recordEvent(
                                it1,
                                "Paxelin Club Button"
                            )
                        }
                    }
                } else {
                    // A non-empty displayName is shown upper-cased in the default locale.
                    // Otherwise the label is GOLD when membership contains "gold" in any case (for
                    // example "Gold Plus"), and SILVER for anything else.
                    this.requireView().findViewById<TextView>(R.id.planType).text = if (it.paxelinClub?.displayName?.isNotEmpty() == true) {
                        it.paxelinClub?.displayName?.uppercase(Locale.getDefault())
                    } else {
                        val isBronze = it.paxelinClub?.membership?.contains("gold", ignoreCase = true) == true
                        if (isBronze) {
                            "GOLD"
                        } else {
                            "SILVER"
                        }
                    }
                    // The star icon follows the same "gold" substring rule as the fallback label,
                    // even when a displayName was shown.
                    val isBronze = it.paxelinClub?.membership?.contains("gold", ignoreCase = true) == true
                    if (isBronze) {
                        Glide.with(this)
                            .load(com.ixvadex.R.drawable.ic_paxelinclub_star_gold)
                            .into(this.requireView().findViewById(R.id.imageButton))
                    }
                    else {
                        Glide.with(this)
                            .load(com.ixvadex.R.drawable.ic_paxelinclub_star_silver)
                            .into(this.requireView().findViewById(R.id.imageButton))
                    }
                    // On the member path, only paxelClubBtn gets a new listener, and it opens the
                    // member screen. paxelinClubJoin keeps whatever listener it already had.
                    this.requireView().findViewById<TextView>(R.id.planDate).text = getString(com.ixvadex.R.string.valid_thru) + " " + stringValidUntil
                    this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubBtn).setOnClickListener {
                        val intent = Intent(context, PaxelinClubMember::class.java)
                        parentActivity.navigateTo(intent)
                        context?.let { it1 ->
                            Analytics.recordEvent(
                                it1,
                                "Paxelin Club Button"
                            )
                        }
                    }
                }
            })
        }
        // handleViewModel assigns parentActivity, which the click lambdas set up here read when
        // they fire. LiveData hands its latest value to an observer when it becomes active, so
        // registering observers in handleObservable after firing the requests still shows results
        // that arrived first.
        handleViewModel()
        initListView()
        handleActionButton()
        mainViewModel.initListHomeButton()
        mainViewModel.checkActiveService()
        getInitialArticle()
        getInitialClickToBuy()
        handleObservable()
        handleOnScrollMenu()
        // The credit panel is made visible only for signed-in users. Nothing here hides it for
        // other users.
        if (mainViewModel.isSignIn()) {
            showCredit()
        }

        // The reward screen is looked up by class name at run time. Class.forName throws
        // ClassNotFoundException if that class is not on the class path.
        this.requireView().findViewById<TextView>(R.id.buttonPromo).setOnClickListener {
            if (mainViewModel.isSignIn()) {
                mainViewModel.recordEvent(requireActivity().applicationContext, "My Reward", hashMapOf())
                val intent = Intent(
                    requireContext(),
                    Class.forName("com.ixvadex.reward.RewardActivity")
                )
                intent.putExtra("from", "account")
                parentActivity.navigateTo(intent)
            } else {
                parentActivity.callSignInOrSignUpBtmSheet()
            }
        }

        setupPullRefresh()
        setupArticle()
        setupFloatingButton()
        // Records the share event with its source, then hands the share itself to the view model.
        this.requireView().findViewById<TextView>(R.id.buttonReferral).setOnClickListener {
            val props: HashMap<String, Any> = hashMapOf(
                "Share Source" to "Homepage"
            )
            Analytics.recordEvent(requireActivity().applicationContext, "Share Referral Code", props)
            mainViewModel.onShareButtonClicked()
        }
    }

    /**
     * Always starts hidden with the drag flag cleared. The button only appears when the view model
     * emits on observableShowFloatingButton, and only signed-in users trigger that request.
     */
    private fun setupFloatingButton() {
        this.requireView().findViewById<ConstraintLayout>(R.id.floatingBtn).gone()
        isFloatingViewDragged = false

        if (mainViewModel.isSignIn()) mainViewModel.floatingButtonSetup()
    }

    private fun showFloatingButtonWithImageUrl(data: FloatingButton) {
        // An empty imageUrl leaves the button hidden from setup and does not build floatingView.
        if (data.imageUrl.isEmpty()) return

        this.requireView().findViewById<ConstraintLayout>(R.id.floatingBtn).visible()

        Glide.with(requireContext())
            .load(data.imageUrl)
            .into(this.requireView().findViewById(R.id.imgFloating))

        // A new DraggableView is built on each emission and replaces floatingView. The close
        // handler hides the instance stored at that moment.
        floatingView = DraggableView.Builder(this.requireView().findViewById<ConstraintLayout>(R.id.floatingBtn))
            .setAnimated(true)
            .setStickyMode(DraggableView.Mode.STICKY_X)
            .setListener(object : DraggableListener {
                override fun onPositionChanged(v: View, event: MotionEvent) {
                    // Works out tap versus drag itself: down records the origin, move marks a drag
                    // past the threshold, and up treats the release as a tap only if no drag
                    // happened.
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            // Screen coordinates are used, so the start point and later moves
                            // share the same origin even while the view follows the finger.
                            floatingViewStartX = event.rawX
                            floatingViewStartY = event.rawY
                            isFloatingViewDragged = false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Either axis alone is enough. For example, a 12 px horizontal move
                            // with no vertical move is a drag.
                            if (abs(floatingViewStartX - event.rawX) > floatingViewTouchThreshold ||
                                abs(floatingViewStartY - event.rawY) > floatingViewTouchThreshold) {
                                isFloatingViewDragged = true
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            // A release without dragging counts as a tap on the child under the finger
                            if (!isFloatingViewDragged) {
                                // Walks the children from last to first, so the child added last
                                // wins when bounds overlap. Event coordinates are compared with
                                // each child's left/top/right/bottom, and the edges are exclusive,
                                // so a point exactly on a border hits nothing.
                                for (i in this@HomeFragment.requireView().findViewById<ConstraintLayout>(R.id.floatingBtn).childCount - 1 downTo 0) {
                                    val view = this@HomeFragment.requireView().findViewById<ConstraintLayout>(R.id.floatingBtn).getChildAt(i) ?: continue
                                    if (event.x > view.left && event.x < view.right && event.y > view.top && event.y < view.bottom) {
                                        when (view.id) {
                                            R.id.btnFloatingClose -> {
                                                floatingView.hide()
                                            }
                                            R.id.imageButtonFloating -> {
                                                // Only a non-empty URL with type "deeplink" or
                                                // "webview" navigates and records an event. Any
                                                // other type, or an empty URL, does nothing.
                                                if (data.url.isNotEmpty() && data.urlType == "deeplink") {
                                                    navigateToFloatingButtonDeeplink(data.url)
                                                    recordFloatingButtonEvent(data)
                                                } else if (data.url.isNotEmpty() && data.urlType == "webview") {
                                                    navigateToFloatingButtonWebview(data.url)
                                                    recordFloatingButtonEvent(data)
                                                }
                                            }
                                        }
                                        // Stops at the first child hit, so one release triggers at
                                        // most one action.
                                        break
                                    }
                                }
                            }
                            // Set after every release, so the flag stays set until the next
                            // ACTION_DOWN clears it.
                            isFloatingViewDragged = true
                        }
                    }
                }
            })
            .build()
    }

    /**
     * Opens a floating-button deep link. Strings that fail isValidUrl are ignored without any
     * feedback.
     */
    private fun navigateToFloatingButtonDeeplink(deeplink: String) {
        if (deeplink.isValidUrl()) {
            // Case-insensitive substring match anywhere in the string. The app scheme or any
            // listed link host goes to the in-app deep-link handler, and everything else goes to
            // the system.
            if (deeplink.contains("paxel://", ignoreCase = true) ||
                deeplink.contains("links.courier.example", ignoreCase = true) ||
                deeplink.contains("links-alternate.courier.example", ignoreCase = true) ||
                deeplink.contains("links-alternate.test.courier.example", ignoreCase = true)
            ) {
                (parentActivity as BaseActivity).callInAppDeeplink(parentActivity, deeplink)
            } else {
                // If no installed app handles ACTION_VIEW for the URI, startActivity throws
                // ActivityNotFoundException. It is caught and only printed, so the tap appears to
                // do nothing.
                try {
                    val deeplinkUri = Uri.parse(deeplink)
                    val intent = Intent(Intent.ACTION_VIEW, deeplinkUri)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Uses the same host and scheme routing as the deep-link variant, but external links open in
     * InAppBrowserActivity with the URL under "feed_url" instead of going to the system.
     */
    private fun navigateToFloatingButtonWebview(link: String) {
        if (link.isValidUrl()) {
            if (link.contains("paxel://", ignoreCase = true) ||
                link.contains("links.courier.example", ignoreCase = true) ||
                link.contains("links-alternate.courier.example", ignoreCase = true) ||
                link.contains("links-alternate.test.courier.example", ignoreCase = true)
            ) {
                (parentActivity as BaseActivity).callInAppDeeplink(parentActivity, link)
            } else {
                try {
                    val intent = Intent(context, InAppBrowserActivity::class.java)
                    intent.putExtra("feed_url", link)
                    (activity as MainActivity).navigateTo(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only non-empty fields become event properties. For example, name "Promo", url "" and urlType
     * "webview" produce just the name and URL-type keys.
     */
    private fun recordFloatingButtonEvent(data: FloatingButton) {
        var map = hashMapOf<String, Any>()
        if (data.name.isNotEmpty()) map["Floating Button Name"] = data.name
        if (data.url.isNotEmpty()) map["URL"] = data.url
        if (data.urlType.isNotEmpty()) map["URL type"] = data.urlType
        if (data.utmSource.isNotEmpty()) map["UTM Source"] = data.utmSource
        if (data.utmMedium.isNotEmpty()) map["UTM Medium"] = data.utmMedium
        if (data.utmCampaign.isNotEmpty()) map["UTM Campaign"] = data.utmCampaign

        mainViewModel.recordEvent(requireActivity().applicationContext, "Floating Button", map)
    }

    /**
     * Signed-in refreshes reload addresses, balance, rewards and profile, and push credit data to
     * the analytics profile. Every refresh reloads articles and click-to-buy. The spinner stops
     * when one of the feed observers in handleObservable or handleQuickShipment fires.
     */
    private fun setupPullRefresh() {
        this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).setColorSchemeResources(
            com.ixvadex.R.color.colorPrimary,
            com.ixvadex.R.color.colorAccent
        )

        this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).setOnRefreshListener {
            if (mainViewModel.isSignIn()) {
                mainViewModel.getQuickShipmentAddress()
                mainViewModel.updateBalance()
                mainViewModel.getUnScratchRewards()
                mainViewModel.getUserDataCloud()
                // Registers the profile observer only if this view lifecycle has none yet. After
                // the view is recreated, the new owner differs and one observer is added again.
                if (creditProfileOwner != viewLifecycleOwner) mainViewModel.userCredit.observe(viewLifecycleOwner) {
                    var map = hashMapOf<String, Any>()
                    map["Balance"] = it?.balance ?: 0
                    // A null promoBalance is sent as 0, and a missing formatted balance as the
                    // literal "Rp. 0".
                    map["Promo Balance"] = if (it?.promoBalance != null) it?.promoBalance!! else 0
                    map["Top Up Balance"] = it?.topUpBalance ?: 0
                    map["Paxel Credit Balance"] = it?.balanceFormatIDR ?: "Rp. 0"

                    Analytics.pushProfile(requireActivity().applicationContext, map)
                }
                creditProfileOwner = viewLifecycleOwner
            }

            getInitialArticle()
            getInitialClickToBuy()
        }
    }

    private fun setupArticle() {
        // When scrolling changes state and the last visible position plus one equals the item
        // count, the listener removes itself. For example, with 5 items and position 4 visible, 5
        // == 5 and it detaches. If the layout manager is null, itemCount is null and never
        // matches.
        this.requireView().findViewById<RecyclerView>(R.id.recycleViewNews).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = recyclerView.layoutManager?.itemCount
                val lastItemCount = newsLayoutManager.findLastVisibleItemPosition() + 1
                if (itemCount == lastItemCount) {
                    this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.recycleViewNews).removeOnScrollListener(this)
                }
            }
        })

        // Each "see all" button passes a type string that matches the category used for that feed
        // in getInitialArticle.
        this.requireView().findViewById<Button>(R.id.buttonSeeAllNews).setOnClickListener {
            val intent = Intent(requireContext(), MoreArticleActivity::class.java)
            intent.putExtra("type", "news")

            parentActivity.navigateTo(intent)
        }

        this.requireView().findViewById<Button>(R.id.buttonSeeAllPromo).setOnClickListener {
            val intent = Intent(requireContext(), MoreArticleActivity::class.java)
            intent.putExtra("type", "promo")

            parentActivity.navigateTo(intent)
        }

        this.requireView().findViewById<Button>(R.id.buttonSeeAllAntarkanKebaikan).setOnClickListener {
            val intent = Intent(requireContext(), MoreArticleActivity::class.java)
            intent.putExtra("type", "antarkankebaikan")

            parentActivity.navigateTo(intent)
        }

        // Signed-in users get the configured see-all deep-link dialog, and others get the sign-in
        // sheet. The event is recorded in both cases, with the sign-in state as a property.
        this.requireView().findViewById<Button>(R.id.btnSeeAllC2B).setOnClickListener {
            if (mainViewModel.isSignIn()) {
                parentActivity.showInAppDeeplinkDialog(ConfigKeys.click2BuySeeAll())
            } else {
                parentActivity.callSignInOrSignUpBtmSheet()
            }
            var map = hashMapOf<String, Any>()
            map["Login"] = mainViewModel.isSignIn()

            context?.let { it1 -> Analytics.recordEvent(it1,"See All Button On PaxelMarket Product", map) }
        }
    }

    /**
     * Requests the first page of six products, oldest first by created_at.
     */
    private fun getInitialClickToBuy(){
        val payload = FilterPayload(
            sort_type = "asc",
            sort_by = "created_at",
            page = 1,
            limit = 6
        )
        mainViewModel.getClickToBuyProduct(payload)
    }

    /**
     * Fires four independent requests. Three use a single category with "publish" or "highlight"
     * status, sorted by per-category order. The fourth has no category, asks only for "highlight"
     * items and sorts by highlight order. The second argument labels which feed each request is
     * for.
     */
    private fun getInitialArticle() {
        val newsFilter = FilterArticle(
            categories = listOf("news"),
            status = listOf("publish", "highlight"),
            sort_by = "order_for_category",
            sort_type = "asc"
        )
        getArticle(newsFilter, "news")

        val promoFilter = FilterArticle(
            categories = listOf("promo"),
            status = listOf("publish", "highlight"),
            sort_by = "order_for_category",
            sort_type = "asc"
        )
        getArticle(promoFilter, "promo")

        val antarkanKebaikanFilter = FilterArticle(
            categories = listOf("antarkankebaikan"),
            status = listOf("publish", "highlight"),
            sort_by = "order_for_category",
            sort_type = "asc"
        )
        getArticle(antarkanKebaikanFilter, "antarkankebaikan")

        val highlightFilter = FilterArticle(
            status = listOf("highlight"),
            sort_by = "order_for_highlight",
            sort_type = "asc"
        )
        getArticle(highlightFilter, "highlight")
    }

    private fun handleViewModel() {
        // The cast throws ClassCastException if the host activity is not MainActivity.
        parentActivity = activity as MainActivity
    }

    /**
     * Starts the promo animation only when it is not already playing, so repeated calls from
     * onResume and the observers do not restart it.
     */
    fun animatePromo() {
        if (!requireView().findViewById<LottieAnimationView>(R.id.buttonPromoAnim).isAnimating){
            requireView().findViewById<LottieAnimationView>(R.id.buttonPromoAnim).playAnimation()
        }
    }

    private fun handleObservable() {
        // Each badge event stores the count for the promo click analytics. A positive count picks
        // the notification variant of the promo button from the view model's current values. If
        // that value is still null, nothing changes.
        mainViewModel.showBadgeMyReward.observe(viewLifecycleOwner, EventObserver { totalNotification ->
            rewardBadgeCount = totalNotification
            if (mainViewModel.isSignIn()) {
                val promoButton = if (totalNotification > 0) {
                    mainViewModel.observablePromoWithNotifButton.value
                } else {
                    mainViewModel.observablePromoButton.value
                }

                promoButton?.let { promoData ->
                    requireView().findViewById<LottieAnimationView>(R.id.buttonPromoAnim)
                        .setAnimationFromUrl(promoData.imageUrl)

                    val btnPromoNotifCount = this.requireView().findViewById<TextView>(R.id.textButtonPromoCount)
                    // The numeric badge text is hidden in both cases. The notification is shown
                    // only through the chosen animation.
                    btnPromoNotifCount.gone()

                    animatePromo()
                }
            }
        })

        mainViewModel.observableHomeMenu.observe(viewLifecycleOwner) {
            // Uses mainViewModel.homeMenu rather than the emitted value, so the adapter always
            // receives the view model's current list.
            homeButtonAdapter.notifyDataSetChanged(mainViewModel.homeMenu)
        }

        // The event is a pair. A false first value sends the user straight to shipment creation,
        // and a true one opens the service selector with the service list in the second value.
        // Signed-out users get the guest flow when it is enabled, otherwise the login screen.
        mainViewModel.openServiceSelectorEvent.observe(viewLifecycleOwner) {
            val props: HashMap<String, Any> = hashMapOf()
            if (!it.first) {
                val fragmentActivity = requireActivity()
                if (mainViewModel.isSignIn()) {
                    props["Login"] = true
                    val intent = Intent(
                        context,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    )
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                } else {
                    // Guest flow: records the login-selection choice as "continue as guest", then
                    // opens shipment creation with "as_guest" set.
                    if (mainViewModel.guestShipmentEnabled) {
                        props["Login"] = false
                        var promoProps: HashMap<String, Any> = hashMapOf(
                            "Continue as a guest" to true,
                            "Login to continue" to false
                        )
                        mainViewModel.recordEvent(requireActivity().applicationContext, "Login Selection Page", promoProps)
                        val intent = Intent(
                            context,
                            Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                        )
                        intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                        intent.putExtra("as_guest", true)
                        activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    } else {
                        props["Login"] = false
                        ModuleNavigator().navigate(
                            fragmentActivity as AppCompatActivity,
                            "com.ixvadex.auth.login.LoginActivity"
                        )
                    }
                }
            } else {
                if (mainViewModel.isSignIn()) {
                    props["Login"] = true
                    val intent = Intent(context, ServiceSelectorActivity::class.java)
                    // The services are serialized to a JSON string with Gson, along with the
                    // sign-in flag and current home type.
                    intent.putExtra("services", Gson().toJson(it.second))
                    intent.putExtra("signIn", mainViewModel.isSignIn())
                    intent.putExtra("homeType", mainViewModel.currentType)
                    activity?.navigateForResultTo(Constants.SERVICE_SELECTOR, intent)
                } else {
                    if (mainViewModel.guestShipmentEnabled) {
                        props["Login"] = false
                        var promoProps: HashMap<String, Any> = hashMapOf(
                            "Continue as a guest" to true,
                            "Login to continue" to false
                        )
                        mainViewModel.recordEvent(requireActivity().applicationContext, "Login Selection Page", promoProps)
                        val intent = Intent(
                            context,
                            Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                        )
                        intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                        intent.putExtra("as_guest", true)
                        activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    } else {
                        props["Login"] = false
                        val navigator = ModuleNavigator()
                        navigator.navigate(
                            parentActivity,
                            "com.ixvadex.auth.login.LoginActivity"
                        )
                    }
                }
            }
            // Recorded after every branch, with "Login" always set to the sign-in state of the
            // branch taken.
            mainViewModel.recordEvent(requireActivity().applicationContext,"Create Shipment Button", props, true)
        }

        mainViewModel.userCredit.observe(viewLifecycleOwner) {
            this.requireView().findViewById<TextView>(R.id.balance).text = it?.balanceFormatIDR
        }

        // Shows the section only for a non-empty list, so a later empty result leaves previously
        // shown products visible. The refresh spinner is stopped either way.
        mainViewModel.observableClickToBuy.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                clickToBuyAdapter.notifyDataSetChanged(it)
                val layoutClickToBuy = this.requireView().findViewById<LinearLayout>(R.id.layoutClickToBuy)
                layoutClickToBuy.visible()
            }
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing = false
        }

        mainViewModel.openClickToBuyDetailEvent.observe(
            viewLifecycleOwner,
            Observer {
                // mainViewModel.position was set by the grid tap just before the detail request,
                // so the intent and the event carry the tapped product's order.
                if (it != null) {
                    with(parentActivity) {
                        val intent = Intent(
                            parentActivity,
                            Class.forName("com.ixvadex.market.clicktobuy.ProductDetailActivity")
                        )
                        intent.putExtra("data", it)
                        mainViewModel.position?.let { numb ->
                            intent.putExtra("position", numb.toString())
                        }
                        parentActivity.navigateForResultTo(Constants.ORDER_PRODUCT, intent)
                    }
                    var map = hashMapOf<String, Any>()
                    map["Product Name"] = it.productName
                    // Reports the lower of the two price bounds as the item price.
                    map["Item Price"] = minOf(it.priceMin, it.priceMax)
                    mainViewModel.position?.let { it2 ->
                        map["Product Order"] = it2
                    }
                    map["Vendor Name"] = it.merchantName

                    context?.let { it1 -> Analytics.recordEvent(it1, "Click PaxelMarket Product", map) }
                }
            })

        mainViewModel.observableHighlight.observe(viewLifecycleOwner) {
            // Highlights have no see-all button, so only visibility and the spinner are handled
            // here.
            if (!it.results.isNullOrEmpty()) {
                highlightAdapter.notifyDataSetChanged(it.results!!)
                val layoutHighlight = this.requireView().findViewById<LinearLayout>(R.id.layoutHighlight)
                layoutHighlight.visible()
            }
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing = false
        }

        mainViewModel.observablePromo.observe(viewLifecycleOwner) {
            if (!it.results.isNullOrEmpty()) {
                promoAdapter.notifyDataSetChanged(it.results!!)
                val layoutPromo = this.requireView().findViewById<LinearLayout>(R.id.layoutPromo)
                layoutPromo.visible()
            }
            // Hides "see all" once the first response already covers every page. For example,
            // current_page 1 with total_page 1 hides it, while 1 of 3 keeps it.
            if (it.current_page >= it.total_page) {
                val buttonSeeAll = this.requireView().findViewById<Button>(R.id.buttonSeeAllPromo)
                buttonSeeAll.gone()
            }
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing = false
        }

        mainViewModel.observableAntarkanKebaikan.observe(viewLifecycleOwner) {
            if (!it.results.isNullOrEmpty()) {
                antarkanKebaikanAdapter.notifyDataSetChanged(it.results!!)
                val layoutAntarkanKebaikan = this.requireView().findViewById<LinearLayout>(R.id.layoutAntarkanKebaikan)
                layoutAntarkanKebaikan.visible()
            }
            if (it.current_page >= it.total_page) {
                val buttonSeeAll = this.requireView().findViewById<Button>(R.id.buttonSeeAllAntarkanKebaikan)
                buttonSeeAll.gone()
            }
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing = false
        }

        mainViewModel.observableNews.observe(viewLifecycleOwner) {
            if (!it.results.isNullOrEmpty()) {
                newsAdapter.notifyDataSetChanged(it.results!!)
                val layoutNews = this.requireView().findViewById<LinearLayout>(R.id.layoutNews)
                layoutNews.visible()
            }
            if (it.current_page >= it.total_page) {
                val buttonSeeAll = this.requireView().findViewById<Button>(R.id.buttonSeeAllNews)
                buttonSeeAll.gone()
            }
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing = false
        }

        mainViewModel.observableShowFloatingButton.observe(viewLifecycleOwner) {
            showFloatingButtonWithImageUrl(it)
        }

        // With the club enabled, members see the club card and non-members see the join card only
        // when the non-member flag is set. With the club disabled, both cards are hidden. The
        // expiry rule matches the one in onActivityCreated, but reads the stored user rather than
        // the observable.
        mainViewModel.paxelinClubEnabledEvent.observe(viewLifecycleOwner) {
            val user = mainViewModel.getUser()
            if (mainViewModel.paxelinClubEnabled) {
                val now = Date()
                val dateUtils = DateUtils()
                val strValidUntil = user?.paxelinClub?.validUntil ?: "0001-01-01T00:00:00Z"
                val validUntil = dateUtils.stringToDateTime(strValidUntil) ?: now
                val today = Calendar.getInstance()
                today.set(Calendar.HOUR_OF_DAY, 0)
                today.set(Calendar.MINUTE, 0)
                today.set(Calendar.SECOND, 0)
                val todayDate = today.time
                if( validUntil.time - todayDate.time < 0 || user?.paxelinClub?.validUntil.isNullOrEmpty() || user?.paxelinClub?.membership.isNullOrEmpty()) {
                    if (mainViewModel.paxelinClubNonMemberEnabled) {
                        val layoutClub = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClub)
                        layoutClub.gone()
                        val layoutClubNoMember = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubNoMember)
                        layoutClubNoMember.visible()
                    } else {
                        val layoutClub = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClub)
                        layoutClub.gone()
                        val layoutClubNoMember = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubNoMember)
                        layoutClubNoMember.gone()
                    }
                } else {
                    val layoutClub = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClub)
                    layoutClub.visible()
                    val layoutClubNoMember = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubNoMember)
                    layoutClubNoMember.gone()
                }
            } else {
                val layoutClub = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClub)
                layoutClub.gone()
                val layoutClubNoMember = this.requireView().findViewById<ConstraintLayout>(R.id.paxelinClubNoMember)
                layoutClubNoMember.gone()
            }
        }

        mainViewModel.paxelCreditEnabled.observe(viewLifecycleOwner) {
            if(it) {
                this.requireView().findViewById<ImageView>(R.id.imgTopUp).setImageResource(com.ixvadex.R.drawable.ic_plus)
                this.requireView().findViewById<TextView>(R.id.topUpBtn).isVisible = true
            } else {
                this.requireView().findViewById<ImageView>(R.id.imgTopUp).setImageResource(com.ixvadex.R.drawable.ic_arrow_next)
                // isInvisible keeps the button's layout space, so the header does not shift when
                // credit is disabled.
                this.requireView().findViewById<TextView>(R.id.topUpBtn).isInvisible = true
            }
        }

        mainViewModel.observableTitleC2B.observe(viewLifecycleOwner) {
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(it.imageUrl)
                    .into(this.requireView().findViewById(R.id.imageC2B))
            }

            // The English title is shown only when the stored user language is exactly "en". Any
            // other value, including a missing user, shows the Bahasa title.
            if (mainViewModel.getUser()?.language == "en"){
                this.requireView().findViewById<TextView>(R.id.titleC2B).text = it.title
            }else{
                this.requireView().findViewById<TextView>(R.id.titleC2B).text = it.titleBahasa
            }


            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty one.
            this.requireView().findViewById<TextView>(R.id.titleC2B).setTextColor(Color.parseColor(it.color))
        }

        mainViewModel.referralButtonEnabled.observe(viewLifecycleOwner, Observer {
            // Visibility is only updated while signed in. For signed-out users, the button keeps
            // its layout default.
            if (mainViewModel.isSignIn()){
                this.requireView().findViewById<TextView>(R.id.buttonReferral).isVisible = if(it) it else false
            }
        })

        // A non-null promo config shows the animated icon in place of the plain text button. Null
        // restores the text button, whose click listener is set in onActivityCreated.
        mainViewModel.observablePromoButton.observe(viewLifecycleOwner){ data ->
            // The animated promo icon replaces the plain promo button when an icon is configured
            this.requireView().findViewById<LottieAnimationView>(R.id.buttonPromoAnim).isVisible = if (data != null) true else false
            this.requireView().findViewById<TextView>(R.id.buttonPromo).isVisible = if (data != null) false else true


            if (data != null) {
                requireView().findViewById<LottieAnimationView>(R.id.buttonPromoAnim).setAnimationFromUrl(data.imageUrl)
                animatePromo()

                requireView().findViewById<LottieAnimationView>(R.id.buttonPromoAnim).setOnClickListener {
                    if (mainViewModel.isSignIn()) {
                        // Type "url" opens the promo web app without a toolbar, and "deeplink"
                        // goes through the in-app deep-link handler. Any other type navigates
                        // nowhere but still records both events below.
                        if (data.type == "url") {
                            val intent = Intent(requireActivity(), PaxelBrowserActivity::class.java)
                                .putExtra("feed_url", data.deeplink)
                                .putExtra("type", "promo_web_app")
                                .putExtra("toolbarLess", true)
                            parentActivity.navigateTo(intent)
                        } else if (data.type == "deeplink") {
                            (parentActivity as BaseActivity).callInAppDeeplink(parentActivity, data.deeplink)
                        }

                        // A null count, meaning no badge event yet, is treated as 0 and reported
                        // as the normal icon with no badge.
                        val unclaimRewardCount = rewardBadgeCount

                        var map = hashMapOf<String, Any>()
                        map["User has Login"] = true
                        map["Promo Icon Type"] = if ((unclaimRewardCount ?: 0) > 0) "New Notification Icon" else "Normal Icon"

                        mainViewModel.recordEvent(requireActivity().applicationContext, "Promo Web App", map)

                        map = hashMapOf()
                        map["Notification Badge"] = if ((unclaimRewardCount ?: 0) > 0) "Exist" else "Not Exist"
                        map["App Version"] = Analytics.getUserAppVersion()
                        mainViewModel.recordEvent(requireActivity().applicationContext, "Promo Button", map)
                    } else {
                        parentActivity.callSignInOrSignUpBtmSheet()
                    }
                }
            }
        }
    }

    private fun handleQuickShipment() {
        mainViewModel.quickShipmentObservable.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                quickShipmentAdapter?.notifyDataSetChanged(it)
                showQuickShipment()
            }
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing = false
        }
    }

    private fun getArticle(filter: FilterArticle, type: String) {
        mainViewModel.getArticle(filter, type)
    }

    private fun showCredit() {
        this.requireView().findViewById<RelativeLayout>(R.id.layoutCredit).visibility = View.VISIBLE
    }

    private fun showQuickShipment() {
        this.requireView().findViewById<LinearLayout>(R.id.layoutQuickShipment).visibility = View.VISIBLE
    }

    private fun showPromo() {
        this.requireView().findViewById<LinearLayout>(R.id.layoutPromo).visibility = View.VISIBLE
    }

    /**
     * Publishes SCROLL_UP once the scroll offset passes the bottom edge of the home-button grid,
     * and SCROLL_DOWN otherwise. For example, with the grid bottom at 400 px, scrollY 450 gives
     * SCROLL_UP and 380 gives SCROLL_DOWN.
     */
    private fun handleOnScrollMenu() {
        val nestedScrollView = this.requireView().findViewById<NestedScrollView>(R.id.scrollView)
        scrollMenuListener = ViewTreeObserver.OnScrollChangedListener {
            val child: View? = this.requireView().findViewById<NestedScrollView>(R.id.scrollView)?.getChildAt(this.requireView().findViewById<NestedScrollView>(R.id.scrollView).childCount - 1)
            if (child != null) {
                val recyclerHomePageButton = this.requireView().findViewById<RecyclerView>(R.id.recycleViewHomeButton)
                val diff = recyclerHomePageButton.bottom

                // Scrolled past the home menu buttons
                if (this.requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY > diff) {
                    mainViewModel.getOnScrollMenuObservable().value = ScrollType.SCROLL_UP
                } else {
                    mainViewModel.getOnScrollMenuObservable().value = ScrollType.SCROLL_DOWN
                }
            }
        }
        // The listener is registered on the scroll view's ViewTreeObserver and fires on every
        // scroll change in that tree.
        scrollMenuListener?.let { nestedScrollView?.viewTreeObserver?.addOnScrollChangedListener(it) }
    }

    private fun handleActionButton() {
        // Records the top-up event with no properties, then opens the credit screen by class name
        // through ModuleNavigator.
        this.requireView().findViewById<ConstraintLayout>(R.id.creditBtn).setOnClickListener {
            val intent = requireActivity()
            var map = hashMapOf<String, Any>()
            mainViewModel.recordEvent(requireActivity().applicationContext, "Topup page", map)
            ModuleNavigator().navigate(
                intent as AppCompatActivity,
                "com.ixvadex.credit.myCredit.MyCreditActivity"
            )
        }
    }

    private fun initListView() {
        // A new quick-shipment adapter is created on every view build. The single spacingTop
        // decorator is added to several horizontal lists.
        quickShipmentAdapter = QuickShipmentAdapter()
        val space_initial = resources.getDimension(com.ixvadex.R.dimen.space_initial).toInt()
        val space_body = resources.getDimension(com.ixvadex.R.dimen.space_body).toInt()
        val spacingTop = MarginRecyclerViewDecorator(space_initial, space_body)
        // The user's language, with "id" when there is no user or language, is copied into each
        // adapter once at setup.
        homeButtonAdapter.userLanguage = mainViewModel.getUser()?.language ?: "id"
        
        this.requireView().findViewById<RecyclerView>(R.id.recycleViewHomeButton).apply {
            adapter = homeButtonAdapter
            // A four-column grid. Item taps go to MainActivity's menu navigation with the item's
            // deep link.
            layoutManager = GridLayoutManager(context, 4)
            homeButtonAdapter.onItemClick {
                parentActivity.handleMenuNavigation(it.deeplink)
            }
        }

        this.requireView().findViewById<RecyclerView>(R.id.recycleViewQuickShipment).apply {
            adapter = quickShipmentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.addItemDecoration(spacingTop)
            // Drafts reopen shipment creation through the activity with the draft JSON. Other
            // entries start it from this fragment with the address, so the result arrives in this
            // fragment's onActivityResult.
            quickShipmentAdapter?.setOnItemClickListener {
                if (it.type == "draft") {
                    val intent = Intent(
                        parentActivity,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    )
                    intent.putExtra("from", "shipment")
                    intent.putExtra("DRAFT", it.json)
                    parentActivity.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                } else {
                    val intent = Intent(
                        this@HomeFragment.context,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    )
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    intent.putExtra("quick_shipment_address", it)
                    startActivityForResult(
                        intent,
                        Constants.CREATE_SHIPMENT
                    )
                }
            }
        }

        val spacing = GridItemDecoration(
            space_initial,
            space_initial,
            space_initial,
            space_initial,
            space_body
        )
        this.requireView().findViewById<RecyclerView>(R.id.recycleViewClickToBuy).apply {
            adapter = clickToBuyAdapter
            layoutManager =
                GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            addItemDecoration(spacing)
            // Nested scrolling is off so the grid scrolls with the outer NestedScrollView rather
            // than on its own.
            isNestedScrollingEnabled = false

            clickToBuyAdapter.onItemClick{ product ->
                if (product != null) {
                    if (mainViewModel.isSignIn()) {
                        // Adds the loading-dialog observer at most once per view lifecycle, on the
                        // first signed-in tap.
                        if (loadingOwner != this@HomeFragment.viewLifecycleOwner) mainViewModel.isLoading.observe(this@HomeFragment.viewLifecycleOwner) { isLoading ->
                            if (isLoading) {
                                this@HomeFragment.showLoading()
                            } else {
                                this@HomeFragment.dismissLoading()
                            }
                        }
                        loadingOwner = this@HomeFragment.viewLifecycleOwner
                        // The position must be stored before the detail request, because the
                        // openClickToBuyDetailEvent observer reads it when the product arrives.
                        mainViewModel.position = product.position
                        mainViewModel.getClickToBuyProductDetail(product.productId)
                    } else {
                        val navigator = ModuleNavigator()
                        navigator.navigate(
                            parentActivity,
                            "com.ixvadex.auth.login.LoginActivity"
                        )
                    }
                }
            }
        }

        this.requireView().findViewById<RecyclerView>(R.id.recycleViewHighlight).apply {
            highlightAdapter.userLanguange = mainViewModel.getUser()?.language ?: "id"
            adapter = highlightAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.addItemDecoration(spacingTop)
            // Highlight items from the "antarkankebaikan" category open the matching detail page,
            // and all others open the generic article page.
            highlightAdapter.onItemClick { article ->
                if (article.category == "antarkankebaikan")
                    navigateToAntarkanKebaikan(article)
                else
                    navigateToDetail(article)
            }
        }

        this.requireView().findViewById<RecyclerView>(R.id.recycleViewAntarkanKebaikan).apply {
            antarkanKebaikanAdapter.userLanguange = mainViewModel.getUser()?.language ?: "id"
            adapter = antarkanKebaikanAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.addItemDecoration(spacingTop)
            antarkanKebaikanAdapter.onItemClick { article ->
                navigateToAntarkanKebaikan(article)
            }
        }

        this.requireView().findViewById<RecyclerView>(R.id.recycleViewNews).apply {
            newsAdapter.userLanguange = mainViewModel.getUser()?.language ?: "id"
            adapter = newsAdapter
            newsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager = newsLayoutManager
            this.addItemDecoration(spacingTop)
            newsAdapter.onItemClick { article -> navigateToDetail(article) }
        }

        promoAdapter.onItemClick { article -> navigateToDetail(article) }
        promoAdapter.userLanguange = mainViewModel.getUser()?.language ?: "id"
        this.requireView().findViewById<RecyclerView>(R.id.recycleViewPromo).apply {
            adapter = promoAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.addItemDecoration(spacingTop)
        }
    }

    /**
     * isHighlight is checked first, so a highlighted promo is looked up in highlightAdapter. A
     * null or unknown category falls through to newsAdapter.
     */
    private fun getArticlePosition(article: Article) = when {
        article.isHighlight -> highlightAdapter
        article.category == "promo" -> promoAdapter
        article.category == "antarkankebaikan" -> antarkanKebaikanAdapter
        else -> newsAdapter
    }.getItemPosition(article)

    /**
     * A null category is reported as "undefined". The article name follows the language passed in,
     * and the event name depends only on isHighlight.
     */
    private fun recordEventArticle(article: Article, url: String, lang: String) {
        var props: HashMap<String, Any> = hashMapOf()
        props["Article Type"] = article.category ?: "undefined"
        props["Article Name"] = if (lang == "id") article.title.indo else article.title.en
        // Highlights are positioned within highlightAdapter. Every other article is looked up in
        // the adapter for its category.
        props["Article Position"] = getArticlePosition(article)
        props["Article Url"] = url
        if (mainViewModel.isSignIn()) {
            props["Login"] = true
        } else {
            props["Login"] = false
        }
        mainViewModel.recordEvent(requireActivity().applicationContext, if (article.isHighlight) "Highlights" else "Article", props)
    }

    /**
     * Builds the detail URL as base URL, language, path, creation date and slug, followed by
     * user_app=true. For example, language "en" and slug "abc" give
     * "<base>en/news-and-promos/detail/<date>/abc?user_app=true".
     */
    private fun navigateToDetail(article: Article) {
        val context = requireContext()
        // The stored app language, defaulting to "id", chooses both the URL language segment and
        // which title is sent as articleName.
        val lang = Prefs(context).language ?: "id"
        val url = "${ConfigKeys.baseUrl()}$lang/news-and-promos/detail/${article.createdAtDateOnly}/${article.slug}?user_app=true"

        recordEventArticle(article, url, lang)

        val intent = Intent(context, InAppBrowserActivity::class.java)
        intent.putExtra("feed_url", url)
        intent.putExtra("category", article.category)
        intent.putExtra("articleName", if (lang == "id")  article.title.indo else article.title.en)
        intent.putExtra("articlePosition", getArticlePosition(article))
        intent.putExtra("isLogin", mainViewModel.isSignIn())
        (activity as MainActivity).navigateTo(intent)
    }

    /**
     * Identical to navigateToDetail apart from the "antarkan-kebaikan" path segment.
     */
    private fun navigateToAntarkanKebaikan(article: Article) {
        val context = requireContext()
        val lang = Prefs(context).language ?: "id"
        val url = "${ConfigKeys.baseUrl()}$lang/antarkan-kebaikan/detail/${article.createdAtDateOnly}/${article.slug}?user_app=true"

        recordEventArticle(article, url, lang)

        val intent = Intent(context, InAppBrowserActivity::class.java)
        intent.putExtra("feed_url", url)
        intent.putExtra("category", article.category)
        intent.putExtra("articleName", if (lang == "id")  article.title.indo else article.title.en)
        intent.putExtra("articlePosition", getArticlePosition(article))
        intent.putExtra("isLogin", mainViewModel.isSignIn())
        (activity as MainActivity).navigateTo(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful CREATE_SHIPMENT results are handled. Any other request code or result
        // code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CREATE_SHIPMENT) {
            // A missing "route" extra becomes an empty string, which falls to the shipment-list
            // branch.
            val route = data?.extras?.getString("route") ?: ""
            when (route) {
                "createShipment" -> {
                    val intent = Intent(
                        context,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    )
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    parentActivity.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                }
                "membership" -> {
                    val intent = Intent(context, PaxelinClubMember::class.java)
                    parentActivity.navigateTo(intent)
                }
                else -> {
                    mainViewModel.navigateToShipmentList()
                }
            }
        }
    }

    override fun onGlobalLayout() {
        mainViewModel.isSignIn()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onDestroyView() {
        // Clears the stored listener reference so the next view build registers a fresh one.
        scrollMenuListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollMenuListener = null
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        // Each resume reloads the signed-in user's coupon, balance, rewards, profile and
        // quick-shipment addresses. The profile observer is added at most once per view lifecycle,
        // using the same guard as pull-to-refresh.
        if (mainViewModel.isSignIn()) {
            mainViewModel.autoReseserveCoupon()
            mainViewModel.updateBalance()
            mainViewModel.getUnScratchRewards()
            mainViewModel.getUserDataCloud()
            mainViewModel.getQuickShipmentAddress()
            if (creditProfileOwner != viewLifecycleOwner) mainViewModel.userCredit.observe(viewLifecycleOwner) {
                var map = hashMapOf<String, Any>()
                map["Balance"] = it?.balance ?: 0
                map["Promo Balance"] = if (it?.promoBalance != null) it?.promoBalance!! else 0
                map["Top Up Balance"] = it?.topUpBalance ?: 0
                map["Paxel Credit Balance"] = it?.balanceFormatIDR ?: "Rp. 0"

                Analytics.pushProfile(requireActivity().applicationContext, map)
            }
            creditProfileOwner = viewLifecycleOwner
        }

        // Runs for every user, so the club and credit observers in handleObservable are updated on
        // each resume.
        mainViewModel.checkEnabledPaxelinClub()
        mainViewModel.checkEnabledPaxelCredit()


        animatePromo()

        recordEventHomePage()
    }

    /**
     * Records the Homepage event with the sign-in state only the first time it runs for this
     * instance.
     */
    private fun recordEventHomePage() {
        if (isShowInAppHome) {
            var map = hashMapOf<String, Any>()
            map["Login"] = mainViewModel.isSignIn()
            mainViewModel.recordEvent(
                requireActivity().applicationContext,
                "Homepage",
                map
            )
            isShowInAppHome = false
        }
    }

    private fun showTutorial() {
    }

    companion object {
        /**
         * Returns a new fragment with no arguments each time it is called.
         */
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

}
