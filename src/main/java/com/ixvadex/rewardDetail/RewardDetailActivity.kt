/*
 * Shows one reward that arrives as a JSON string, lets the user copy its coupon code or redeem it,
 * and records an analytics event for each of those actions. onCreate hands the intent's "data"
 * extra to RewardDetailViewModel, then observes its loading, error, reward and redeem-success
 * streams. Both the reward and each redeem result are drawn by render, so the screen always
 * reflects the last JSON object received. A redeem success also sends the user on to a credit
 * screen, an in-app deeplink dialog or the in-app browser. Connection and server errors open
 * full-screen pages, and any other error shows an alert.
 */
package com.ixvadex.rewardDetail

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showInAppDeeplinkDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.promo.R
import com.ixvadex.utils.DateUtils

import kotlinx.android.synthetic.main.activity_reward_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Date

class RewardDetailActivity : BaseActivity() {

    /**
     * Koin supplies the view model lazily; it overrides the property declared by BaseActivity.
     */
    override val viewModel: RewardDetailViewModel by viewModel()

    @SuppressLint("ServiceCast")
    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    override fun onCreate(savedInstanceState: Bundle?) {        
        super.onCreate(savedInstanceState)
        // The layout must be set before any observer fires, because render reaches its views
        // through the synthetic accessors of activity_reward_detail.
        setContentView(R.layout.activity_reward_detail)

        //get data from intent
        val extras = intent.extras
        // Without a "data" string nothing is passed to setReward, and render then runs only when
        // observableReward or successRedeemRewardEvent emits.
        if (extras != null) {
            val data = extras.getString("data")
            data?.let {
                viewModel.setReward(it)
            }
        }

        //loading observer
        viewModel.isLoading.observe(this) {
            // Each true shows the loading indicator and each false dismisses it; overlapping
            // requests are not counted.
            if (it) showLoading()
            else dismissLoading()
        }
        //error reward
        viewModel.onError.observe(this) {
            // Every AppError emitted by the view model is routed by its type in renderError.
            renderError(it)
        }

        //observed data
        viewModel.observableReward.observe(this) { item ->
            render(item)
        }

        //observed submit redeem success
        viewModel.successRedeemRewardEvent.observe(this) { result ->
            render(result)
            // The result is rendered first so the buttons and code reflect it. The promo-balance
            // type then opens MyCreditActivity, which is looked up by class name at runtime, with
            // an action extra.
            val rewardType = result["reward_type"]?.asString
            if (rewardType == "paxel_promo_balance") {
                val intent = Intent(this@RewardDetailActivity, Class.forName("com.ixvadex.credit.myCredit.MyCreditActivity"))
                intent.putExtra("action", "management-reward-shipment")
                navigateTo(intent)
            } else {
                val partnerUrl = result["partner_url"]?.asString
                // An absent or empty partner_url leaves the user on this screen, but the analytics
                // event below is still recorded.
                if (partnerUrl != null && partnerUrl.isNotEmpty()){
                    var deeplinkUrl = result["partner_url"]?.asString ?: ""

                    // The match is a case-insensitive substring test, so a URL containing any of
                    // these four markers anywhere goes to the deeplink dialog. Every other URL
                    // opens in InAppBrowserActivity under the feed_url extra.
                    if (deeplinkUrl.contains("paxel://", true)
                        || deeplinkUrl.contains("paxel.app.link", true)
                        || deeplinkUrl.contains("paxel-alternate.app.link", true)
                        || deeplinkUrl.contains("paxel-alternate.test-app.link", true))
                    {
                        showInAppDeeplinkDialog(deeplinkUrl)
                    } else {
                        val intent = Intent(this@RewardDetailActivity, InAppBrowserActivity::class.java)
                        intent.putExtra("feed_url", deeplinkUrl)
                        navigateTo(intent)
                    }
                }
            }

            // The keys are the event property names. Optional fields are added only when present
            // and non-empty.
            val redeemMapEvents: HashMap<String, Any> = hashMapOf()
            redeemMapEvents["Reward Name"] = result["reward_name"].asString

            val redeemName = result["reward_type"].asString

            // Any type other than the two listed, including the three promo_reward types, is
            // reported as Cashback.
            val label = when (redeemName) {
                "woocommerce_coupons" -> "Woocommerce"
                "paxel_promo_balance" -> "Paxel Credit"
                else -> "Cashback"
            }
            redeemMapEvents["Reward Type"] = label

            if (result.has("reward_amount")) {
                // reward_amount is sent as an integer, so a fractional amount is converted by
                // Gson's asInt.
                redeemMapEvents["Reward Amount"] = result["reward_amount"].asInt
            }

            if (result.has("coupon_code")) {
                if (result["coupon_code"].asString.isNotEmpty()) {
                    redeemMapEvents["Reward Code"] = result["coupon_code"].asString
                }
            }

            if (result.has("expire_at")) {
                if (result["expire_at"].asString.isNotEmpty()){
                    val dateUtils = DateUtils()
                    val dateParser = DateUtils()
                    val expiredDateString = result["expire_at"].asString
                    // A date that fails to parse falls back to the current time, so the event
                    // still carries a date.
                    val expiredDate = dateParser.stringToDateTime(expiredDateString,true)
                        ?: Date()
                    val expiredDateFormatted = dateUtils.toDMY(expiredDate)
                    redeemMapEvents["Reward Expiry Date"] = expiredDateFormatted ?:""
                }
            }

            // is_redeem is read from the redeem result, so this records the status the server
            // returned.
            redeemMapEvents["Redeem Status"] = result["is_redeem"].asBoolean

            if (result.has("partner_url")) {
                if (result["partner_url"].asString.isNotEmpty()) {
                    redeemMapEvents["Redeem Link"] = result["partner_url"].asString

                }
            }

            // The event is recorded on every redeem success, whichever navigation branch ran
            // above.
            Analytics.recordEvent(applicationContext, "Redeem Now Button", redeemMapEvents)
        }
        setupUI()
    }

