/*
 * Shows the subscription plans and hands the chosen plan on to a payment screen. onCreate styles
 * the toolbar and window, asks the view model for contents, and observes both contents and errors.
 * Each contents emission calls render, which builds a fresh PlanAdapter and subscribes to its info
 * and selection events. A selection builds a CreateShipmentRequest from the adapter's price and
 * plan name, copies those values onto the view model, and starts the payment activity for a result
 * with the request as a Gson JSON extra. A RESULT_OK for that request code moves to the main
 * activity and closes this one.
 */
package com.ixvadex.pages.paxelinClub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.PaxelinClubContents
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import kotlinx.android.synthetic.main.activity_paxelin_club_subscription.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaxelinClubSubscription : BaseActivity() {

    private var planRecycleAdapter: PlanAdapter? = null
    private var itemContentEachPlanAdapter: ItemContentEachPlanAdapter? = null
    override val viewModel: PaxelinClubSubscriptionViewModel by viewModel()
    private var selectedPaymentMethod: String = PAYMENT_METHOD_CRD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paxelin_club_subscription)

        setBackButton()
        toolbar.setBackgroundResource(R.color.purpleBold)
        toolbar.findViewById<ImageButton>(R.id.backBtn).setImageResource(R.drawable.quantum_ic_arrow_back_grey600_24)
        toolbar.findViewById<ImageButton>(R.id.paxelinClubLogo).visible()

        setDarkStatusBar()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        viewModel.getContents()
        viewModel.contents.observe(this) {
            render(it)
        }

        viewModel.onError.observe(this) {
            renderError(it)
        }
    }

    /**
     * Every call replaces the adapter and registers new observers on the new adapter's events. The
     * language falls back to "id" when userData or its language is null.
     */
    fun render(contents: PaxelinClubContents) {
        planRecycleAdapter = PlanAdapter()
        planView.adapter = planRecycleAdapter
        planView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        contents.optionPlan?.let {
            planRecycleAdapter?.setPlanList(it, viewModel.userData?.language ?: "id")
        }

        planRecycleAdapter?.infoIsClick?.observe(this) { isClicked ->
            if (isClicked)
                PaxelinClubInfoDialog().show(supportFragmentManager, "paxelinClubinfoDialog")
        }

        planRecycleAdapter?.selectedPlan?.observe(this) { isSelected ->
            if (isSelected) {
                // The request reads the adapter's fields directly, so it does not depend on the
                // view model assignments below it.
                val request = buildRequestMembership()
                viewModel.selectedPlan = planRecycleAdapter?.selectedPlanString ?: ""
                viewModel.price = planRecycleAdapter?.price ?: 0

                // The payment activity is looked up by class name at runtime, so Class.forName
                // throws ClassNotFoundException if that class is not in the app.
                val nextIntent = Intent(this, Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity"))
                nextIntent.apply {
                    putExtra("comeFrom", "PAXELINCLUB")
                    putExtra("serviceType", "PAXELINCLUB")
                    putExtra("paymentSummary", Gson().toJson(request))
                }

                // The outcome arrives in onActivityResult under REQUEST_PAXEL_IN_CLUB.
                navigateForResultTo(Constants.REQUEST_PAXEL_IN_CLUB, nextIntent)

                val eventData = hashMapOf<String, Any>()
                // The analytics event reads the view model values set above, so those assignments
                // must come first; capitalize upper-cases only the first character, so "yearly"
                // becomes "Yearly".
                eventData["Subscription Type"] = viewModel.selectedPlan.capitalize()
                eventData["Subscription Price"] = viewModel.price
                Analytics.recordEvent(this, "Select Subscription Plan", eventData)
            }
        }

        Analytics.recordEvent(this, "Paxelin Club Subscription Plan Page")
    }

    /**
     * The plan price travels in estimatedShippingCost. costType is always "CRD", because
     * selectedPaymentMethod is never reassigned in this class.
     */
    private fun buildRequestMembership(): CreateShipmentRequest {
        val request = CreateShipmentRequest(
            estimatedShippingCost = planRecycleAdapter?.price ?: 0
        )

        request.transactionCode = viewModel.getTransactionCode()
        request.selectedPlan = planRecycleAdapter?.selectedPlanString ?: ""
        request.shipmentServiceType = "PAXELINCLUB"
        request.costType = selectedPaymentMethod

        return request
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves the user on the plan list.
        if (requestCode == Constants.REQUEST_PAXEL_IN_CLUB && resultCode == Activity.RESULT_OK) {
            ModuleNavigator().navigate(this, "com.ixvadex.main.MainActivity")
            finish()
        }
    }

    /**
     * Internet errors open the no-internet screen for a result under request code 2212. Every
     * other error shows an alert, with empty text when the message is null.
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
                    getString(R.string.close)
                )
            }
        }
    }

    companion object {
        private const val PAYMENT_METHOD_CRD = "CRD"
    }
}
