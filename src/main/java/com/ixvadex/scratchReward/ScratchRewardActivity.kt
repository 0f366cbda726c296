/*
 * Shows a scratch card for one reward that arrives as a JSON string in the "data" intent extra and
 * is handed to the view model, which publishes it back for rendering. Scratching the card far
 * enough to trigger a reveal asks the view model to update the reward and blocks back navigation
 * until that update succeeds or fails. On success the card is revealed, the updated reward is
 * forwarded to the detail screen, this activity finishes and an analytics event is recorded.
 * Errors re-enable back navigation and lead to an error screen or an alert dialog.
 */
package com.ixvadex.scratchReward

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import androidx.lifecycle.Observer
import com.anupkumarpanwar.scratchview.ScratchView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.promo.R
import com.ixvadex.rewardDetail.RewardDetailActivity
import com.ixvadex.utils.DateUtils
import kotlinx.android.synthetic.main.activity_scratch_reward.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date
import java.util.HashMap

class ScratchRewardActivity : BaseActivity() {

    private var timer: CountDownTimer? = null
    override val viewModel: ScratchRewardViewModel by viewModel()

    // Back navigation is blocked while the revealed reward is being updated
    private var enableBackButton = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scratch_reward)

        // Without a "data" extra no reward is set, and nothing is rendered unless the view model
        // publishes one some other way.
        intent.extras?.let { bundle ->
            bundle.getString("data")?.let {
                viewModel.setReward(it)
            }
        }

        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        viewModel.observableReward.observe(this, Observer {
            render(it)
        })

        // The event carries the updated reward, which is passed on as a string in the same "data"
        // extra the detail screen reads; finishing here removes the scratch card from the back
        // stack.
        viewModel.successScratchRewardEvent.observe(this, Observer {
            scratchView?.reveal()
            enableBackButton = true
            val intent = Intent(this@ScratchRewardActivity, RewardDetailActivity::class.java)
            it?.let { data -> intent.putExtra("data", data.toString()) }
            startActivity(intent)
            finish()

            val attributes = HashMap<String, Any>()
            attributes["Reward Name"] = it["reward_name"].asString
            // Only two types get their own label, so "woocommerce_coupons" becomes "Woocommerce"
            // while any other type, "promo_reward" included, is reported as "Cashback".
            attributes["Reward Type"] =  when (it["reward_type"].asString) {
                "paxel_promo_balance" -> {
                    "Paxel Credit"
                }
                "woocommerce_coupons" -> {
                    "Woocommerce"
                }
                else -> {
                    "Cashback"
                }
            }
            // Amount and code are optional, and the code is left out when it is an empty string.
            if (it.has("reward_amount")) {
                attributes["Reward Amount"] = it["reward_amount"].asInt
            }
            if (it.has("coupon_code") && it["coupon_code"].asString.isNotEmpty()) {
                attributes["Reward Code"] = it["coupon_code"].asString
            }
            if (it.has("expire_at") && it["expire_at"].asString.isNotEmpty()) {
                // If the expiry cannot be parsed, the current date is formatted instead, and a
                // null result from formatting is recorded as an empty string.
                attributes["Reward Expiry Date"] = DateUtils().toDMY(DateUtils().stringToDateTime(it["expire_at"].asString) ?: Date()) ?: ""
            }
            attributes["Redeem Status"] = it["is_redeem"].asBoolean
            Analytics.recordEvent(applicationContext, "Scratch Reward", attributes)
        })

        setupUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        enableBackButton = true
    }

    /**
     * While the flag is false the press is ignored entirely, and the on-screen back button is
     * blocked too because it routes here.
     */
    override fun onBackPressed() {
        if (enableBackButton) {
            super.onBackPressed()
        }
    }

    private fun setupUI() {
        backBtn.setOnClickListener {
            onBackPressed()
        }
        // Keep the scroll view from intercepting touches while the card is scratched
        scratchView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    scrollView.requestDisallowInterceptTouchEvent(true)
                    false
                }
                MotionEvent.ACTION_UP -> {
                    scrollView.requestDisallowInterceptTouchEvent(false)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    scrollView.requestDisallowInterceptTouchEvent(true)
                    false
                }
                else -> true
            }
        }
        scratchView.setRevealListener(object : ScratchView.IRevealListener {
            override fun onRevealed(scratchView: ScratchView?) {
                // The flag stays false until the success event or renderError sets it back to
                // true.
                viewModel.updateReward()
                enableBackButton = false
            }

            override fun onRevealPercentChangedListener(scratchView: ScratchView?, percent: Float)  {}

        })
    }

    private fun render(data: JsonObject) {
        cardTitle.text = data.getString("reward_name")

        val expiry = if (data.has("expire_at")) { data["expire_at"].asString } else { "" }
        // The year-one timestamp is treated like a missing expiry, so the description is hidden
        // rather than showing that date.
        if (expiry.isNotEmpty() && !expiry.equals("0001-01-01T00:00:00Z", ignoreCase = true)) {
            cardDescription.visible()
            val date = DateUtils(this).dateToString(DateUtils().stringToDateTime(expiry) ?: Date(), DateUtils().DMMMMY_FORMAT)
            // The expiry is shown in the DMMMMY format, and an unparseable value falls back to
            // today's date.
            cardDescription.text = getString(com.ixvadex.R.string.expire_on_date, date)
        } else {
            cardDescription.gone()
        }

        val code = if (data.has("coupon_code")) { data["coupon_code"].asString } else { "" }
        if (code.isNotEmpty()) {
            containerCode.visible()
            cardCode.text = code
            cardCopyIcon.setOnClickListener {
                // Both branches copy the same code and show the same toast; only the clipboard
                // class differs by platform level.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = code
                    toast("Copied to clipboard")
                } else {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", code)
                    clipboard.setPrimaryClip(clip)
                    toast("Copied to clipboard")
                }
            }
        } else {
            containerCode.gone()
        }

        // Several promo types share the discount image, so "promo_reward_gold" and
        // "woocommerce_coupons" look alike, while any unknown type gets the flat image.
        val background: Int = when (data["reward_type"].asString) {
            "paxel_promo_balance" -> com.ixvadex.R.drawable.img_myreward_credit_detail
            "woocommerce_coupons", "promo_reward", "promo_reward_gold", "promo_reward_silver" -> com.ixvadex.R.drawable.img_myreward_discount
            else -> com.ixvadex.R.drawable.img_myreward_flat
        }
        Glide.with(this)
            .load(background)
            .into(backgroundImage)
    }

    /**
     * Back navigation is restored first so a failed update does not leave the user unable to leave
     * the screen.
     */
    private fun renderError(error: AppError) {
        enableBackButton = true
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                // The request codes 2212 and 2211 keep the two error screens' results apart.
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(2211, ServerErrorActivity::class.java)
            }
            else -> {
                showAlertDialog(getString(com.ixvadex.R.string.form_title_error), error.message
                        ?: "", getString(com.ixvadex.R.string.okay), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
            }
        }

    }

}