    /**
     * Wires the two buttons whose behaviour does not depend on the reward; render sets the copy
     * and redeem listeners for each reward.
     */
    private fun setupUI() {
        backBtn.setOnClickListener {
            onBackPressed()
        }

        termConditionButton.setOnClickListener {
            val intent = Intent(this@RewardDetailActivity, InAppBrowserActivity::class.java)
            // The terms URL from ConfigKeys is adjusted to the user's language before being handed
            // to the browser.
            intent.putExtra("feed_url", ConfigKeys.termAndConditionUrl().changeLanguage(viewModel.userData?.language))
            navigateTo(intent)
        }
    }

    /**
     * Rebuilds the reward-dependent views from one JSON object. It runs for the initial reward and
     * again for each redeem result, so listeners and visibility are replaced each time.
     */
    @SuppressLint("ServiceCast")
    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    private fun render(data: JsonObject) {
        // The language defaults to "id" when user data or its language is missing, and that choice
        // also picks description_id below.
        val currentLanguage = viewModel.userData?.language ?: "id"

        containerCount.gone()
        backgroundStack.gone()
        cardTitle.setText(data.getString("reward_name"))
        textTitle.setText(getString(com.ixvadex.R.string.congrats_text, data.getString("reward_name")))
        buttonDone.setText(getString(com.ixvadex.R.string.redeem_now))

        val expiredDateString = if(data.has("expire_at")) data["expire_at"].asString else ""
        // The zero timestamp "0001-01-01T00:00:00Z" is treated as having no expiry, like an empty
        // string, and hides the expiry line.
        if (expiredDateString.isNotEmpty() && !expiredDateString.equals("0001-01-01T00:00:00Z",true)){
            cardDescription.visible()
            val dateUtilsString = DateUtils(this@RewardDetailActivity)
            val dateParser = DateUtils()
            val shownExpiredDate = dateParser.stringToDateTime(expiredDateString,true)
                ?: Date()
            // Example: a value that parses to 5 March 2030 is formatted with DMMMMY_FORMAT and
            // shown inside expire_on_date. A string that cannot be parsed shows today's date
            // instead.
            val expiredDateFormatted = dateUtilsString.dateToString(shownExpiredDate, DateUtils().DMMMMY_FORMAT)

            val dateUtilsCarbon = DateUtils(this@RewardDetailActivity)
            val dateUtils = DateUtils()
            val expiredDate = dateUtils.stringToDateTime(expiredDateString,true)
                ?: Date()
            val carbonExpiredDateFormatted = dateUtilsCarbon.dateToString(expiredDate, "d MMMM, yyyy")
            cardDescription.setText(getString(com.ixvadex.R.string.expire_on_date, expiredDateFormatted))
        } else {
            cardDescription.gone()
        }

        val couponCode = if(data.has("coupon_code")) data["coupon_code"].asString else ""
        // The copy area appears only for a non-empty coupon_code and is hidden otherwise.
        if (couponCode.isNotEmpty()){
            titleCopyText.visible()
            codeLayout.visible()
            codeText.setText(couponCode)
            // The listener captures couponCode and data from this render, so after a redeem result
            // is rendered, the copy button uses the newer values.
            copyButton.setOnClickListener {
                // Below API 11 the text-based ClipboardManager receives the code. From API 11 on,
                // the content ClipboardManager gets a plain-text ClipData labelled "Copied Text".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = couponCode
                    toast("Copied to clipboard")
                } else {
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", couponCode)
                    clipboard.setPrimaryClip(clip)
                    toast("Copied to clipboard")
                }

                // Builds the same payload as the redeem event, from this render's data, and sends
                // it under the "Copy Reward Button" name.
                val copyRewardMapEvents: HashMap<String, Any> = hashMapOf()

                copyRewardMapEvents["Reward Name"] = data["reward_name"].asString

                val copyRewardName = data["reward_type"].asString
                val copyLabel = when (copyRewardName) {
                    "woocommerce_coupons" -> "Woocommerce"
                    "paxel_promo_balance" -> "Paxel Credit"
                    else -> "Cashback"
                }
                copyRewardMapEvents["Reward Type"] = copyLabel

                if (data.has("reward_amount")) {
                    copyRewardMapEvents["Reward Amount"] = data["reward_amount"].asInt
                }

                if (data.has("coupon_code")) {
                    if (data["coupon_code"].asString.isNotEmpty()) {
                        copyRewardMapEvents["Reward Code"] = data["coupon_code"].asString

                    }
                }

                if (data.has("expire_at")) {
                    if (data["expire_at"].asString.isNotEmpty()){
                        val dateUtils = DateUtils()
                        val dateParser = DateUtils()
                        val expiredDateString = data["expire_at"].asString
                        val expiredDate = dateParser.stringToDateTime(expiredDateString,true)
                            ?: Date()
                        val expiredDateFormatted = dateUtils.toDMY(expiredDate)
                        copyRewardMapEvents["Reward Expiry Date"] = expiredDateFormatted ?:""
                    }
                }

                copyRewardMapEvents["Redeem Status"] = data["is_redeem"].asBoolean

                if (data.has("partner_url")) {
                    if (data["partner_url"].asString.isNotEmpty()) {
                        copyRewardMapEvents["Redeem Link"] = data["partner_url"].asString

                    }
                }

                Analytics.recordEvent(applicationContext, "Copy Reward Button", copyRewardMapEvents)
            }
        } else {
            titleCopyText.gone()
            codeLayout.gone()
        }

