/*
 * Resolves an incoming deep link or payment-return link inside a transparent loading dialog, then
 * opens the matching screen. onCreate copies the fragment arguments into the intent field. onStart
 * then does one of three things: reads a "branch" extra, reads the deep_link_uri and custom-data
 * extras, or asks the shared ViewModel for stored link data. Link data passes through
 * handleDeepLink, which splits payment returns (order_id, booking_id, result) from route links.
 * Route links go back to the ViewModel, whose route event feeds deeplinkRoute, a switch keyed on a
 * lowercased path and on sign-in state. Most terminal branches clear the stored link data with
 * deleteBranchData and close the dialog through dismissDialog.
 */
package com.ixvadex.pages.deeplink

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.Constants
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.containUrlProtocol
import com.ixvadex.extension.getJsonFromBundle
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.toJSONObject
import com.ixvadex.extension.toUrlParameter
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity
import com.ixvadex.pages.paxelinClub.PaxelinClubLanding
import com.ixvadex.pages.paxelinClub.PaxelinClubMember
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.YMChatUtils
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Loading-style dialog that stays up only while a link is resolved; every outcome either launches
 * another screen and closes, or just closes.
 */
class InAppDeeplinkDialog : DialogFragment() {

    /**
     * Holds the fallback auto-close countdown started in onStart; it is cancelled before being
     * replaced, so at most one countdown from this field is running.
     */
    private var timer: CountDownTimer? = null
    /**
     * Carrier for the incoming extras: onCreate merges the fragment arguments into it, and onStart
     * reads every key from it.
     */
    var intent: Intent = Intent()
    var bundle: Bundle? = null
    /**
     * Set by the host; only the signed-out market branch of deeplinkRoute calls it. When it is
     * null, that branch just clears the link data and closes.
     */
    var listener: InAppDeeplinkListener? = null

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity rather than to
     * this dialog. It supplies user data, sign-in state, stored link data and the events observed
     * in onViewCreated.
     */
    private val viewModel by sharedViewModel<InAppDeepLinkViewModel>()

