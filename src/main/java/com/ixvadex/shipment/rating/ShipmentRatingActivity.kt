/*
 * Shows a shipment's pickup and delivery summary and lets the user pick a rating, an optional
 * reason and a text review, then submit them. onCreate registers observers on the Koin-provided
 * view model for loading state, errors, shipment detail, rating options, reasons and success
 * events. It then wires the rating grid and buttons, hands over the shipment from the intent and
 * calls loadData. Rating and reason choices are written straight into view model fields, which the
 * send button's call reads. After a successful submit a success screen opens, and its return sets
 * this activity's result to the chosen rating text and closes it.
 */
package com.ixvadex.shipment.rating

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.utils.DateUtils

import java.util.Date

import org.koin.androidx.viewmodel.ext.android.viewModel

class ShipmentRatingActivity : BaseActivity() {

    override val viewModel: ShipmentRatingViewModel by viewModel()

    private lateinit var ratingShipmentAdapter: RatingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before viewModel, a lazy delegate, is first read below.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipment_rating)
        Analytics.recordEvent(
            this, "Page View",
            hashMapOf(
                Pair("App Version", Analytics.getUserAppVersion()),
                Pair("Page Title", "Popup User App Rating Page"),
            )
        )
        setBackButton(com.ixvadex.R.drawable.ic_close)
        setToolbarTitle(com.ixvadex.R.string.rate_our_service)
        setSeparator(true)
        viewModel.isLoading.observe(this, {
            if (it)
                showLoading()
            else
                dismissLoading()
        })
        viewModel.onError.observe(this, { error -> renderError(error) })
        viewModel.observableShipmentDetail.observe(this, { data -> render(data) })
        // LiveData delivers values only once the activity is started, so ratingShipmentAdapter,
        // which is assigned later in this method, is set before this observer runs.
        viewModel.observableRatingPreferences.observe(this, { data ->
            ratingShipmentAdapter.notifyDataSetChanged(data)
        })
        // Each emission appends more radio buttons, since setupReason adds to the group without
        // clearing it.
        viewModel.observableRateShipmentReasons.observe(this, {
            setupReason(it)
        })
        viewModel.successRatingEvent.observe(this, {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(com.ixvadex.R.string.thank_you_for_feedback))
            intent.putExtra("body", getString(com.ixvadex.R.string.thank_you_for_feedback_body))
            intent.putExtra("button", getString(com.ixvadex.R.string.confirm))
            intent.putExtra("logo", com.ixvadex.R.raw.animate_thankyou_feedback)
            // 8888 is the request code onActivityResult checks to finish this screen.
            navigateForResultTo(8888, intent, true)
        })
        viewModel.successRatingDataEvent.observe(this, {
            Analytics.recordEvent(this, "User Rating", it)
        })

        ratingShipmentAdapter = RatingAdapter.getInstance(emptyList())
        ratingShipmentAdapter?.listener = object : RatingAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Bundle) {
                // The option's "id" becomes the rating, or 0 when the bundle has none, and its
                // "title" is kept for the result sent back in onActivityResult.
                viewModel.selectedShipmentRating = data.getInt("id", 0)
                viewModel.selectedShipmentRatingText = data.getString("title") ?: ""
                // Only the first option shows the reason group, and the review field then appears
                // only if the reason already chosen is "others". Any other option hides the
                // reasons and always shows the review field.
                if (position == 0) {
                    findViewById<RadioGroup>(R.id.reasonRg).visibility = View.VISIBLE
                    val isOther =
                        viewModel.selectedShipmentReason.toLowerCase() == "others"
                    if (isOther) {
                        findViewById<EditText>(R.id.review).visibility = View.VISIBLE
                    } else {
                        findViewById<EditText>(R.id.review).visibility = View.GONE
                    }
                } else{
                    findViewById<RadioGroup>(R.id.reasonRg).visibility = View.GONE
                    findViewById<EditText>(R.id.review).visibility = View.VISIBLE
                }

            }

        }

        findViewById<RecyclerView>(R.id.ratingRv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.ratingRv).adapter = ratingShipmentAdapter
        // Keep the parent from intercepting touches while the focused review field is in use
        findViewById<EditText>(R.id.review).setOnTouchListener { v, event ->
            if (findViewById<EditText>(R.id.review).hasFocus()) {
                // The parent may not steal touches while the field is focused. Lifting the finger
                // gives interception back. Returning false lets the EditText handle the touch as
                // usual.
                v.parent.requestDisallowInterceptTouchEvent(true)
                // ACTION_MASK strips the pointer-index bits so only the action kind is compared.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener false
                }
            }
            false
        }

        findViewById<Button>(R.id.sendBtn).setOnClickListener {
            // The review text is sent as it stands even when the field is hidden, while rating and
            // reason come from the view model fields set by the listeners.
            viewModel.rateShipmentV1(findViewById<EditText>(R.id.review).text.toString())
        }

        // The shipment is handed to the view model before loadData runs, and without a "data"
        // extra set is not called.
        intent?.let {
            it.getParcelableExtra<DetailShipment>("data")?.let { d -> viewModel.set(d) }
        }

        viewModel.loadData()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // OK and CANCELED are treated the same, so leaving the success screen either way ends this
        // flow with the selected rating text.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 8888) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("rating", viewModel.selectedShipmentRatingText)
                })
                finishActivity()
            }
        }

    }


    /**
     * Internet and server errors open full-screen pages with request codes 2212 and 2211, which
     * onActivityResult does not act on. Other errors show an alert that prefers the string
     * resource in messageId and falls back to message, or to an empty text when that is null.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(2211, ServerErrorActivity::class.java)
            }
            else -> {
                if (error.messageId != null)
                    showAlertDialog(
                        "Error",
                        getString(error.messageId ?: 0),
                        "OK"
                    )
                else
                    showAlertDialog(
                        "Error",
                        error.message ?: "",
                        "OK"
                    )
            }

        }
    }

    /**
     * Builds one radio button per map, labelled with its "text" capitalized and tagged with its
     * "tag" lowercased. The checked listener stores the tag as the selected reason and shows the
     * review field only for "others". The group is hidden at the end and shown again when the
     * first rating option is tapped.
     */
    private fun setupReason(data: List<Map<String, String>>) {
        data.forEach {
            val radioBtn =
                layoutInflater.inflate(R.layout.item_reason, null, false) as RadioButton
            radioBtn.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            radioBtn.text = it["text"]?.capitalize()
            radioBtn.tag = it["tag"]?.toLowerCase()
            findViewById<RadioGroup>(R.id.reasonRg).addView(radioBtn)
        }
        findViewById<RadioGroup>(R.id.reasonRg).setOnCheckedChangeListener { _, checkedId ->
            val rdBtn = findViewById<RadioButton>(checkedId)
            viewModel.selectedShipmentReason = rdBtn.tag as String
            val isOther = viewModel.selectedShipmentReason.toLowerCase() == "others"
            if (isOther) {
                findViewById<EditText>(R.id.review).visibility = View.VISIBLE
            } else {
                findViewById<EditText>(R.id.review).visibility = View.GONE
            }
        }
        findViewById<RadioGroup>(R.id.reasonRg).visibility = View.GONE
    }

    /**
     * Address names are set as given. Each date row is hidden when its display string is null or
     * empty. Otherwise the string is parsed and formatted into the pickup_date or received_date
     * text, with the current date used if parsing returns null. For example, an empty
     * pickupTimeDisplay hides fromDate while toDate can still show.
     */
    private fun render(data: DetailShipment) {
        findViewById<TextView>(R.id.fromTitle).text = data.pickupAddress?.name
        findViewById<TextView>(R.id.toTitle).text = data.deliveryAddress?.name
        if (data?.pickupAddress?.pickupTimeDisplay.isNullOrEmpty()) {
            findViewById<TextView>(R.id.fromDate).gone()
        } else {
            findViewById<TextView>(R.id.fromDate).visible()
            findViewById<TextView>(R.id.fromDate).text =
                getString(
                    com.ixvadex.R.string.pickup_date,
                    DateUtils(this).toDMH(
                        DateUtils(this).stringToDateTime(data?.pickupAddress?.pickupTimeDisplay ?: "") ?: Date()
                    )
                )
        }
        if (data?.deliveryAddress?.deliveryTimeDisplay.isNullOrEmpty()) {
            findViewById<TextView>(R.id.toDate).gone()
        } else {
            findViewById<TextView>(R.id.toDate).visible()
            findViewById<TextView>(R.id.toDate).text =
                getString(
                    com.ixvadex.R.string.received_date,
                    DateUtils(this).toDMH(
                        DateUtils(this).stringToDateTime(data?.deliveryAddress?.deliveryTimeDisplay ?: "") ?: Date()
                    )
                )
        }

    }

}
