/*
 * Shows a result screen for shipments, payments, memberships and recycling, filled first from the
 * launch intent's extras and then replaced by push notification actions. onCreate reads the extras
 * into the fields and calls setData, which picks one of four layouts from comeFrom and status.
 * onReceiveNotificationAction parses the notification JSON and passes the action to
 * notificationAction, which calls setData again. One CountDownTimer is shared by countDown,
 * setData and onDestroy: it closes the screen after 15 s while status is "awaiting", or after 5 s
 * on "timeup", and setData cancels it, so a notification that arrives in time stops the
 * auto-close.
 */
package com.ixvadex.pages.success

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.extension.gone
import com.ixvadex.extension.intoGram
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.visible
import com.ixvadex.pages.walkthrough.WalkthroughViewModel
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SuccessActivity : BaseActivity() {


        /**
         * Current screen state: onCreate seeds it from the "status" extra and setData overwrites
         * it, so the button handlers see the latest state and not the launch value.
         */
        var status = ""
        /**
         * Compared against the exact strings "PAXELINCLUB", "PAXEL RECYCLE" and "userapp_ppob" to
         * choose the setData layout and the button routes; any other value takes the default
         * animation layout.
         */
        var comeFrom = ""

        /**
         * Picks the tree stage in setData's recycle branch: up to 0.33333334 gives a sprout, up to
         * 0.6666667 a sapling, and anything above that the big tree.
         */
        var totalWeightWaste = 0f
        /**
         * Formatted with intoGram into the carbon footprint text and recorded in the recycle
         * analytics event.
         */
        var totalCarbon = 0f

        override val viewModel: WalkthroughViewModel by viewModel()
        /**
         * When true, both buttons open the system location settings instead of finishing the
         * screen.
         */
        var isLocationEnable = false
        /**
         * Only one timer runs at a time, because countDown and setData cancel any earlier one
         * first.
         */
        private var countDownTimer: CountDownTimer? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_success)
            listenOnesignalNotification()
            // Without extras the fields keep their defaults, so status stays "" and the else
            // branch below shows the close button and starts no timer.
            intent.run {
                if (extras == null) return@run
                status = getStringExtra("status") ?: ""
                comeFrom = getStringExtra("comeFrom") ?: ""
                totalWeightWaste = getFloatExtra("totalWeightWaste",0F)
                totalCarbon = getFloatExtra("totalCarbon",0F)
                // Logo precedence: a nonzero "logo" extra wins, otherwise a nonzero "logoImage",
                // otherwise img_big_tree. For example, logo=0 and logoImage=X gives X. The button
                // is hidden only while status is "awaiting".
                setData(status,
                    intent.getStringExtra("title") ?: "",
                    intent.getCharSequenceExtra("body")?.toString() ?: "",
                    intent.getStringExtra("button") ?: "",
                    if (getIntExtra("logo", 0) == 0) if (getIntExtra("logoImage", 0) == 0) {
                        R.drawable.img_big_tree
                    } else {
                        getIntExtra("logoImage", 0)
                    } else getIntExtra("logo", 0),
                    status != "awaiting",
                    intent.getStringExtra("subDesc") ?: ""
                )
                // Overrides the image set by setData: on success the club branch shows logoImage,
                // otherwise the animation view is visible, so the image goes on that view instead.
                if(comeFrom == "PAXELINCLUB") {
                    if (status == "success") findViewById<ImageView>(R.id.logoImage)
                        .setImageResource(R.drawable.ic_img_paymentsuccess)
                    else findViewById<LottieAnimationView>(R.id.logoIcon)
                        .setImageResource(R.drawable.ic_img_paymentsuccess)
                }

                isLocationEnable = getBooleanExtra("location_enable", false)
            }
            findViewById<Button>(R.id.startBtn).setOnClickListener {
                if (isLocationEnable){
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }else{
                    onBackPressed()
                    if("PAXELINCLUB" == comeFrom) Analytics.recordEvent(this,
                        "Get Started to Paxelin Club")
                }
                }
            // Club success returns RESULT_OK with route "membership" to the caller and records the
            // analytics event; any other case goes through onBackPressed, which returns RESULT_OK
            // with no route extra.
            findViewById<Button>(R.id.startBtn).setOnClickListener {
                if (isLocationEnable){
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }else{
                    if("PAXELINCLUB" == comeFrom && status.equals("success")) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("route", "membership")
                        setResult(Activity.RESULT_OK, resultIntent)
                        finishActivity(true)
                        Analytics.recordEvent(this,
                            "Get Started to Paxelin Club")
                    }else {
                        onBackPressed()
                    }
                }
            }
            // Same pattern as the start button, with route "createShipment"; setData shows this
            // button only in the club success layout.
            findViewById<Button>(R.id.createBtn).setOnClickListener {
                if (isLocationEnable){
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }else{
                    if("PAXELINCLUB" == comeFrom && status.equals("success")) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("route", "createShipment")
                        setResult(Activity.RESULT_OK, resultIntent)
                        finishActivity(true)
                    }else {
                        onBackPressed()
                    }
                }
            }
            // Awaiting: the start button and toolbar are hidden and a 15 s timer starts. If no
            // notification calls setData within that time, the timer's onFinish closes the screen
            // with RESULT_OK.
            if (status == "awaiting") {
                findViewById<Button>(R.id.startBtn).visibility = View.GONE
                countDown()
                /**Hide toolbar*/
                findViewById<View>(R.id.toolbar).visibility = View.GONE
            } else {
                // Only "timeup" gets the shorter 5000 ms auto-close; other statuses keep the
                // screen open until the user acts.
                if (listOf("timeup").contains(status)) countDown(5000L)
                setBackButton(R.drawable.ic_close)
                findViewById<Button>(R.id.startBtn).visibility = View.VISIBLE
            }
        }

    /**
     * Expects JSON whose "data" holds JSON with an "action" key. getString returns the text of
     * either a nested string or a nested object, so both forms parse. additional_data is found
     * only when "data" is an object, because optJSONObject gives null for a string. Any parse
     * error is caught and printed, and the screen stays as it is.
     */
    override fun onReceiveNotificationAction(data: String, body: String) {
        super.onReceiveNotificationAction(data, body)
        Timber.i(data)
        try {
            val jsonObject = JSONObject(data)
            val stringData = jsonObject.getString("data")
            var additionalData = jsonObject.optJSONObject("data")?.optJSONObject("additional_data")
            val actionDescription = JSONObject(stringData).getString("action")
            notificationAction(actionDescription, body,additionalData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps each known action to a setData call; an unknown action returns without change, so any
     * running timer keeps going.
     */
    fun notificationAction(action: String, body: String,additionalData: JSONObject?) {
        when (action) {
            "shipment_new_success","c2b_order_success" -> {
                // Numbers from additional_data replace the stored totals only when present, and
                // setData then picks the tree stage from them. The description comes from the
                // "saving_trees" content entry, or is "" when that entry is missing.
                if (comeFrom == "PAXEL RECYCLE"){
                    // optDouble gives NaN, not null, for a missing key, so NaN keeps the old value too.
                    totalWeightWaste = (additionalData?.optDouble("obtained_tree")?.takeIf { !it.isNaN() }?.toFloat())?:totalWeightWaste
                    totalCarbon = (additionalData?.optDouble("carbon_conversion")?.takeIf { !it.isNaN() }?.toFloat())?:totalCarbon
                    // Only "en" selects the English description; any other language, including the
                    // "id" default, uses descriptionBahasa.
                    val language = viewModel.userData?.language ?: "id"
                    val getContentText = viewModel.contentText?.find {
                        it.value == "saving_trees"
                    }
                    val description = if (language == "en"){
                        getContentText?.let {
                            it.description
                        }?:""
                    }else{
                        getContentText?.let {
                            it.descriptionBahasa
                        }?:""
                    }
                    val title = getString(R.string.thank_you)
                    val buttonTitle = getString(R.string.confirm)
                    // A non-empty subdesc is required for setData to take the tree branch.
                    val subdesc = getString(R.string.big_tree)

                    // The big tree drawable passed here is not shown, because the tree branch
                    // chooses its image from totalWeightWaste.
                    setData(
                        "success", title, description,
                        buttonTitle, R.drawable.img_big_tree, true, subdesc
                    )

                }else {
                    // hide_sub_text set to true blanks the description, and setData's default
                    // branch then hides descText because it is empty.
                    val hideSubText = additionalData?.optBoolean("hide_sub_text", false) ?: false
                    val title = getString(R.string.shipment_created_title)
                    val description = if (hideSubText) "" else getString(R.string.shipment_created_desc)
                    val buttonTitle = getString(R.string.button_shipment_created)
                    // A raw Lottie resource, because setData's default branch hands logo to
                    // setAnimation.
                    setData(
                        "success", title, description,
                        buttonTitle, R.raw.animate_shipment_created, true
                    )
                }
            }

            "shipment_new_failed" -> {
                // The notification body is shown as it is, unless it mentions "deadlock" in any
                // letter case. In that case it is replaced by the "deadlock_payment" content text,
                // which becomes "" if the entry is missing.
                var description = body
                if (description.lowercase().contains("deadlock")) {
                    val language = viewModel.userData?.language ?: "id"
                    val getContentText = viewModel.contentText?.find {
                        it.value == "deadlock_payment"
                    }
                    description = if (language == "en") {
                        getContentText?.let {
                            it.description
                        }?:""
                    } else {
                        getContentText?.let {
                            it.descriptionBahasa
                        }?:""
                    }
                }
                val title = getString(R.string.shipment_failed_title)
                val buttonTitle = getString(R.string.button_shipment_created)
                setData(
                    "failed", title, description,
                    buttonTitle, R.raw.animate_shipment_canceled, true
                )
            }

            "ppob_transaction_success" -> {
                // Drawable logos; with comeFrom "userapp_ppob", setData shows them through the
                // plain ImageView.
                val title = getString(R.string.thank_you)
                val description = getString(R.string.order_success_check_transaction_detail)
                val buttonTitle = getString(R.string.confirm)
                setData(
                    "success", title, description,
                    buttonTitle, R.drawable.img_ppob_paymentsuccess, true
                )
            }

            "ppob_transaction_failed" -> {
                val title = getString(R.string.something_went_wrong)
                val description = getString(R.string.connection_unavailable_please_try_again)
                val buttonTitle = getString(R.string.confirm)
                setData(
                    "failed", title, description,
                    buttonTitle, R.drawable.img_ppob_paymentfailed, true
                )
            }

            "paid_membership_success" -> {
                // With comeFrom "PAXELINCLUB", this success status selects the club layout, which
                // also shows the create button.
                val title = getString(R.string.thank_you_for_joining)
                val description = getString(R.string.thank_you_for_joining_desc)
                val buttonTitle = getString(R.string.see_membership)
                setData(
                    "success", title, description,
                    buttonTitle, R.drawable.ic_img_paymentsuccess, true
                )
            }
            else -> return
        }
    }

        /**
         * The toolbar close icon reports RESULT_CANCELED, unlike back, the buttons and the timer,
         * which all report RESULT_OK.
         */
        override fun onLeftPressed() {
            setResult(RESULT_CANCELED)
            finishActivity(true)
        }

        /**
         * Also reached from the timer's onFinish and the button handlers, so every one of those
         * exits reports RESULT_OK.
         */
        override fun onBackPressed() {
            setResult(RESULT_OK)
            Timber.i("Button OK clicked from success page")
            finishActivity(true)
        }

        /**
         * Stores status, cancels the timer and resets the shared views (create button hidden,
         * description visible) before choosing a branch. The order matters: the club branch
         * re-shows the create button, and the default branch may hide the description again.
         */
        private fun setData(
            status: String,
            title: String,
            desc: String,
            startBtnText: String,
            logo: Int,
            backBtn: Boolean = false,
            subDesc: String = ""
        ) {
            this.status = status
            countDownTimer?.cancel()
            findViewById<TextView>(R.id.titleText).text = title
            findViewById<Button>(R.id.createBtn).gone()
            findViewById<TextView>(R.id.descText).visible()

            // The tree layout needs both a non-empty subDesc and the recycle origin; onCreate
            // passes the "subDesc" extra, and notificationAction passes big_tree.
            if (subDesc != "" && comeFrom == "PAXEL RECYCLE") {//tree desc
                findViewById<RelativeLayout>(R.id.layoutLogoIcon).visible()
                findViewById<ImageView>(R.id.logoImage).gone()
                findViewById<TextView>(R.id.subDescText).visible()

                // Makes the animation view fill its parent with zero side margins so the tree
                // image uses the full area.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    marginStart = 0
                    marginEnd = 0
                }
                findViewById<LottieAnimationView>(R.id.logoIcon).layoutParams = params

                // Computed once and put into both spellings of the carbon placeholder in every
                // stage.
                val carbonFootPrintText = getString(R.string.value_carbon_foot_print,totalCarbon.intoGram())
                // For example, 0.33333334 gives a sprout (the bound is inclusive) and 0.5 gives a
                // sapling. In each stage {{life_cycle_of_trees}} is removed, the carbon
                // placeholders become bold text, and the result is parsed as HTML.
                if (totalWeightWaste <= 0.33333334f) {
                    findViewById<LottieAnimationView>(R.id.logoIcon).setImageResource(R.drawable.img_tree_sprout)
                    findViewById<TextView>(R.id.subDescText).text =
                        getString(R.string.shoots_tree)
                    findViewById<TextView>(R.id.descText).text = (
                        desc.replace("{{life_cycle_of_trees}}", "")
                            .replace("{{carbon_footprint}}", "<b>$carbonFootPrintText</b>")
                            .replace("{{carbon_foot_print}}", "<b>$carbonFootPrintText</b>")
                    ).toHtmlSpan()
                } else if (totalWeightWaste <= 0.6666667f) {
                    findViewById<LottieAnimationView>(R.id.logoIcon).setImageResource(R.drawable.img_tree_sapling)
                    findViewById<TextView>(R.id.subDescText).text =
                        getString(R.string.small_tree)
                    findViewById<TextView>(R.id.descText).text = (
                        desc.replace("{{life_cycle_of_trees}}", "")
                            .replace("{{carbon_footprint}}", "<b>$carbonFootPrintText</b>")
                            .replace("{{carbon_foot_print}}", "<b>$carbonFootPrintText</b>")
                    ).toHtmlSpan()
                } else {
                    findViewById<LottieAnimationView>(R.id.logoIcon).setImageResource(R.drawable.img_big_tree)
                    findViewById<TextView>(R.id.subDescText).text = getString(R.string.big_tree)
                    findViewById<TextView>(R.id.descText).text = (
                        desc.replace("{{life_cycle_of_trees}}", "")
                            .replace("{{carbon_footprint}}", "<b>$carbonFootPrintText</b>")
                            .replace("{{carbon_foot_print}}", "<b>$carbonFootPrintText</b>")
                    ).toHtmlSpan()
                }
                if (comeFrom == "PAXEL RECYCLE") {
                    // "Tree Type" is read back from subDescText just set above, so it matches the
                    // chosen stage.
                    val analyticMap = HashMap<String, Any>()
                    analyticMap["Carbon Amount"] = totalCarbon
                    analyticMap["Tree Type"] = findViewById<TextView>(R.id.subDescText).text
                    Analytics.recordEvent(
                        this,
                        "Carbon footprint Page", analyticMap
                    )
                }
            } else if (comeFrom == "userapp_ppob") {
                // PPOB shows the logo as a static drawable in the ImageView and the description as
                // plain text, not HTML.
                findViewById<RelativeLayout>(R.id.layoutLogoIcon).gone()
                findViewById<ImageView>(R.id.logoImage).visible()
                findViewById<TextView>(R.id.descText).text = desc
                findViewById<ImageView>(R.id.logoImage).setImageResource(logo)
            } else if(comeFrom == "PAXELINCLUB" && status.equals("success")) {
                // The subtext depends on the enableChatBot flag and is styled as 12sp italic grey;
                // the description is parsed as HTML.
                val context = this
                val builder = EasySpannableString.Builder(context)
                builder.appendStringDefault(if(viewModel.enableChatBot)
                        R.string.thank_you_for_joining_subdesc_hera else
                        R.string.thank_you_for_joining_subdesc_cs)
                findViewById<TextView>(R.id.subDescText).text = builder.build().stringBuilder
                findViewById<TextView>(R.id.subDescText).textSize = 12F
                findViewById<TextView>(R.id.subDescText).setTextColor(ContextCompat.getColor(context, R.color.carcoalGrey))
                findViewById<TextView>(R.id.subDescText).setTypeface(findViewById<TextView>(R.id.subDescText).typeface,Typeface.ITALIC)
                findViewById<TextView>(R.id.subDescText).visible()

                findViewById<RelativeLayout>(R.id.layoutLogoIcon).gone()
                findViewById<ImageView>(R.id.logoImage).visible()
                findViewById<TextView>(R.id.descText).text = desc.toHtmlSpan()
                findViewById<TextView>(R.id.descText).setTextColor(ContextCompat.getColor(context, R.color.carcoalGrey))
                findViewById<ImageView>(R.id.logoImage).setImageResource(logo)

                findViewById<Button>(R.id.createBtn).visible()
                // A null transformation method shows the button labels as given, with no
                // transformation such as all-caps.
                findViewById<Button>(R.id.startBtn).transformationMethod = null
                findViewById<Button>(R.id.createBtn).transformationMethod = null
            } else {
                // Default layout: logo must be a raw Lottie resource for setAnimation, and an
                // empty description hides its view.
                findViewById<RelativeLayout>(R.id.layoutLogoIcon).visible()
                findViewById<ImageView>(R.id.logoImage).gone()
                findViewById<TextView>(R.id.descText).run {
                    text = desc
                    if (desc.isEmpty()) gone()
                }
                findViewById<LottieAnimationView>(R.id.logoIcon).setAnimation(logo)
                findViewById<LottieAnimationView>(R.id.logoIcon).playAnimation()
            }
            findViewById<Button>(R.id.startBtn).text = startBtnText

            setBackButton(R.drawable.ic_close)
            // Decides the start button's visibility on each call, so a later notification can show
            // the button that onCreate hid while awaiting.
            if (backBtn) findViewById<Button>(R.id.startBtn).visibility = View.VISIBLE
            else findViewById<Button>(R.id.startBtn).visibility = View.GONE

            /**review In app*/
            val manager: ReviewManager = ReviewManagerFactory.create(this)
            // A review flow is requested on every setData call; a failed request is skipped, and
            // the completion of the launched flow is not handled.
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo: ReviewInfo = task.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {

                    }
                }
            }
            // Shows the toolbar again, undoing the hide done while awaiting.
            findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
        }

        /**
         * Ticks once a second only to log the remaining seconds. When it finishes it calls
         * onBackPressed, which closes with RESULT_OK.
         */
        fun countDown(milis: Long = 15000L) {
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(milis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    println("seconds remaining: ${millisUntilFinished / 1000}")
                }

                override fun onFinish() {
                    onBackPressed()
                }
            }.start()
        }
        /**
         * The timer is cancelled first so that onFinish cannot call onBackPressed after
         * destruction; the notification listener registered in onCreate is released last.
         */
        override fun onDestroy() {
            countDownTimer?.cancel()
            super.onDestroy()
            releaseOnesignalListener()
        }
    }