    companion object {
        const val IN_APP_KEY_DEEPLINK_FORCE_BRANCH_NEW = "branch_force_new"
        // Key of the extra that holds the link address. The same literal is also read from link
        // JSON in handleDeepLink, deeplinkRoute and openExternal.
        const val IN_APP_KEY_DEEPLINK_URL = "deep_link_uri"
        // JSON text that accompanies deep_link_uri; onStart parses it with toJSONObject and passes
        // it to generateDeepLink.
        const val IN_APP_KEY_DEEPLINK_CUSTOM_DATA = "deep_link_custom_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Untitled light dialog theme; the transparent window background is applied later in
        // onViewCreated.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        // When there are no arguments, intent keeps only the extras it already had, and onStart
        // falls through to the ViewModel lookup.
        arguments?.let { intent.putExtras(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.loading_dialog, container, false)

    /**
     * Runs after onViewCreated, so the observers registered there are in place before any
     * ViewModel call made here can post a result.
     */
    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        intent.extras?.keySet()?.forEach { }

        // A "branch" extra takes priority over the deep_link_uri extras; those are read only when
        // this key is absent.
        if (intent.extras?.containsKey("branch") == true) {
            // Missing or null values become "", which fails the scheme check below and leads to
            // the timed close.
            val bundle = intent.extras?.getString("branch") ?: ""

            // The scheme test ignores case, but the "_branch_referrer" test is case-sensitive. A
            // string with the scheme and without that marker is parsed directly into JSON; any
            // other value is handed to the host activity.
            if (bundle.contains("paxel://", true) && !bundle.contains("_branch_referrer")) {
                Timber.d("contains")
                // Converts the link's query into a bundle-like structure and then into a
                // JSONObject; that object is the same shape handleDeepLink receives from the
                // ViewModel.
                handleDeepLink(bundle.toUrlParameter().getJsonFromBundle())
            } else {
                Timber.d("intent")
                // Replaces the host activity's intent with this one, so the activity can read the
                // same extras; this dialog does no routing in this case.
                activity?.intent = intent

                // dismiss the dialog after 5 seconds
                timer?.cancel()
                // Total of 5000 ms; the 1000 ms tick interval does nothing because onTick is
                // empty. Only onFinish matters, and it closes the dialog.
                timer = object : CountDownTimer(5000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        Timber.d("onFinish")
                        dismissDialog()
                    }
                }.start()
            }
        } else {
            // getString with a default still yields null when the extras bundle itself is missing,
            // so the elvis operator makes the value "".
            val deeplink_url = intent.extras?.getString(IN_APP_KEY_DEEPLINK_URL, "") ?: ""
            val deeplink_custom_data =
                intent.extras?.getString(IN_APP_KEY_DEEPLINK_CUSTOM_DATA, "") ?: ""

            // A non-empty address goes straight to generateDeepLink, using its last path segment
            // as the first argument. In handleDeepLink, that first argument is the webType field
            // instead.
            if (deeplink_url.isNotEmpty()) {
                val lastPathSegment = viewModel.getLastPathSegment(deeplink_url)
                // An empty custom-data string is passed to toJSONObject as is; what that extension
                // returns for "" is decided there.
                val data = deeplink_custom_data.toJSONObject()
                viewModel.generateDeepLink(
                    lastPathSegment,
                    deeplink_url,
                    data,
                    activity?.applicationContext
                )
            } else {
                Timber.d("getBranchData")
                // No extras to work from, so the ViewModel looks up stored link data. The result
                // arrives through observableBranchData, or through onError, which closes the
                // dialog.
                viewModel.getBranchData()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val background = ColorDrawable(Color.TRANSPARENT)
        // Makes the dialog window see-through, so only the inflated loading layout is visible.
        dialog?.window?.setBackgroundDrawable(background)

        // Any error event ends the flow; nothing is retried and the stored link data is not
        // cleared here.
        viewModel.onError.observe(viewLifecycleOwner) {
            dismissDialog()
        }

        viewModel.observableBranchData.observe(viewLifecycleOwner) { branchData ->
            Timber.d("observableBranchData")
            // A null payload means there is no link to act on, so the dialog closes without
            // routing.
            if (branchData == null) {
                dismissDialog()
            } else {
                handleDeepLink(branchData)
            }
        }

        // Route events carry the JSON that deeplinkRoute switches on; they come from the ViewModel
        // after generateDeepLink.
        viewModel.observableDeeplinkRoute.observe(viewLifecycleOwner) { route ->
            deeplinkRoute(route)
        }

        // Handles the quick-shipment lookups started by the "frequent" and "lastshipment" routes.
        // A QuickShipmentResponse opens shipment creation pre-filled with it; any other value
        // shows a notice. In both cases the dialog closes afterwards.
        viewModel.openQuickShipmentFromDeeplinkEvent.observe(viewLifecycleOwner) {
            if (it is QuickShipmentResponse) {
                val quickShipmentActivity = Intent(
                    activity,
                    Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                ).apply {
                    putExtra("request_code", Constants.CREATE_SHIPMENT)
                    putExtra("quick_shipment_address", it)
                }
                activity?.navigateForResultTo(
                    Constants.CREATE_SHIPMENT,
                    quickShipmentActivity
                )
            } else {
                showAlertDialog(
                    getString(R.string.notes),
                    getString(R.string.warning_no_quick),
                    getString(R.string.okay)
                )
            }
            dismissDialog()
        }

        // A null product only closes the dialog; a non-null product opens the product detail
        // screen under the ORDER_PRODUCT request code.
        viewModel.openClickToBuyDetailFromDeeplinkEvent.observe(viewLifecycleOwner) {
            if (it != null) {
                val productDetailIntent = Intent(
                    activity,
                    Class.forName("com.ixvadex.market.clicktobuy.ProductDetailActivity")
                ).apply { putExtra("data", it) }
                activity?.navigateForResultTo(
                    Constants.ORDER_PRODUCT,
                    productDetailIntent
                )
            }
            dismissDialog()
        }

    }

    /**
     * Sorts link data into three outcomes: nothing to do, a route link that is sent back to the
     * ViewModel, or a payment return handled here.
     */
    private fun handleDeepLink(data: JSONObject) {
        Timber.d("handleDeepLink")
        val orderId = data.optString("order_id", "")
        val bookingId = data.optString("booking_id", "")
        // deep_link_uri wins when present; otherwise the "branch" value is used, and "" when both
        // are missing.
        val deeplink = data.optString("deep_link_uri", data.optString("branch", ""))
        // The flag falls back to clicked_branch_link, then to false. Example:
        // {"clicked_branch_link":true} with no is_deep_link_flag gives true.
        val is_deep_link_flag = data.optBoolean(
            "is_deep_link_flag", data.optBoolean("clicked_branch_link", false)
        )

        // Closes only when all three signals are absent. A set flag alone is enough to continue,
        // even with an empty link and no order.
        if (!is_deep_link_flag && orderId.isEmpty() && deeplink.isEmpty()) {
            dismissDialog()
            Timber.d("Deeplink params: $data")
            return
        }

        val webType = data.optString("webType", "")
        val result = data.optString("result", "")

        // With no order or booking id the data is treated as a route link. The ViewModel turns it
        // into a route event, and stored link data is not cleared on this path. Example:
        // {"webType":"x","deep_link_uri":"..."} goes this way.
        if (orderId.isEmpty() && bookingId.isEmpty()) {
            viewModel.generateDeepLink(webType, deeplink, data, activity?.applicationContext)
            Timber.d("Deeplink params: $data")
            return
        } else if (viewModel.isSignIn() && bookingId.isNotEmpty()) {
            viewModel.deleteBranchData()
            dismissDialog()
            Timber.d("Deeplink params: $data")
            return
        }


        // Reached when an order id is present, or when a booking id is present and the user is
        // signed out. A result value of success, failure or anything else picks the branch.
        if (!result.isEmpty()) {
            if (result.equals("success", true)) {
                // The pending payment record is read first, then used, then deleted.
                // handlePaymentWaiting therefore always receives the record as it was before
                // deletion.
                val paymentWaiting = viewModel.getPaymentWaiting(orderId)
                handlePaymentWaiting(orderId, paymentWaiting)
                viewModel.deletePaymentWaiting(orderId)
            } else if (result.equals("failure", true)) {
                val success = Intent(activity, SuccessActivity::class.java)
                // Compares the first six characters of the order id (the whole id if it is
                // shorter) with Constants.ppobTransactionPrefix. A match shows the PPOB failure
                // screen; anything else shows the shipment-failed screen.
                if (Constants.ppobTransactionPrefix.contains(orderId.take(6))) {
                    success.putExtra("title", getString(R.string.something_went_wrong))
                    success.putExtra(
                        "body",
                        getString(R.string.connection_unavailable_please_try_again)
                    )
                    success.putExtra("button", getString(R.string.confirm))
                    success.putExtra("logoImage", R.drawable.img_ppob_paymentfailed)
                    success.putExtra("comeFrom", "userapp_ppob")
                } else {
                    success.putExtra("title", getString(R.string.shipment_failed_title))
                    success.putExtra("body", getString(R.string.shipment_failed_desc))
                    success.putExtra("button", getString(R.string.button_shipment_created))
                    success.putExtra("logo", R.raw.animate_shipment_canceled)
                }
                // The third argument of navigateForResultTo is true on every success and failure
                // screen opened from this class; its effect is defined by that extension.
                activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, success, true)
                dismissDialog()
            } else {
                // A result value other than success or failure only closes the dialog; the stored
                // link data is still cleared below.
                dismissDialog()
            }
        } else {
            // No result value is handled the same way as success: the pending record for the order
            // decides which confirmation screen to show.
            val paymentWaiting = viewModel.getPaymentWaiting(orderId)
            handlePaymentWaiting(orderId, paymentWaiting)
            viewModel.deletePaymentWaiting(orderId)

        }
        // Reached after every result branch, so stored link data is cleared whether the dialog has
        // already closed or an alert is still waiting for a tap.
        viewModel.deleteBranchData()
        Timber.d("Deeplink params: $data")
    }
    /**
     * Chooses the confirmation screen from the stored pending-payment record. The checks are guest
     * order first, then membership purchase, then isEcod, then order-id pattern, then service
     * type. A null record takes the default shipment-created path.
     */
    private fun handlePaymentWaiting(orderId: String, paymentWaiting: JsonObject?) {
        // isEcod is false when the record is null or has no isEcod key. Gson's asBoolean is read
        // only when the key exists.
        val isEcod = if (paymentWaiting != null && paymentWaiting.has("isEcod")) {
            paymentWaiting.get("isEcod").asBoolean
        } else false
        // Gson's get returns null for a missing key, so asGuest is null both for a null record and
        // for a record without the key.
        val asGuest = paymentWaiting?.get("asGuest")


        if (asGuest != null && asGuest.asBoolean) {
            // Needs a content entry named guest_shipment_creation. When contentText is null or has
            // no such entry, the elvis operator at the end of this chain only closes the dialog.
            viewModel.contentText?.firstOrNull { it.name == "guest_shipment_creation" }
                ?.also { content ->
                    val user = viewModel.getUser()
                    val language = user?.language ?: "id"
                    // Uses the English text only when the user's language is exactly "en". A
                    // missing user or language falls back to "id", which selects
                    // descriptionBahasa.
                    var description =
                        if (language == "en") content.description else content.descriptionBahasa
                    // Fills the {{email}} placeholder from the record; a missing email leaves an
                    // empty string in its place.
                    description =
                        description.replace("{{email}}", paymentWaiting?.get("email")?.asString.orEmpty())
                    showAlertDialog(
                        getString(R.string.form_title_error),
                        description,
                        getString(R.string.okay),
                        object : DialogCallback.AlertCallback {
                            // The queue screen is opened only after the user acknowledges the
                            // alert. Until then the dialog stays open behind the alert.
                            override fun onButtonClicked(dialog: Dialog) {
                                dialog.dismiss()
                                val success = Intent(activity, SuccessActivity::class.java)
                                success.putExtra("title", "Assigning Your Shipment")
                                success.putExtra("body", getString(R.string.create_shipment_queue))
                                success.putExtra("button",getString(R.string.button_shipment_created))
                                success.putExtra("logo", R.raw.animate_queue_shipment)
                                success.putExtra("status", "awaiting")
                                activity?.navigateForResultTo(
                                    8888,
                                    success,
                                    true
                                )
                                dismissDialog()
                            }
                        }
                    )
                } ?: dismissDialog()
        } else {
            val serviceType = paymentWaiting?.get("serviceType")?.asString
            // A membership purchase shows the payment-success screen. The chosen plan name is
            // capitalised with the default locale, e.g. "gold" becomes "Gold".
            if (serviceType == "PAXELINCLUB") {
                val selectedPlan = paymentWaiting?.get("selectedPlan")?.asString
                val success = Intent(activity, SuccessActivity::class.java)
                success.putExtra("title", getString(R.string.payment_success))
                success.putExtra("body", getString(R.string.membership_success, selectedPlan?.capitalize(Locale.getDefault())))
                success.putExtra("button", getString(R.string.get_started))
                success.putExtra("logo", R.raw.animate_registration_success)
                activity?.navigateForResultTo(8888, success, true)
                dismissDialog()
            } else if (isEcod) {
                // Signed-out users are not sent to the shipment page; the dialog closes in both
                // cases.
                if (viewModel.isSignIn()) {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.main.MainActivity", mapOf(
                                "navigateTo" to "SHIPMENT_PAGE"
                            )
                        )
                        // Clears this task's activities after the main screen is started, so the
                        // user lands on the shipment page with no back stack.
                        finishAffinity()
                    }
                }
                dismissDialog()
            } else {
                // Order ids containing this marker get no confirmation screen at all.
                if (orderId.contains("TUUA-")) {
                    dismissDialog()
                } else {
                    val success = Intent(activity, SuccessActivity::class.java)
                    // A missing serviceType is treated as "SAMEDAY". That value falls to the final
                    // else below, the generic shipment-created screen.
                    val serviceTypeOrder = serviceType ?: "SAMEDAY"
                    if (serviceTypeOrder == "PAXEL RECYCLE") {
                        val user = viewModel.getUser()
                        val language = user?.language ?: "id"
                        var description = ""
                        // This lookup matches the content's value field, not its name as the guest
                        // branch does. If no entry matches, the body stays "".
                        viewModel.contentText?.firstOrNull { it.value == "saving_trees" }
                            ?.let { content ->
                                description =
                                    (if (language == "en") content.description else content.descriptionBahasa) ?: ""
                            }
                        // Missing totals default to 0.0f, so the screen always receives both float
                        // extras.
                        val weightWaste =
                            paymentWaiting?.get("totalWeightWaste")?.asFloat ?: 0.0f
                        val carbon = paymentWaiting?.get("totalCarbon")?.asFloat ?: 0.0f

                        success.putExtra("title", getString(R.string.thank_you))
                        success.putExtra("body", description)
                        success.putExtra("button", getString(R.string.confirm))
                        success.putExtra("logo", R.drawable.img_big_tree)
                        success.putExtra("comeFrom", serviceTypeOrder)
                        success.putExtra("subDesc", getString(R.string.big_tree))
                        success.putExtra("totalWeightWaste", weightWaste)
                        success.putExtra("totalCarbon", carbon)
                    } else if (serviceTypeOrder == "userapp_ppob") {
                        success.putExtra("title", getString(R.string.thank_you))
                        success.putExtra("body",getString(R.string.order_success_check_transaction_detail))
                        success.putExtra("button", getString(R.string.confirm))
                        success.putExtra("logoImage", R.drawable.img_ppob_paymentsuccess)
                        success.putExtra("comeFrom", "userapp_ppob")
                    } else {
                        // Hides the body text only when the record has hide_sub_text set to true;
                        // a null record or missing key keeps the default description.
                        val hideSubTitle = paymentWaiting?.let {
                            if (it.has("hide_sub_text")) it.get("hide_sub_text").asBoolean
                            else false
                        } ?: false
                        success.putExtra("title", getString(R.string.shipment_created_title))
                        success.putExtra(
                            "body",
                            if (hideSubTitle) "" else getString(R.string.shipment_created_desc)
                        )
                        success.putExtra("button", getString(R.string.button_shipment_created))
                        success.putExtra("logo", R.raw.animate_shipment_created)
                    }

                    activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, success, true)
                    dismissDialog()
                }
            }
        }
    }


    /**
     * Maps a route JSON to a screen. Signed-in users can reach every route; signed-out users only
     * reach external, createaccount, market (as a login prompt), createshipmentguest and
     * paxelinclub.
     */
    private fun deeplinkRoute(json: JSONObject) {
        Timber.d("deeplinkRoute")
        // True only when the key exists and holds true; getBoolean is not reached for a missing
        // key.
        val fromNetcore = json.has("is_from_netcore") && json.getBoolean("is_from_netcore")

        // org.json applies each default only when its key is absent. The order is deeplink_path,
        // then "external" for is_from_netcore links, then appType, then deep_link_uri. Example:
        // {"appType":"Regular"} gives "regular".
        val deeplinkPath = json.optString(
            "deeplink_path",
            if (fromNetcore) "external" else json.optString(
                "appType",
                json.optString("deep_link_uri", "")
            )
        ) ?: ""
        // Lowercased with the default locale before matching. A full address that comes from the
        // deep_link_uri fallback matches none of the cases and reaches else.
        val path = deeplinkPath.lowercase(Locale.getDefault())
        if (viewModel.isSignIn()) {
            when (path) {
                "amplop", "frozen", "multidrop", "waste", "createshipment", "paxelamplop", "document",
                "regular", "donation", "paxelbig", "nextday", "dropbox", "instant" -> {
                    val createShipment = Intent(
                        activity,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    ).apply {
                        putExtra("request_code", Constants.CREATE_SHIPMENT)
                        // Promo codes are forwarded only when non-empty; optString returns "" for
                        // a missing key.
                        json.optString("promocode").takeIf { it.isNotEmpty() }?.let { putExtra("promo_code", it) }

                        // Only frozen, document and the two envelope paths set extra_type.
                        // Donation sets route_type instead, and the remaining paths set only
                        // service_type.
                        if (path == "frozen") putExtra("extra_type", path)

                        when (path) {
                            "paxelbig" -> putExtra("service_type", "PAXEL BIG")
                            "instant" -> putExtra("service_type", "INSTANT GOSEND")
                            "multidrop" -> putExtra("service_type", "INSTANT MULTIDROP")
                            "document" -> {
                                putExtra("extra_type", path)
                                putExtra("service_type", "DOCUMENT")
                            }
                            "paxelamplop", "amplop" -> {
                                putExtra("extra_type", path)
                                putExtra("service_type", "PAXEL AMPLOP")
                            }
                            "waste" -> putExtra("service_type", "PAXEL RECYCLE")
                            "regular" -> putExtra("service_type", "REGULAR")
                            "nextday" -> putExtra("service_type", "NEXTDAY")
                            "dropbox" -> {
                                putExtra("use_locker", 0)
                                putExtra("service_type", "LEW@TBOX")
                            }
                            "donation" -> putExtra("route_type", path)
                        }
                    }
                    // Shipment creation is started under the CREATE_SHIPMENT request code. Its
                    // result goes to the host activity.
                    activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, createShipment)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "mytransaction", "ongoing", "fromme", "locker", "tome" -> {
                    // Passes the original-case deeplinkPath as "key", so the main screen can tell
                    // ongoing, fromme, locker and the other tabs apart.
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.main.MainActivity", mapOf(
                                "navigateTo" to "SHIPMENT_PAGE", "key" to deeplinkPath
                            )
                        )
                        finishAffinity()
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "frequent" -> {
                    // Unlike most branches this one does not close the dialog here. It stays open
                    // until one of the observers registered in onViewCreated dismisses it.
                    viewModel.getFrequentShipmentForDeeplink()
                    viewModel.deleteBranchData()
                    return
                }
                "lastshipment" -> {
                    viewModel.getLastShipmentForDeeplink()
                    viewModel.deleteBranchData()
                    return
                }
                "account", "profile" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.main.MainActivity", mapOf(
                                "navigateTo" to "ACCOUNT_PAGE"
                            )
                        )
                        finishAffinity()
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "completed", "historyfromme", "historytome" -> {
                    val success = Intent(
                        activity, Class.forName("com.ixvadex.shipment.history.HistoryShipmentActivity")
                    )
                    // The filter comes from appType, not from the matched path. When deeplink_path
                    // selected this branch and appType is missing, the filter is "".
                    success.putExtra("filter", json.optString("appType", ""))
                    activity?.navigateTo(success)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "address", "savedaddress" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.main.MainActivity", mapOf(
                                "navigateTo" to "ADDRESS_PAGE"
                            )
                        )
                        finishAffinity()
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "editprofile" -> {
                    activity?.apply {
                        navigateTo(
                            Intent(
                                this,
                                Class.forName("com.ixvadex.profile.EditProfileActivity")
                            ).apply {
                                putExtra("show_info", json.optBoolean("show_info"))
                                putExtra("expand_info", json.optBoolean("expand_info"))
                            })
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "checkrates" -> {
                    val success = Intent(
                        activity, InAppBrowserActivity::class.java
                    )
                    success.putExtra("type", "internal")
                    // Both addresses come from ConfigKeys and are adjusted with changeLanguage for
                    // the signed-in user's language, which may be null.
                    success.putExtra(
                        "feed_url",
                        ConfigKeys.checkRatesUrl().changeLanguage(viewModel.getUser()?.language)
                    )
                    activity?.navigateTo(success)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "trackshipment" -> {
                    val success = Intent(
                        activity, InAppBrowserActivity::class.java
                    )
                    success.putExtra("type", "internal")
                    success.putExtra(
                        "feed_url",
                        ConfigKeys.trackShipmentUrl().changeLanguage(viewModel.getUser()?.language)
                    )
                    activity?.navigateTo(success)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "formclaim" -> {
                    val success = Intent(
                        activity, InAppBrowserActivity::class.java
                    )
                    // Unlike checkrates and trackshipment, no "type" extra and no language
                    // adjustment are passed here.
                    success.putExtra("feed_url", ConfigKeys.formClaim())
                    activity?.navigateTo(success)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "settings", "setting" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.settings.SettingsActivity"
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "internalweb" -> {
                    activity?.apply {
                        val intent = Intent(this, PaxelBrowserActivity::class.java)
                            .putExtra("type", "internal")
                        // Without target_url no screen is opened, but the link data is still
                        // cleared and the dialog closes.
                        json.opt("target_url")?.let {
                            intent.putExtra("feed_url", it.toString())
                            navigateTo(intent)
                        }
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "ppobpostpaid" -> {
                    activity?.navigateForResultTo(
                        Constants.TRANSACTION_PPOB, Intent(
                            activity,
                            Class.forName("com.ixvadex.ppob.postPaid.PostPaidActivity")
                        )
                    )
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "ppobdatapackage" -> {
                    activity?.navigateForResultTo(
                        607,
                        Intent(
                            activity,
                            Class.forName("com.ixvadex.ppob.product.DigitalProductActivity")
                        ).apply { putExtra("type", "dataPackage") }
                    )
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "ppobphonecredit" -> {
                    activity?.navigateForResultTo(
                        607,
                        Intent(
                            activity,
                            Class.forName("com.ixvadex.ppob.product.DigitalProductActivity")
                        )
                    )
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "draftshipment" -> {
                    activity?.apply {
                        navigateForResultTo(
                            604,
                            Intent(
                                this, Class.forName("com.ixvadex.main.draftshipment.DraftsActivity")
                            ).apply { putExtra("request_code", Constants.DRAFTS) }
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "inbox", "notification" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.main.MainActivity", mapOf(
                                "navigateTo" to "INBOX_PAGE"
                            )
                        )
                        finishAffinity()
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "myreward", "promo" -> {
                    val promoIcon = viewModel.promoIcon
                    // Only a promo icon whose type is "url" opens the in-app browser, using the
                    // icon's own deeplink. Otherwise the link is only cleared.
                    if (promoIcon != null && promoIcon.type == "url") {
                        val promoIntent = Intent(activity, PaxelBrowserActivity::class.java)
                            .putExtra("feed_url", promoIcon.deeplink)
                            .putExtra("type", "promo_web_app")
                            .putExtra("toolbarLess", true)
                            .putExtra("prevActivity", activity?.javaClass?.simpleName ?: "")
                        activity?.navigateTo(promoIntent)
                        viewModel.deleteBranchData()
                        // This branch calls the fragment's dismiss() directly rather than
                        // dismissDialog, so no exception is caught here.
                        dismiss()
                    } else {
                        viewModel.deleteBranchData()
                        dismissDialog()
                    }
                }
                "help", "helpsupport" -> {
                    val success = Intent(
                        activity, InAppBrowserActivity::class.java
                    )
                    success.putExtra(
                        "feed_url",
                        ConfigKeys.helpAndSupport().changeLanguage(viewModel.getUser()?.language)
                    )
                    activity?.navigateTo(success)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "referral" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.referral.ReferralActivity"
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "redeem" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.enterPromoCode.EnterPromoCodeActivity"
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "hera" -> {
                    activity?.apply {
                        YMChatUtils(this).openChat()
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "paxelbox" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.locker.search.SearchLockerActivity"
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "external" -> openExternal(json)
                "topaccountpage" -> {
                    val accountIntent = Intent(
                        activity,
                        Class.forName("com.ixvadex.main.topaccount.TopAccountActivity")
                    )
                    activity?.navigateTo(accountIntent)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "click2buy" -> {
                    // A missing product_id clears the link and returns at once. Otherwise the
                    // dialog stays open until the click-to-buy observer reports and closes it.
                    val productId = json.opt("product_id") ?: run {
                        viewModel.deleteBranchData()
                        dismissDialog()
                        return
                    }
                    viewModel.getClickToBuyProductDetailForDeeplink(
                        when (productId) {
                            is String -> productId
                            is Number -> productId.toInt().toString()
                            else -> productId.toString()
                        })
                }
                "market", "paxelmarket", "paxelmarket_3.0" -> {
                    activity?.apply {
                        navigateTo(
                            Intent(
                                this, PaxelBrowserActivity::class.java
                            ).putExtra("toolbarLess", true)
                                .putExtra("feed_url", ConfigKeys.paxelMarket())
                                .putExtra("type", "paxelMarket").apply {
                                    // A non-empty canonical_url is forwarded so the market page
                                    // can open at that address; otherwise the market home address
                                    // is used alone.
                                    json.optString("canonical_url", "").takeIf { it.isNotEmpty() }?.let {
                                        putExtra("canonicalUrl", it)
                                    }
                                }
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "paxelinclub" -> openPaxelinClub()

                "wallet", "credithistory", "topup" -> {
                    // The lowercased path ("wallet", "credithistory" or "topup") is passed as
                    // "action", so the credit screen can pick its starting view.
                    activity?.let { act ->
                        ModuleNavigator().navigate(
                            act,
                            "com.ixvadex.credit.myCredit.MyCreditActivity",
                            mapOf("action" to path)
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }

                else -> {
                    // Unknown routes for signed-in users clear the stored link data before
                    // closing.
                    viewModel.deleteBranchData()
                    dismissDialog()
                }

            }
        } else {
            when (path) {
                "external" -> openExternal(json)
                "createaccount" -> {
                    activity?.apply {
                        ModuleNavigator().navigate(
                            this, "com.ixvadex.auth.register.RegisterActivity"
                        )
                    }
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "market", "paxelmarket", "paxelmarket_3.0" -> {
                    // Market links need an account, so the host is asked to show its login prompt
                    // instead of opening the market.
                    listener?.showLoginDialog()
                    viewModel.deleteBranchData()
                    dismissDialog()
                }

                "createshipmentguest" -> {
                    val createShipment = Intent(
                        activity,
                        Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    ).apply {
                        putExtra("request_code", Constants.CREATE_SHIPMENT)
                        json.optString("promocode").takeIf { it.isNotEmpty() }?.let {
                            putExtra("promo_code", it)
                        }
                    }
                    activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, createShipment)
                    viewModel.deleteBranchData()
                    dismissDialog()
                }
                "paxelinclub" -> openPaxelinClub()

                else -> {
                    // Unlike the signed-in fallback, unknown routes here close without calling
                    // deleteBranchData.
                    dismissDialog()
                }
            }
        }

    }

    /** Opens the link's canonical (or deep link) address outside the app, then clears the link and closes. */
    private fun openExternal(json: JSONObject) {
        // Uses canonical_url, falling back to deep_link_uri, then to "". The string is passed
        // through containUrlProtocol before parsing.
        val canonicalUrl = json.optString("canonical_url", json.optString("deep_link_uri", ""))
        // startActivity throws when no installed app handles the address. The catch lets the
        // cleanup below run in every case.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(canonicalUrl.containUrlProtocol())
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewModel.deleteBranchData()
        dismissDialog()
    }

    /**
     * Sends members with a current, non-empty membership to the member screen and everyone else to
     * the landing screen.
     */
    private fun openPaxelinClub() {
        val user = viewModel.getUser()
        val utils = DateUtils()
        // With no validUntil, a far-past timestamp is used, so the date check fails and the
        // landing screen opens.
        val expiry = user?.paxelinClub?.validUntil ?: "0001-01-01T00:00:00Z"
        // An unparseable date becomes the current time. That is always at or after today's
        // midnight, so only the two non-empty checks below decide the outcome.
        val expire = utils.stringToDateTime(expiry) ?: Date()
        // Start of the current day: hours, minutes and seconds are set to zero, so a membership
        // valid until any time today still counts as active.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.time
        // Example: validUntil tomorrow and membership "gold" passes all three checks; validUntil
        // yesterday fails the first check and opens the landing screen.
        if ((expire.time - today.time) >= 0 && !user?.paxelinClub?.validUntil.isNullOrEmpty() && !user?.paxelinClub?.membership.isNullOrEmpty()) {
            val paxelinClubIntent = Intent(
                activity, PaxelinClubMember::class.java
            )
            // The run block executes when the left side is null, at least when the fragment has no
            // activity. It clears the link, closes and returns early.
            activity?.navigateTo(paxelinClubIntent) ?: run {
                viewModel.deleteBranchData()
                dismissDialog()
                return
            }
        } else {
            val paxelinClubIntent = Intent(
                activity, PaxelinClubLanding::class.java
            )
            activity?.navigateTo(paxelinClubIntent)
        }
        viewModel.deleteBranchData()
        dismissDialog()
    }

    /**
     * Shared closing step used by nearly every branch and by the timer. Closing the underlying
     * Dialog inside try/catch means an exception thrown by dismiss is only logged.
     */
    private fun dismissDialog(){
        try {
            dialog?.dismiss()
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Callback the host implements; it is used only to ask for a login when a signed-out user
     * opens a market link.
     */
    interface InAppDeeplinkListener{
        fun showLoginDialog()
    }

}