        // These three types are shown without the terms button and without the action button.
        val rewardsGroup = listOf("promo_reward", "promo_reward_gold", "promo_reward_silver")
        val isPaxelCredit = data["reward_type"]?.asString == "paxel_promo_balance"
        when {
            // For the promo-balance type, the button is enabled only while is_redeem is false or
            // absent.
            isPaxelCredit -> {
                val redeemable = data["is_redeem"]?.asBoolean ?: false
                buttonDone.visible()
                buttonDone.isEnabled = if (redeemable) false else true // Paxel Credit button only disabled if redeem
            }
            rewardsGroup.contains(data["reward_type"]?.asString ?: "") -> {
                termConditionButton.gone()
                buttonDone.gone()
            }
            else -> {
                buttonDone.visible()
            }
        }

        // When the language is "id", the text comes from description_id; otherwise it comes from
        // description. A blank result hides both the description title and body.
        if (currentLanguage == "id") descText.setText(data["description_id"].asString)
        else descText.setText(data["description"].asString)
        val description = descText.text
        if (description.isBlank()) {
            descTitle.gone()
            descText.gone()
        }

        val rewardType = data["reward_type"].asString
        // The flat image is the default for any reward type not listed below.
        var bgImg = com.ixvadex.R.drawable.img_myreward_flat

        when(rewardType) {
            "woocommerce_coupons" -> bgImg = com.ixvadex.R.drawable.img_myreward_discount
            "paxel_promo_balance" -> bgImg = com.ixvadex.R.drawable.img_myreward_credit_detail
            "promo_reward" -> bgImg = com.ixvadex.R.drawable.img_myreward_discount
            "promo_reward_gold" -> bgImg = com.ixvadex.R.drawable.img_myreward_discount
            "promo_reward_silver" -> bgImg = com.ixvadex.R.drawable.img_myreward_discount
        }

        // Glide loads the chosen drawable resource into backgroundImage, bound to this activity.
        Glide.with(this)
            .load(bgImg)
            .into(backgroundImage)

        val expireDateString = if(data.has("expire_at")) data["expire_at"].asString else ""
        // Trace: an expire_at one day ahead parses to a date after now, so isExpired is true and
        // non-promo rewards keep the button. A past date gives false and hides it, and so does an
        // unparseable date, which falls back to now. An empty or zero date gives true.
        val isExpired = if (expireDateString.isNotEmpty() && !expireDateString.equals("0001-01-01T00:00:00Z",true)){
            val expiredDate = DateUtils().stringToDateTime(expireDateString,true)
                ?: Date()
            val today = Date()
            expiredDate.after(today)
        } else true
        // This runs after the reward-type branch above, so it decides the final visibility of
        // buttonDone and keeps it hidden for the promo reward types.
        if (isExpired && !rewardsGroup.contains(data["reward_type"]?.asString ?: "")) {
            buttonDone.visible()
        } else {
            buttonDone.gone()
        }

        // An already redeemed reward calls proceedRedeemSuccess; otherwise updateReward is called.
        // The is_redeem value read is from the data of this render.
        buttonDone.setOnClickListener {
            val redeemed = data["is_redeem"]?.asBoolean ?: false
            if (redeemed) {
                viewModel.proceedRedeemSuccess()
            } else {
                viewModel.updateReward()
            }
        }
    }


    /**
     * Connection and server failures open full-screen pages for a result, under request codes 2212
     * and 2211. Anything else shows an alert with the error message, or an empty message when it
     * is null. The alert's only button dismisses it.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212,NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(2211,ServerErrorActivity::class.java)
            }
            else -> {
                this.showAlertDialog(getString(com.ixvadex.R.string.form_title_error), error.message ?: "", getString(com.ixvadex.R.string.okay), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
            }
        }
    }

}
